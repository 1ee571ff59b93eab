package webflow.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Carries plot data. A frame is an int block size, then the block: an int 0 (no name), an
 * int len and len points of doubles, x and f(x) for a curve, x, y, z and f for a volume.
 * The receiver answers each frame with an int 0; the sender reads it from getSocket().
 */
public class PlotPort extends Port
{
    public PlotPort ()
    {
    }

    public void send (Object d)
    {
	IntData id = (IntData) d;
	send21 (id.len, id.xvalue, id.yvalue);
    }

    public Object receive ()
    {
	return receive2 ();
    }

    public void send21 (int len, double x[], double fx[])
    {
	double[][] rows = new double[len][];
	for (int i = 0; i < len; i++)
	    rows[i] = new double[] {x[i], fx[i]};
	sendFrame (len, rows, 2);
    }

    /** Each row of pts is x, y, z, f. */
    public void send_3d (int len, double pts[][])
    {
	sendFrame (len, pts, 4);
    }

    /** An IntData with len, xvalue and yvalue. */
    public Object receive2 ()
    {
	return receiveFrame (2);
    }

    /** An IntData with len, xvalue, yvalue, zvalue and fxyz. */
    public Object receive3d ()
    {
	return receiveFrame (4);
    }

    void sendFrame (int len, double rows[][], int width)
    {
	Socket s = getSocket ();
	if (s == null)
	    return;
	try
	    {
		ByteArrayOutputStream barray = new ByteArrayOutputStream ();
		DataOutputStream dos = new DataOutputStream (barray);
		dos.writeInt (0);
		dos.writeInt (len);
		for (int i = 0; i < len; i++)
		    for (int j = 0; j < width; j++)
			dos.writeDouble (rows[i][j]);
		DataOutputStream os = new DataOutputStream (s.getOutputStream ());
		os.writeInt (barray.size ());
		os.write (barray.toByteArray (), 0, barray.size ());
		os.flush ();
	    }
	catch (IOException e)
	    {
		dropConnection ();
	    }
    }

    IntData receiveFrame (int width)
    {
	Socket s = awaitConnection ();
	try
	    {
		DataInputStream is = new DataInputStream (s.getInputStream ());
		is.readInt ();
		int nameLength = is.readInt ();
		is.readFully (new byte[nameLength]);
		IntData data = new IntData ();
		data.len = is.readInt ();
		double[][] v = new double[width][data.len];
		for (int i = 0; i < data.len; i++)
		    for (int j = 0; j < width; j++)
			v[j][i] = is.readDouble ();
		data.xvalue = v[0];
		data.yvalue = v[1];
		if (width == 4)
		    {
			data.zvalue = v[2];
			data.fxyz = v[3];
		    }
		DataOutputStream os = new DataOutputStream (s.getOutputStream ());
		os.writeInt (0);
		os.flush ();
		return data;
	    }
	catch (IOException e)
	    {
		dropConnection ();
		return null;
	    }
    }
}
