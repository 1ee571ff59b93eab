package webflow.backend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

import javax.servlet.GenericServlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * The ports of this process, by ID, and the connecting of two ports.
 *
 * Ports register themselves when they are made, so the registry needs no start. The servlet,
 * once initialized, also listens on a socket, and its plain GET answers that socket's host
 * and port, one a line, as ModuleManager's does (published as cm.txt).
 *
 * Socket protocol, one request a connection, each led by the installation's key (MMrequest.KEY);
 * a request with another key is closed unanswered:
 *   int 0, ID from, ID to, String host, int port: connect the port "from" of this process
 *     to the port "to" of the ConnectionManager at host:port; answers int 1 or 0.
 *   int 1, ID to: sent by another ConnectionManager; answers int 1 and hands the socket to
 *     the port "to", or int 0 if there is no such port.
 * An ID is its string then its int; a String is as DataOutputStream.writeUTF writes it.
 */
public class ConnectionManager extends GenericServlet implements Runnable
{
    static Hashtable ports = new Hashtable ();
    static IDFactory factory = null;
    static ServerSocket listener = null;
    static String hostName;
    static int portNumber;

    Socket client;

    public ConnectionManager ()
    {
    }

    ConnectionManager (Socket client)
    {
	this.client = client;
    }

    public static synchronized ID registerPort (Port p, String className)
    {
	if (factory == null)
	    {
		String host;
		try
		    {
			host = InetAddress.getLocalHost ().getHostName ();
		    }
		catch (IOException e)
		    {
			host = "0";
		    }
		factory = new IDFactory (host + ":" + System.currentTimeMillis ()
					 + ":ConnectionManager");
	    }
	ID id = factory.getUniqueID ();
	ports.put (id, p);
	return id;
    }

    /** Forgets the port and closes its connection, which ends a receive that waits on it. */
    public static synchronized void deRegisterPort (ID id)
    {
	if (id == null)
	    return;
	Port p = (Port) ports.remove (id);
	if (p != null)
	    p.dropConnection ();
    }

    static synchronized Port findPort (ID id)
    {
	return (Port) ports.get (id);
    }

    /**
     * Asks the ConnectionManager at cmHost:cmPort to connect its port "from" to the port "to"
     * of the ConnectionManager at toHost:toPort. True if both ports are now connected.
     */
    public static boolean connect (String cmHost, int cmPort, ID from, ID to,
				   String toHost, int toPort) throws IOException
    {
	Socket s = new Socket (cmHost, cmPort);
	try
	    {
		DataOutputStream dos = new DataOutputStream (s.getOutputStream ());
		dos.writeUTF (MMrequest.KEY);
		dos.writeInt (0);
		from.write (dos);
		to.write (dos);
		dos.writeUTF (toHost);
		dos.writeInt (toPort);
		dos.flush ();
		return new DataInputStream (s.getInputStream ()).readInt () == 1;
	    }
	finally
	    {
		s.close ();
	    }
    }

    public void init (ServletConfig config) throws ServletException
    {
	super.init (config);
	try
	    {
		startListener ();
	    }
	catch (IOException e)
	    {
		throw new ServletException ("ConnectionManager cannot listen", e);
	    }
    }

    static synchronized void startListener () throws IOException
    {
	if (listener != null)
	    return;
	hostName = InetAddress.getLocalHost ().getHostName ();
	listener = new ServerSocket (0);
	portNumber = listener.getLocalPort ();
	Thread t = new Thread (new ConnectionManager ());
	t.setDaemon (true);
	t.start ();
    }

    public void service (ServletRequest req, ServletResponse resp)
	throws ServletException, IOException
    {
	resp.setContentType ("text/plain");
	ServletOutputStream out = resp.getOutputStream ();
	PrintStream stream = new PrintStream (out);
	stream.println (hostName);
	stream.println (portNumber);
	stream.flush ();
    }

    public String getServletInfo ()
    {
	return "Connection Manager servlet";
    }

    /** The listener's loop, or the serving of one client. */
    public void run ()
    {
	if (client != null)
	    {
		serve (client);
		return;
	    }
	while (true)
	    {
		try
		    {
			Thread t = new Thread (new ConnectionManager (listener.accept ()));
			t.setDaemon (true);
			t.start ();
		    }
		catch (IOException e)
		    {
		    }
	    }
    }

    void serve (Socket s)
    {
	boolean keep = false;
	try
	    {
		DataInputStream dis = new DataInputStream (s.getInputStream ());
		DataOutputStream dos = new DataOutputStream (s.getOutputStream ());
		int command = MMrequest.KEY.equals (dis.readUTF ()) ? dis.readInt () : -1;
		if (command == 0)
		    {
			ID from = ID.read (dis);
			ID to = ID.read (dis);
			String toHost = dis.readUTF ();
			int toPort = dis.readInt ();
			dos.writeInt (connectLocal (from, to, toHost, toPort) ? 1 : 0);
		    }
		else if (command == 1)
		    {
			Port p = findPort (ID.read (dis));
			if (p != null)
			    {
				p.dropConnection ();
				p.receiveConnection (s);
				keep = true;
			    }
			dos.writeInt (p != null ? 1 : 0);
		    }
		dos.flush ();
	    }
	catch (IOException e)
	    {
	    }
	if (!keep)
	    {
		try
		    {
			s.close ();
		    }
		catch (IOException e)
		    {
		    }
	    }
    }

    /** Opens a socket to the ConnectionManager that holds "to" and gives this end to "from". */
    static boolean connectLocal (ID from, ID to, String toHost, int toPort)
    {
	Port p = findPort (from);
	if (p == null)
	    return false;
	try
	    {
		Socket s = new Socket (toHost, toPort);
		DataOutputStream dos = new DataOutputStream (s.getOutputStream ());
		dos.writeUTF (MMrequest.KEY);
		dos.writeInt (1);
		to.write (dos);
		dos.flush ();
		if (new DataInputStream (s.getInputStream ()).readInt () != 1)
		    {
			s.close ();
			return false;
		    }
		p.dropConnection ();
		p.receiveConnection (s);
		return true;
	    }
	catch (IOException e)
	    {
		return false;
	    }
    }
}
