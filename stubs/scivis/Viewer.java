/*
 * STAND-IN for the outside SciVis viewer: not the real viewer, it draws nothing. It accepts one
 * connection per record, reads the record that the SciVis data classes write (writeTo), and
 * prints what it read: the command, the window name, the time and the size and range of the
 * values.
 *
 *   java scivis.Viewer [PORT]        (default 5060)
 *
 * The SciVis modules find it through SciVis.config in their working directory (line 1 the host,
 * line 2 the port) or through SciVisApplet.
 *
 * Records: int command, int name length, name bytes, then by command
 *   10  float time, int nx, nx x (float x, float fx)                  1-D curve
 *   15  float time, int nx, nx x (float x, float y, float f)          2-D scattered field
 *   25  float time, int nx, int ny, 4 floats bounding box, nx*ny floats   2-D grid
 *   12  int ntime, then for each: float time, int nx, nx x (float x, float fx)
 */
package scivis;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class Viewer
{
    public static void main(String args[]) throws IOException
    {
	ServerSocket listener = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 5060);
	System.out.println("SciVis stand-in: listening on port " + listener.getLocalPort());
	while (true) {
	    Socket s = listener.accept();
	    try {
		System.out.println(read(new DataInputStream(new BufferedInputStream(s.getInputStream()))));
	    }
	    catch (IOException e) {
		System.out.println("SciVis stand-in: bad record: " + e);
	    }
	    s.close();
	}
    }

    /** Reads one record and describes it in one line. */
    public static String read(DataInputStream in) throws IOException
    {
	int command = in.readInt();
	byte name[] = new byte[in.readInt()];
	in.readFully(name);
	String line = "SciVis stand-in: command " + command + " window \"" + new String(name) + "\"";
	switch (command) {
	case 10:
	    return line + series(in, in.readFloat(), 2);
	case 15:
	    return line + series(in, in.readFloat(), 3);
	case 25:
	    {
		float time = in.readFloat();
		int nx = in.readInt(), ny = in.readInt();
		line += " time " + time + " grid " + nx + "x" + ny + " box";
		for (int i = 0; i < 4; i++) line += " " + in.readFloat();
		return line + range(in, nx * ny, 1, 0);
	    }
	case 12:
	    {
		int ntime = in.readInt();
		line += " " + ntime + " series:";
		for (int t = 0; t < ntime; t++) line += series(in, in.readFloat(), 2);
		return line;
	    }
	}
	return line + " (unknown command)";
    }

    static String series(DataInputStream in, float time, int width) throws IOException
    {
	int nx = in.readInt();
	return " time " + time + " " + nx + " points" + range(in, nx, width, width - 1);
    }

    /** Reads n tuples of width floats and gives the range of the value at index col. */
    static String range(DataInputStream in, int n, int width, int col) throws IOException
    {
	if (n < 0) throw new IOException("negative count " + n);
	float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
	for (int i = 0; i < n; i++)
	    for (int w = 0; w < width; w++) {
		float v = in.readFloat();
		if (w == col) { min = Math.min(min, v); max = Math.max(max, v); }
	    }
	return n == 0 ? "" : ", values " + min + " .. " + max;
    }
}
