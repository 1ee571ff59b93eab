package webflow.backend;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * A client connection to the HPF program. send_module and recv_module work on its streams.
 * With ack set, a recv_module on this connection answers each value it reads with int 0.
 */
public class connection 
{
    Socket sock;
    DataInputStream in;
    DataOutputStream out;
    boolean ack;

    public connection (String host, int port, boolean ack) throws IOException
    {
	sock = new Socket (host, port);
	in = new DataInputStream (new BufferedInputStream (sock.getInputStream ()));
	out = new DataOutputStream (new BufferedOutputStream (sock.getOutputStream ()));
	this.ack = ack;
    }

    public void close_connection () throws IOException
    {
	sock.close ();
    }
}
