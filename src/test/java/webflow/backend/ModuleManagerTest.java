/*
 * Starts one Jetty server on a free port holding two ModuleManager servlets and a
 * ConnectionManager, then drives them over raw sockets with MMrequest and MMreply. Command codes
 * used are 0 to create a module by class name, 1 to run, 2 to stop and 3 to destroy, as the status
 * values and running-module text checked here show. Ports, whether of modules or made in the test,
 * are wired through ConnectionManager.connect, and get_running_modules is read over plain HTTP.
 * The two managers are static and shared, so the tests destroy the modules and ports they create.
 */
package webflow.backend;

import static org.junit.Assert.*;

import gjt.filter.bwFilter;
import gjt.filter.flipFilter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URL;
import java.util.Vector;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Two module servers and the ConnectionManager in one Jetty, driven through ModuleManager's
 * socket protocol as the session manager drives it.
 */
public class ModuleManagerTest
{
    static Server server;
    static String base;
    static ServerAddress mm1, mm2, cm;
    /**
     * Kept as fields so a test can look into first.moduleList for the wrapper of a module it
     * created.
     */
    static ModuleManager first = new ModuleManager (), second = new ModuleManager ();

    @BeforeClass
    public static void start () throws Exception
    {
	// Port 0 lets Jetty bind a free port; base is built from the connector after start.
	server = new Server (0);
	ServletContextHandler ctx = new ServletContextHandler ();
	add (ctx, first, "/mm.txt");
	add (ctx, second, "/mm2.txt");
	add (ctx, new ConnectionManager (), "/cm.txt");
	server.setHandler (ctx);
	server.start ();
	base = "http://localhost:" + ((ServerConnector) server.getConnectors ()[0]).getLocalPort ();
	mm1 = new ServerAddress (base + "/mm.txt");
	mm2 = new ServerAddress (base + "/mm2.txt");
	cm = new ServerAddress (base + "/cm.txt");
    }

    static void add (ServletContextHandler ctx, javax.servlet.Servlet servlet, String path)
    {
	ServletHolder holder = new ServletHolder (servlet);
	// Init order 0 makes Jetty initialise each servlet when the server starts rather than on its
	// first HTTP request.
	holder.setInitOrder (0);
	ctx.addServlet (holder, path);
    }

    @AfterClass
    public static void stop () throws Exception
    {
	server.stop ();
    }

    static MMreply ask (ServerAddress mm, MMrequest rq) throws Exception
    {
	// Opens one socket per request and closes it after the reply; the ten-second read timeout
	// turns a silent server into a failure.
	Socket s = new Socket (mm.getHostName (), mm.getPortNumber ());
	s.setSoTimeout (10000);
	rq.toStream (s.getOutputStream ());
	MMreply reply = new MMreply ();
	// fromStream returning false means no complete reply was read.
	assertTrue (reply.fromStream (s.getInputStream ()));
	s.close ();
	return reply;
    }

    static MetaModule create (ServerAddress mm, String name) throws Exception
    {
	// Status 1 means success and 0 failure, as the bad class name test shows.
	MMreply r = ask (mm, new MMrequest (0, name));
	assertEquals (1, r.getStatus ());
	return r.getMetaModule ();
    }

    static ID port (MetaModule m, int i)
    {
	// Casts each element, as getPortIDs hands back untyped elements.
	return (ID) m.getPortIDs ().elementAt (i);
    }

    static void connect (ID from, ID to) throws Exception
    {
	assertTrue (ConnectionManager.connect (cm.getHostName (), cm.getPortNumber (), from, to,
					       cm.getHostName (), cm.getPortNumber ()));
    }

    static String running () throws Exception
    {
	// Reads the whole text reply; the tests only check it for substrings such as a class name
	// followed by running or stopped.
	BufferedReader in = new BufferedReader (new InputStreamReader (
	    new URL (base + "/mm.txt?cmd=get_running_modules").openStream ()));
	String all = "", line;
	while ((line = in.readLine ()) != null)
	    all += line + "\n";
	in.close ();
	return all;
    }

    @Test
    public void createByClassName () throws Exception
    {
	MetaModule a = create (mm1, "webflow.modules.demo.image.Negative");
	MetaModule b = create (mm1, "webflow.modules.demo.image.Negative");
	assertNotNull (a.getModuleID ());
	// Two instances of one class get distinct module IDs and distinct port IDs.
	assertFalse (a.getModuleID ().equals (b.getModuleID ()));
	assertEquals (2, a.getPortIDs ().size ());
	assertNotNull (port (a, 0));
	assertNotNull (port (a, 1));
	assertFalse (port (a, 0).equals (port (a, 1)));
	assertFalse (port (a, 0).equals (port (b, 0)));
	// Both are destroyed so the shared manager does not keep them for later tests.
	assertEquals (1, ask (mm1, new MMrequest (3, a.getModuleID ())).getStatus ());
	assertEquals (1, ask (mm1, new MMrequest (3, b.getModuleID ())).getStatus ());
    }

    @Test
    public void badClassName () throws Exception
    {
	MMreply r = ask (mm1, new MMrequest (0, "webflow.modules.demo.image.NoSuchFilter"));
	// A class that cannot be loaded gives status 0, a description naming it and no MetaModule; an
	// unknown command code, 9 here, gets its own description.
	assertEquals (0, r.getStatus ());
	assertEquals ("Could not initialize webflow.modules.demo.image.NoSuchFilter",
		      r.getDescription ());
	assertNull (r.getMetaModule ());
	assertEquals ("Command not recognized", ask (mm1, new MMrequest (9, "x")).getDescription ());
    }

    @Test
    public void destroyOfAModuleNeverRunKeepsTheServerAnswering () throws Exception
    {
	// HSVfilter destroyed before its run made its socket thread.
	MetaModule hsv = create (mm1, "webflow.modules.demo.image.HSVfilter");
	// The second destroy finds nothing and says so, which also shows the server still answers
	// after the first.
	assertEquals (1, ask (mm1, new MMrequest (3, hsv.getModuleID ())).getStatus ());
	assertEquals ("Module not found",
		      ask (mm1, new MMrequest (3, hsv.getModuleID ())).getDescription ());
    }

    /** A module whose run returns a few milliseconds after its destroy closed its socket. */
    public static class EndsAfterItsSocketCloses implements Module
    {
	/**
	 * Static because the manager makes the instance; the test reads the flag through the class
	 * after destroy.
	 */
	static boolean stopped = false;
	Socket socket, peer;

	public MetaModule initialize ()
	{
	    try
		{
		    // A loopback pair made during initialize, so run has a socket to block on until
		    // destroy closes it.
		    java.net.ServerSocket ss = new java.net.ServerSocket (0);
		    socket = new Socket ("localhost", ss.getLocalPort ());
		    peer = ss.accept ();
		    ss.close ();
		}
	    catch (java.io.IOException e)
		{
		    return null;
		}
	    return new MetaModule ("EndsAfterItsSocketCloses");
	}

	public void run ()
	{
	    try
		{
		    try
			{
			    // Ends when destroy closes the socket, either by an IOException or by reading end
			    // of stream.
			    socket.getInputStream ().read ();
			}
		    catch (java.io.IOException closed)
			{
			}
		    // The short sleep after the read ends leaves a window in which a stopped thread would
		    // see ThreadDeath, which alone sets stopped.
		    Thread.sleep (5);
		}
	    catch (ThreadDeath d)
		{
		    stopped = true;
		}
	    catch (InterruptedException e)
		{
		}
	}

	public void stop ()
	{
	}

	public void destroy ()
	{
	    try
		{
		    socket.close ();
		    peer.close ();
		}
	    catch (java.io.IOException e)
		{
		}
	}
    }

    @Test
    public void destroyLetsARunThatEndsByItselfEndUnstopped () throws Exception
    {
	MetaModule m = create (mm1, "webflow.backend.ModuleManagerTest$EndsAfterItsSocketCloses");
	// Run, then destroy at once, while run is still blocked on its read.
	assertEquals (1, ask (mm1, new MMrequest (1, m.getModuleID ())).getStatus ());
	assertEquals (1, ask (mm1, new MMrequest (3, m.getModuleID ())).getStatus ());
	assertFalse ("a ThreadDeath reached a run that ends by itself",
		     EndsAfterItsSocketCloses.stopped);
    }

    @Test
    public void requestsWithoutTheInstallationsKeyAreRefused () throws Exception
    {
	MetaModule neg = create (mm1, "webflow.modules.demo.image.Negative");
	MMrequest rq = new MMrequest (3, neg.getModuleID ());
	// A wrong key gets the reply Not authorized and the module is left alone.
	rq.key = "guess";
	assertEquals ("Not authorized", ask (mm1, rq).getDescription ());

	// ConnectionManager closes a connect request that carries no key unanswered
	InputPort in = new InputPort ("ImgData");
	Socket s = new Socket (cm.getHostName (), cm.getPortNumber ());
	s.setSoTimeout (10000);
	java.io.DataOutputStream dos = new java.io.DataOutputStream (s.getOutputStream ());
	int answer;
	try
	    {
		// A connect request with no key: an int 0, the two port IDs, then a host and port.
		dos.writeInt (0);
		port (neg, 0).write (dos);
		in.getPortID ().write (dos);
		dos.writeUTF (cm.getHostName ());
		dos.writeInt (cm.getPortNumber ());
		// read returns -1 when the manager closes the socket without answering.
		answer = s.getInputStream ().read ();
	    }
	catch (java.net.SocketException e)
	    {
		answer = -1; // closed, with the rest of the request unread or unsent
	    }
	assertEquals (-1, answer);
	s.close ();
	// No connection was made, so the input port still has no socket.
	assertNull (in.getSocket ());
	in.destroyPort ();
	// The module survived the refused request and a normal request destroys it.
	assertEquals (1, ask (mm1, new MMrequest (3, neg.getModuleID ())).getStatus ());
    }

    @Test
    public void connectFailsForAnUnknownPort () throws Exception
    {
	OutputPort out = new OutputPort ("ImgData");
	// ID of host nowhere, number 1, names no known port, so connect returns false and out stays
	// unconnected.
	assertFalse (ConnectionManager.connect (cm.getHostName (), cm.getPortNumber (),
						out.getPortID (), new ID ("nowhere", 1),
						cm.getHostName (), cm.getPortNumber ()));
	assertNull (out.getSocket ());
	out.destroyPort ();
    }

    @Test
    public void plotAndDataPortsFrameAndAcknowledge () throws Exception
    {
	PlotPort from = new PlotPort (), to = new PlotPort ();
	connect (from.getPortID (), to.getPortID ());
	// Two points, x values 1 and 2 with y values 3 and 4; receive2 hands them back as an IntData.
	from.send21 (2, new double[] {1, 2}, new double[] {3, 4});
	IntData d = (IntData) to.receive2 ();
	assertEquals (2, d.len);
	assertEquals (2.0, d.xvalue[1], 0);
	assertEquals (4.0, d.yvalue[1], 0);
	// The receiver acknowledges each frame with an int 0 on the sender's socket, read here after
	// each receive.
	java.io.DataInputStream ack = new java.io.DataInputStream (from.getSocket ().getInputStream ());
	assertEquals (0, ack.readInt ());
	// One 3-D point given as the row x, y, z, f, so z is 3 and f is 4.
	from.send_3d (1, new double[][] {{1, 2, 3, 4}});
	d = (IntData) to.receive3d ();
	assertEquals (3.0, d.zvalue[0], 0);
	assertEquals (4.0, d.fxyz[0], 0);
	assertEquals (0, ack.readInt ());

	DataPort a = new DataPort (), b = new DataPort ();
	connect (a.getPortID (), b.getPortID ());
	// SockData carries a host name and a port number, both as strings.
	a.send (new SockData ("hpfhost.example", "5001"));
	SockData sd = (SockData) b.receive ();
	assertEquals ("hpfhost.example", sd.hostname);
	assertEquals ("5001", sd.PortNum);
	from.destroyPort ();
	to.destroyPort ();
	a.destroyPort ();
	b.destroyPort ();
    }

    @Test
    public void imageFlowsThroughTwoModulesAndDestroyEndsThem () throws Exception
    {
	MetaModule neg = create (mm1, "webflow.modules.demo.image.Negative");
	MetaModule flip = create (mm2, "webflow.modules.demo.image.FlipFilter");
	OutputPort source = new OutputPort ("ImgData");
	InputPort sink = new InputPort ("ImgData");
	// Port 0 of a filter is its output, port 1 its input.
	connect (source.getPortID (), port (neg, 1));
	// Chains source, Negative, FlipFilter and sink across the two managers.
	connect (port (neg, 0), port (flip, 1));
	connect (port (flip, 0), sink.getPortID ());
	// A receive that gets no image fails after ten seconds instead of hanging.
	sink.getSocket ().setSoTimeout (10000);
	assertEquals (1, ask (mm1, new MMrequest (1, neg.getModuleID ())).getStatus ());
	assertEquals (1, ask (mm2, new MMrequest (1, flip.getModuleID ())).getStatus ());
	assertTrue (running ().contains ("webflow.modules.demo.image.Negative running"));

	// Six ARGB pixels, three by two, are packed four bytes each, most significant first:
	// 0xffc86432 becomes ff c8 64 32.
	int[] argb = {0xff0a141e, 0xffc86432, 0xff000000, 0xff102030, 0xffffffff, 0xff808080};
	byte[] bytes = new byte[argb.length * 4];
	for (int i = 0; i < argb.length; i++)
	    for (int k = 0; k < 4; k++)
		bytes[4 * i + k] = (byte) (argb[i] >> (24 - 8 * k));
	source.send (new ImgData (bytes, 3, 2));
	ImgData out = (ImgData) sink.receive ();

	// The expected pixels are bwFilter(1) then flipFilter applied locally, the same two steps
	// Negative and FlipFilter apply in the chain.
	int[] expected = new flipFilter ().filter (new bwFilter (1).filter (argb, 3, 2), 3, 2);
	assertEquals (3, out.width);
	assertEquals (2, out.height);
	for (int i = 0; i < expected.length; i++)
	    for (int k = 0; k < 4; k++)
		assertEquals ((byte) (expected[i] >> (24 - 8 * k)), out.pixels[4 * i + k]);

	assertEquals (1, ask (mm1, new MMrequest (2, neg.getModuleID ())).getStatus ());
	assertTrue (running ().contains ("webflow.modules.demo.image.Negative stopped"));
	// Taken before destroy removes the module from moduleList, so its thread can still be joined
	// afterwards.
	ModuleWrapper negWrapper = (ModuleWrapper) first.moduleList.get (neg.getModuleID ());
	assertEquals (1, ask (mm1, new MMrequest (3, neg.getModuleID ())).getStatus ());
	// Waits up to five seconds for the module thread to end after destroy.
	negWrapper.thread.join (5000);
	assertFalse (negWrapper.thread.isAlive ());
	assertEquals (1, ask (mm2, new MMrequest (3, flip.getModuleID ())).getStatus ());
	// Destroying the modules also removed their ports from the ConnectionManager.
	assertNull (ConnectionManager.findPort (port (neg, 0)));
	assertNull (ConnectionManager.findPort (port (flip, 1)));
	assertFalse (running ().contains ("Negative"));
	// A run request after destroy finds no module.
	MMreply gone = ask (mm1, new MMrequest (1, neg.getModuleID ()));
	assertEquals ("Module not found", gone.getDescription ());
	source.destroyPort ();
	sink.destroyPort ();
    }
}
