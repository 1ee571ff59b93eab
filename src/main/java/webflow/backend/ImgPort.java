package webflow.backend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Sends and receives ImgData over its connection. Wire format: width and height as
 * big-endian ints, then width*height*4 pixel bytes, no acknowledgement.
 * InputPort and OutputPort use the same format, so any two image ports can be connected.
 */
public class ImgPort extends Port
{
    public ImgPort ()
    {
    }

    public void send (Object d)
    {
	write (this, (ImgData) d);
    }

    public Object receive ()
    {
	return read (this);
    }

    /** Drops the image if the port is not connected. */
    static void write (Port p, ImgData img)
    {
	Socket s = p.getSocket ();
	if (s == null)
	    return;
	try
	    {
		DataOutputStream dos = new DataOutputStream (s.getOutputStream ());
		dos.writeInt (img.width);
		dos.writeInt (img.height);
		dos.write (img.pixels, 0, img.width * img.height * 4);
		dos.flush ();
	    }
	catch (IOException e)
	    {
		p.dropConnection ();
	    }
    }

    /** Waits for a connection and a whole image; null if the connection broke. */
    static ImgData read (Port p)
    {
	Socket s = p.awaitConnection ();
	try
	    {
		DataInputStream dis = new DataInputStream (s.getInputStream ());
		int width = dis.readInt ();
		int height = dis.readInt ();
		if (width < 0 || height < 0 || (long) width * height * 4 > Integer.MAX_VALUE)
		    throw new IOException ("Invalid image size " + width + "x" + height);
		byte[] pixels = new byte[width * height * 4];
		dis.readFully (pixels);
		return new ImgData (pixels, width, height);
	    }
	catch (IOException e)
	    {
		p.dropConnection ();
		return null;
	    }
    }
}
