/*
 * Runs the demo's image, io, util and plot modules end to end in one JVM. A Jetty server on a free
 * port carries the ConnectionManager servlet at /cm.txt for the whole class. Each test makes
 * modules through ModuleWrapper with make, links port IDs through the ConnectionManager with
 * connect, and starts them all with runAll; only then does it open viewer applets with view in an
 * AppletHost. Expected results come from running the same gjt filters on the same pixels. They are
 * compared with what arrives at ports the test owns, at a viewer frame or at the plot sinks. After
 * each test, end destroys every wrapper made and disposes every viewer window.
 */
package webflow.modules.demo.io;

import static org.junit.Assert.*;

import applethost.AppletHost;
import gjt.filter.HSVeditFilter;
import gjt.filter.briteFilter;
import gjt.filter.fwaveimage;
import gjt.filter.negFilter;
import gjt.filter.rot90Filter;
import gjt.filter.ziFilter;
import gjt.filter.zoFilter;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Event;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Scrollbar;
import java.awt.Window;
import java.awt.event.AdjustmentEvent;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import webflow.backend.ConnectionManager;
import webflow.backend.ID;
import webflow.backend.ImgData;
import webflow.backend.InputPort;
import webflow.backend.IntData;
import webflow.backend.MetaModule;
import webflow.backend.ModuleWrapper;
import webflow.backend.OutputPort;
import webflow.backend.PlotPort;
import webflow.backend.ServerAddress;

/**
 * The image, io, util and plot modules made, wired and run as ModuleManager and the
 * ConnectionManager do it, with their viewer applets in the applet host.
 */
public class ImageJobsTest
{
    static Server server;
    static ServerAddress cm;
    /**
     * JUnit makes a fresh instance per test, so these lists hold only that test's wrappers and
     * applets, in the order made.
     */
    Vector wrappers = new Vector (), applets = new Vector ();
    AppletHost host = new AppletHost ();

    @BeforeClass
    public static void start () throws Exception
    {
	// Port 0 lets the system pick a free port; the real port is read from the connector only after
	// start, once it is bound.
	server = new Server (0);
	ServletContextHandler ctx = new ServletContextHandler ();
	ServletHolder holder = new ServletHolder (new ConnectionManager ());
	// An init order of 0 makes Jetty initialize the servlet when the server starts instead of on
	// its first request.
	holder.setInitOrder (0);
	ctx.addServlet (holder, "/cm.txt");
	server.setHandler (ctx);
	server.start ();
	cm = new ServerAddress ("http://localhost:"
				+ ((ServerConnector) server.getConnectors ()[0]).getLocalPort () + "/cm.txt");
    }

    @AfterClass
    public static void stop () throws Exception
    {
	server.stop ();
    }

    @After
    public void end ()
    {
	for (int i = 0; i < wrappers.size (); i++)
	    ((ModuleWrapper) wrappers.elementAt (i)).destroyModule ();
	for (int i = 0; i < applets.size (); i++)
	    ((Window) ((Applet) applets.elementAt (i)).getParent ()).dispose ();
    }

    MetaModule make (String name)
    {
	ModuleWrapper w = new ModuleWrapper ();
	// Names are relative to webflow.modules.demo; a null module fails the test with the name that
	// could not be made.
	MetaModule m = w.initializeModule ("webflow.modules.demo." + name);
	assertNotNull (name, m);
	wrappers.addElement (w);
	return m;
    }

    void runAll ()
    {
	for (int i = 0; i < wrappers.size (); i++)
	    ((ModuleWrapper) wrappers.elementAt (i)).runModule ();
    }

    static ID port (MetaModule m, int i)
    {
	// Ports are indexed in getPortIDs order; which index is input or output differs by module, as
	// the comments at the connect calls say.
	return (ID) m.getPortIDs ().elementAt (i);
    }

    static void connect (ID from, ID to) throws Exception
    {
	// A false result, a link the ConnectionManager did not make, fails the test at once.
	assertTrue (ConnectionManager.connect (cm.getHostName (), cm.getPortNumber (), from, to,
					       cm.getHostName (), cm.getPortNumber ()));
    }

    /** Runs the module's viewer applet, its code base the server's web root. */
    Applet view (MetaModule m) throws Exception
    {
	File page = File.createTempFile ("viewer", ".html");
	page.deleteOnExit ();
	FileWriter w = new FileWriter (page);
	// The page opens the APPLET tag and the module's HTML supplies the rest, from CODE on. The
	// code base is an absolute file URI, so AppletHost resolves it to src/main/web wherever the
	// temp page lies.
	w.write ("<P><APPLET CODEBASE='" + new File ("src/main/web").toURI () + "' " + m.getHTML ());
	w.close ();
	// AppletHost skips an applet it cannot start, so a failed start shows up here as an empty
	// vector and an out-of-range index.
	Applet a = (Applet) host.showPage (page.toURI ().toURL (), null).elementAt (0);
	applets.addElement (a);
	return a;
    }

    /** Drags the scrollbar of the open frame of that class to the value. */
    static void slide (Class frameClass, int value)
    {
	// Only a showing frame of that class counts, and the first one found is used.
	Frame[] frames = Frame.getFrames ();
	for (int i = 0; i < frames.length; i++)
	    if (frameClass.isInstance (frames[i]) && frames[i].isShowing ())
		{
		    Scrollbar bar = scrollbar (frames[i]);
		    bar.setValue (value);
		    // setValue alone notifies no listener, so the adjustment a drag to that value would
		    // send is dispatched by hand.
		    bar.dispatchEvent (new AdjustmentEvent (bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
							    AdjustmentEvent.TRACK, value, true));
		    return;
		}
	fail ("no open " + frameClass.getName ());
    }

    static Scrollbar scrollbar (Container c)
    {
	// Depth first: the first Scrollbar in component order at any depth, or null when there is
	// none.
	Component[] parts = c.getComponents ();
	for (int i = 0; i < parts.length; i++)
	    if (parts[i] instanceof Scrollbar)
		return (Scrollbar) parts[i];
	    else if (parts[i] instanceof Container && scrollbar ((Container) parts[i]) != null)
		return scrollbar ((Container) parts[i]);
	return null;
    }

    static byte[] bytes (int[] argb)
    {
	// Each ARGB int becomes 4 bytes, high byte first. For example, 0xff0a141e gives ff, 0a, 14,
	// 1e: alpha, red, green, blue.
	byte[] b = new byte[argb.length * 4];
	for (int i = 0; i < argb.length; i++)
	    for (int k = 0; k < 4; k++)
		b[4 * i + k] = (byte) (argb[i] >> (24 - 8 * k));
	return b;
    }

    static void assertImage (int w, int h, int[] argb, ImgData d)
    {
	assertEquals (w, d.width);
	assertEquals (h, d.height);
	byte[] b = bytes (argb);
	// Byte by byte, so a mismatch names its index; byte 4k+1 is the red of pixel k.
	for (int i = 0; i < b.length; i++)
	    assertEquals ("byte " + i, b[i], d.pixels[i]);
    }

    /** The image of that width that the output viewer received. */
    static ImgData shown (Applet outputApplet, int width) throws Exception
    {
	OutputAppletFrame f = ((OutputApplet) outputApplet).frame;
	// The viewer gets images on its own thread, so this polls up to 200 x 50 ms, 10 s. Asking for
	// a width skips an earlier image of another shape.
	for (int i = 0; i < 200 && (f.imgdat == null || f.imgdat.width != width); i++)
	    Thread.sleep (50);
	assertEquals (width, f.imgdat.width);
	return f.imgdat;
    }

    /**
     * Six opaque pixels, sent either as 3 wide by 2 high or as 2 by 3.
     */
    static final int[] SMALL = {0xff0a141e, 0xffc86432, 0xff000000, 0xff102030, 0xffffffff, 0xff808080};

    @Test (timeout = 30000)
    public void inputAppletPictureComesOutFiltered () throws Exception
    {
	MetaModule in = make ("io.InputModule"), neg = make ("image.Filter"), wave = make ("image.WaveFilter"),
	    zoom = make ("image.Zoom_in"), shrink = make ("image.Zoom_out"), rot = make ("image.Rotate_90"),
	    out = make ("io.OutputModule");
	// A filter's port 0 is its output, port 1 its input.
	connect (port (in, 0), port (neg, 1));
	connect (port (neg, 0), port (wave, 1));
	connect (port (wave, 0), port (zoom, 1));
	connect (port (zoom, 0), port (shrink, 1));
	connect (port (shrink, 0), port (rot, 1));
	connect (port (rot, 0), port (out, 0));
	runAll ();
	Applet output = view (out);
	view (in);

	// The expected picture is frog.gif run through the chain's filters in its order: negate, wave,
	// zoom in, zoom out, rotate.
	BufferedImage frog = ImageIO.read (new File ("src/main/web/doc/images/frog.gif"));
	int w = frog.getWidth (), h = frog.getHeight ();
	int[] expected = frog.getRGB (0, 0, w, h, null, 0, w);
	expected = new fwaveimage ().filter (new negFilter ().filter (expected, w, h), w, h);
	// The wave adds 10 rows above and below; zooming in and then out keeps width and height apart.
	h += 20;
	// Zoom in doubles both sides, so zoom out is given 2w by 2h and brings them back to w by h.
	expected = new zoFilter ().filter (new ziFilter ().filter (expected, w, h), 2 * w, 2 * h);
	// Rotating turns w by h into h wide and w high. A W by H frog thus reaches the viewer H + 20
	// wide and W high.
	expected = new rot90Filter ().filter (expected, w, h);
	assertImage (h, w, expected, shown (output, h));
    }

    @Test (timeout = 30000)
    public void demuxesSendEachImageOnEveryOutputAndDisplayShowsEach () throws Exception
    {
	MetaModule two = make ("util.OneTwoDemux"), four = make ("util.OneFourDemux"),
	    display = make ("util.DisplayModule");
	// A demux takes images on port 2 and sends on ports 0 and 1; the display takes on port 1 and
	// passes on at port 0.
	OutputPort source = new OutputPort ("ImgData");
	InputPort[] sink = {new InputPort ("ImgData"), new InputPort ("ImgData"), new InputPort ("ImgData")};
	connect (source.getPortID (), port (two, 2));
	connect (port (two, 0), port (display, 1));
	connect (port (display, 0), sink[0].getPortID ());
	connect (port (two, 1), port (four, 2));
	connect (port (four, 0), sink[1].getPortID ());
	connect (port (four, 1), sink[2].getPortID ());
	runAll ();
	Applet viewer = view (display);

	// The second image is SMALL negated and sent as 2 by 3, so its width tells it apart from the
	// first.
	int[] second = new negFilter ().filter ((int[]) SMALL.clone (), 3, 2);
	source.send (new ImgData (bytes (SMALL), 3, 2));
	source.send (new ImgData (bytes (second), 2, 3));
	// Sink 0 gets both images through the display, sinks 1 and 2 through the second demux, each in
	// the order sent.
	for (int i = 0; i < sink.length; i++)
	    {
		assertImage (3, 2, SMALL, (ImgData) sink[i].receive ());
		assertImage (2, 3, second, (ImgData) sink[i].receive ());
	    }
	// Only the second image is 2 wide, so this waits for the viewer to show it.
	assertImage (2, 3, second, shown (viewer, 2));
	// The first demux goes; the display and the other demux go on with the images of new senders.
	((ModuleWrapper) wrappers.elementAt (0)).destroyModule ();
	Thread.sleep (500);
	OutputPort toDisplay = new OutputPort ("ImgData"), toFour = new OutputPort ("ImgData");
	connect (toDisplay.getPortID (), port (display, 1));
	connect (toFour.getPortID (), port (four, 2));
	toDisplay.send (new ImgData (bytes (SMALL), 3, 2));
	toFour.send (new ImgData (bytes (SMALL), 3, 2));
	// The display passes its new image to sink 0, and the second demux sends its image to sinks 1
	// and 2.
	for (int i = 0; i < sink.length; i++)
	    assertImage (3, 2, SMALL, (ImgData) sink[i].receive ());
	assertImage (3, 2, SMALL, shown (viewer, 3));
	toDisplay.destroyPort ();
	toFour.destroyPort ();
	source.destroyPort ();
	for (int i = 0; i < sink.length; i++)
	    sink[i].destroyPort ();
    }

    @Test (timeout = 30000)
    public void parameterWindowsRefilterTheImage () throws Exception
    {
	MetaModule bright = make ("image.BrightFilter"), hsv = make ("image.HSVfilter");
	OutputPort source = new OutputPort ("ImgData"), source2 = new OutputPort ("ImgData");
	InputPort sink = new InputPort ("ImgData"), sink2 = new InputPort ("ImgData");
	connect (source.getPortID (), port (bright, 1));
	connect (port (bright, 0), sink.getPortID ());
	connect (source2.getPortID (), port (hsv, 1));
	connect (port (hsv, 0), sink2.getPortID ());
	runAll ();
	view (bright);
	view (hsv);
	source.send (new ImgData (bytes (SMALL), 3, 2));
	source2.send (new ImgData (bytes (SMALL), 3, 2));
	// Before any slider moves, each filter runs with all its parameters at 0.
	int[] first = new briteFilter (0, 0).filter ((int[]) SMALL.clone (), 3, 2);
	int[] first2 = new HSVeditFilter (0, 0, 0, 0).filter ((int[]) SMALL.clone (), 3, 2);
	assertImage (3, 2, first, (ImgData) sink.receive ());
	assertImage (3, 2, first2, (ImgData) sink2.receive ());
	// Each move filters the received image again, not the last output; the hue bar sends the
	// other two as 255.
	slide (webflow.modules.demo.image.BrightParam.class, 50);
	assertImage (3, 2, new briteFilter (50, 0).filter ((int[]) SMALL.clone (), 3, 2), (ImgData) sink.receive ());
	slide (webflow.modules.demo.image.BrightParam.class, 0);
	// Sliding back to 0 must give the first output again, which holds only if the received image
	// is filtered anew.
	assertImage (3, 2, first, (ImgData) sink.receive ());
	slide (webflow.modules.demo.image.HSBParam.class, 40);
	assertImage (3, 2, new HSVeditFilter (0, 40, 255, 255).filter ((int[]) SMALL.clone (), 3, 2), (ImgData) sink2.receive ());
	slide (webflow.modules.demo.image.HSBParam.class, 10);
	assertImage (3, 2, new HSVeditFilter (0, 10, 255, 255).filter ((int[]) SMALL.clone (), 3, 2), (ImgData) sink2.receive ());
	source.destroyPort ();
	sink.destroyPort ();
	source2.destroyPort ();
	sink2.destroyPort ();
    }

    /** Whether a thread runs that class's run. */
    static boolean running (String className)
    {
	// Scans the stack of every live thread, so a run anywhere on a stack counts, not only at its
	// top.
	Iterator t = Thread.getAllStackTraces ().values ().iterator ();
	while (t.hasNext ())
	    {
		StackTraceElement[] stack = (StackTraceElement[]) t.next ();
		for (int i = 0; i < stack.length; i++)
		    if (stack[i].getClassName ().equals (className) && stack[i].getMethodName ().equals ("run"))
			return true;
	    }
	return false;
    }

    @Test (timeout = 30000)
    public void closedWindowsEndTheModulesReadLoops () throws Exception
    {
	MetaModule in = make ("io.InputModule"), bright = make ("image.BrightFilter");
	InputPort sink = new InputPort ("ImgData");
	connect (port (in, 0), sink.getPortID ());
	runAll ();
	Applet input = view (in), window = view (bright);
	// A first image at the sink shows the input applet is connected and sending.
	assertNotNull (sink.receive ());
	// Both windows close their connections.
	((InputApplet) input).frame.s.close ();
	// The BrightFilter applet's frame field is read by reflection to reach its BrightParam window.
	java.lang.reflect.Field frame = window.getClass ().getDeclaredField ("frame");
	frame.setAccessible (true);
	((webflow.modules.demo.image.BrightParam) frame.get (window)).stop ();
	// The images already on their way drain; then the input module's run ends.
	ModuleWrapper inModule = (ModuleWrapper) wrappers.elementAt (0);
	InputStream is = sink.getSocket ().getInputStream ();
	// A 100 ms timeout lets each pass read whatever has arrived, then check the status again, for
	// up to 10 s in all.
	sink.getSocket ().setSoTimeout (100);
	byte[] buf = new byte[65536];
	for (long end = System.currentTimeMillis () + 10000;
	     !inModule.getModuleStatus ().equals ("finished") && System.currentTimeMillis () < end; )
	    try
		{
		    is.read (buf);
		}
	    catch (java.net.SocketTimeoutException e)
		{
		}
	assertEquals ("finished", inModule.getModuleStatus ());
	// and the brightness module's reader of its window ends
	for (int i = 0; i < 100 && running ("webflow.modules.demo.image.FilterSocketB"); i++)
	    Thread.sleep (50);
	assertFalse (running ("webflow.modules.demo.image.FilterSocketB"));
	sink.destroyPort ();
    }

    @Test (timeout = 30000)
    public void parameterWindowWhoseModuleIsGoneSendsNothing () throws Exception
    {
	// Binding and closing a ServerSocket yields a port number nothing listens on, so the window's
	// connection is refused.
	java.net.ServerSocket gone = new java.net.ServerSocket (0);
	gone.close ();
	webflow.modules.demo.image.BrightParam f =
	    new webflow.modules.demo.image.BrightParam ("localhost", gone.getLocalPort (), "Brightness", "Brightness");
	// An old-style SCROLL_ABSOLUTE event to 30, as a slider move delivers it, makes the window try
	// to send.
	f.handleEvent (new Event (scrollbar (f), Event.SCROLL_ABSOLUTE, new Integer (30)));
	// The window's own thread disposes it; a second dispose at the same time can hang AWT.
	for (int i = 0; i < 100 && running ("webflow.modules.demo.image.FilterSocketB"); i++)
	    Thread.sleep (50);
	f.dispose ();
    }

    @Test (timeout = 60000)
    public void destroyBeforeAViewerConnectsClosesThePortsAndTheViewerPort () throws Exception
    {
	MetaModule[] m = {make ("image.BrightFilter"), make ("util.DisplayModule")};
	// Modules were made in order, so wrapper i belongs to m[i]. Each is run and destroyed at once,
	// before any viewer connects.
	for (int i = 0; i < m.length; i++)
	    {
		InputPort sink = new InputPort ("ImgData");
		connect (port (m[i], 0), sink.getPortID ());
		((ModuleWrapper) wrappers.elementAt (i)).runModule ();
		((ModuleWrapper) wrappers.elementAt (i)).destroyModule ();
		// The output port's connection ends,
		sink.getSocket ().setSoTimeout (5000);
		// End of stream shows destroy closed the module's output port socket.
		assertEquals (-1, sink.getSocket ().getInputStream ().read ());
		sink.destroyPort ();
		// and no viewer can connect to the destroyed module.
		Matcher portnum = Pattern.compile ("portnum VALUE = (\\d+)").matcher (m[i].getHTML ());
		assertTrue (portnum.find ());
		try
		    {
			// A ConnectException means the viewer listener named in the HTML is closed.
			new Socket ("localhost", Integer.parseInt (portnum.group (1))).close ();
			fail ("a viewer connected to the destroyed " + m[i].getHTML ());
		    }
		catch (ConnectException e)
		    {
		    }
	    }
    }

    @Test (timeout = 30000)
    public void bwFilterAppletShowsWhatAnOutputModuleSends () throws Exception
    {
	MetaModule out = make ("io.OutputModule");
	OutputPort source = new OutputPort ("ImgData");
	connect (source.getPortID (), port (out, 0));
	runAll ();
	// A page built from the OutputModule's HTML with the applet class swapped, so a BWFilterApplet
	// reads the output viewer's images.
	final MetaModule page = new MetaModule ("bw");
	page.setHTML (out.getHTML ().replaceFirst ("io.OutputApplet", "image.BWFilterApplet"));
	// Its start reads images until the module ends, so the host runs on a thread of its own.
	new Thread ()
	{
	    public void run ()
	    {
		try
		    {
			view (page);
		    }
		catch (Exception e)
		    {
			e.printStackTrace ();
		    }
	    }
	}.start ();
	source.send (new ImgData (bytes (SMALL), 3, 2));
	// The received image sits in the private field imgdat. The loop waits up to 10 s for the
	// applet to appear in the host and fill it.
	java.lang.reflect.Field shown = webflow.modules.demo.image.BWFilterApplet.class.getDeclaredField ("imgdat");
	shown.setAccessible (true);
	Applet bw = null;
	for (int i = 0; i < 200 && (bw == null || shown.get (bw) == null); i++)
	    {
		Thread.sleep (50);
		if (host.getApplets ().hasMoreElements ())
		    bw = (Applet) host.getApplets ().nextElement ();
	    }
	assertImage (3, 2, SMALL, (ImgData) shown.get (bw));
	// and the canvas that shows it has room for it
	java.lang.reflect.Field can = webflow.modules.demo.image.BWFilterApplet.class.getDeclaredField ("can");
	can.setAccessible (true);
	java.awt.Dimension size = ((java.awt.Component) can.get (bw)).getSize ();
	// The canvas must be at least 3 by 2, the image's size.
	assertTrue (size.toString (), size.width >= 3 && size.height >= 2);
	source.destroyPort ();
    }

    /** The next plot frame of the sink with that many points; acknowledges each frame. */
    static double[][] frame (PlotPort sink, int len, int width) throws Exception
    {
	DataInputStream is = new DataInputStream (sink.getSocket ().getInputStream ());
	DataOutputStream os = new DataOutputStream (sink.getSocket ().getOutputStream ());
	for (int f = 0; f < 100; f++)
	    {
		// Each frame is an int that goes unchecked and a length-prefixed block that is skipped.
		// Then come a row count and that many rows of width doubles.
		is.readInt ();
		is.readFully (new byte[is.readInt ()]);
		double[][] rows = new double[is.readInt ()][width];
		for (int i = 0; i < rows.length; i++)
		    for (int j = 0; j < width; j++)
			rows[i][j] = is.readDouble ();
		// An int 0 acknowledges every frame, kept or not; frames of other lengths are skipped, and
		// after 100 the test fails.
		os.writeInt (0);
		if (rows.length == len)
		    return rows;
	    }
	fail ("no frame of " + len + " points");
	return null;
    }

    /** t modulo 20 of a frame of plotdatatm, whose rows are x and cos (x + 0.1 pi t). */
    static int phase (double[][] rows)
    {
	// Taking row 0 at x = 0, c is cos p with p = 0.1 pi t. Row 2's y = cos d cos p - sin d sin p
	// then gives sin p.
	double d = rows[2][0], c = rows[0][1], sin = (c * Math.cos (d) - rows[2][1]) / Math.sin (d);
	// atan2 gives p in -pi..pi, and dividing by 0.1 pi gives t; adding 20 before the modulo keeps
	// it in 0..19. For t = 5: p = pi/2, c = 0, sin = 1, so 5 + 20 = 25 and 25 % 20 = 5.
	return (int) Math.round (Math.atan2 (sin, c) / (0.1 * Math.PI) + 20) % 20;
    }

    @Test (timeout = 30000)
    public void plotFiltersThinTheDataAsTheirWindowsSay () throws Exception
    {
	MetaModule data = make ("image.plotdatasp"), filter = make ("image.plotfiltersp"),
	    data3 = make ("image.plotdata3dsp"), filter3 = make ("image.plotfilter3dsp"),
	    datatm = make ("image.plotdatatm"), filtertm = make ("image.plotfiltertm");
	PlotPort sink = new PlotPort (), sink3 = new PlotPort (), sinktm = new PlotPort ();
	// A plot filter's port 0 goes to SciVis, port 1 takes the data.
	connect (port (data, 0), port (filter, 1));
	connect (port (filter, 0), sink.getPortID ());
	connect (port (data3, 0), port (filter3, 1));
	connect (port (filter3, 0), sink3.getPortID ());
	connect (port (datatm, 0), port (filtertm, 1));
	connect (port (filtertm, 0), sinktm.getPortID ());
	runAll ();
	view (filter);
	view (filter3);
	view (filtertm);

	// Every sample first, then every 4th, then every 12th of the 200.
	double[][] all = frame (sink, 200, 2);
	assertEquals (1.0, all[0][1], 1e-9);
	slide (webflow.modules.demo.image.plotframesp.class, 4);
	// Every 4th sample gives 50 rows, and row 2 is sample 8.
	assertEquals (all[8][0], frame (sink, 50, 2)[2][0], 1e-9);
	slide (webflow.modules.demo.image.plotframesp.class, 12);
	// With every 12th sample, row 2 is sample 24.
	assertEquals (all[24][0], frame (sink, 16, 2)[2][0], 1e-9);

	// 20x20x20 points: the XY plane at z = 10 (the window's 50%), then at z = 5 (25%). Its rows
	// are x, y, f by x then y, and f(1,10)/f(0,10) = sin(0.1(1+z))/sin(0.1z) tells its z.
	double[][] plane = frame (sink3, 400, 3);
	// Row 10 is x = 0, y = 10 and row 30 is x = 1, y = 10. At z = 10 their f ratio is
	// sin(1.1)/sin(1.0).
	assertEquals (Math.sin (1.1) / Math.sin (1.0), plane[30][2] / plane[10][2], 1e-4);
	slide (webflow.modules.demo.image.plotframe3dsp.class, 25);
	// Frames already sent at z = 10 are read past, up to 20 of them, until the ratio matches z =
	// 5.
	for (int f = 0; f < 20 && Math.abs (plane[30][2] / plane[10][2] - Math.sin (0.6) / Math.sin (0.5)) > 1e-4; f++)
	    plane = frame (sink3, 400, 3);
	assertEquals (Math.sin (0.6) / Math.sin (0.5), plane[30][2] / plane[10][2], 1e-4);

	// Every frame of the moving curve first, then every 5th.
	int t = phase (frame (sinktm, 100, 2));
	assertEquals (0, t);
	slide (webflow.modules.demo.image.plotframetm.class, 5);
	int step = 1;
	// Frames on their way before the slide still step by 1, so up to 30 frames are read until a
	// step of 5 appears.
	for (int f = 0; f < 30 && step != 5; f++)
	    {
		int next = phase (frame (sinktm, 100, 2));
		// Adding 20 keeps the step positive across the wrap: t = 17 then 2 gives (2 - 17 + 20) %
		// 20 = 5.
		step = (next - t + 20) % 20;
		t = next;
	    }
	assertEquals (5, step);
	sink.destroyPort ();
	sink3.destroyPort ();
	sinktm.destroyPort ();
    }
}
