package webflow.backend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Sends and receives SockData: the host name and the port number, each as a string.
 */
public class DataPort extends Port
{
    public DataPort ()
    {
    }

    /** Drops the data if the port is not connected. */
    public void send (Object d)
    {
	SockData sd = (SockData) d;
	Socket s = getSocket ();
	if (s == null)
	    return;
	try
	    {
		DataOutputStream dos = new DataOutputStream (s.getOutputStream ());
		dos.writeUTF (sd.hostname);
		dos.writeUTF (sd.PortNum);
		dos.flush ();
	    }
	catch (IOException e)
	    {
		dropConnection ();
	    }
    }

    /** Waits for a connection and a SockData; null if the connection broke. */
    public Object receive ()
    {
	Socket s = awaitConnection ();
	try
	    {
		DataInputStream dis = new DataInputStream (s.getInputStream ());
		String host = dis.readUTF ();
		return new SockData (host, dis.readUTF ());
	    }
	catch (IOException e)
	    {
		dropConnection ();
		return null;
	    }
    }
}
