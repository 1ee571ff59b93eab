/*
 * Runs the WebFlow editor applet in an applet host against an in-process HTTP server that imitates
 * the session manager, drives the editor's windows with posted AWT events, and checks the queries
 * the editor sent. answer serves the module list and the editor page without recording them and
 * records every other query in requests. Module commands get "OK" and a port from serve, which
 * hands out one SMreply, built by reply, over a one-shot socket. served and closed count those
 * sockets, so the test can end by checking that the editor closed each one. frame, find, press,
 * mouse and click locate windows and controls and synthesize the events.
 */
package webflow.frontend;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import applethost.AppletHost;
import webflow.backend.ID;
import webflow.backend.SMreply;

/**
 * The editor page run by the applet host against a small session manager: it records each
 * request and answers the way the editor expects (four lines for start_session; "OK" and a port
 * that then sends one SMreply for the module commands; the second module has a viewer, the third
 * no ports).
 */
public class WebFlowEditorTest {

    /**
     * Raw query strings in arrival order, added by the HTTP server's handler; the test checks both
     * membership and position.
     */
    Vector requests = new Vector();
    HttpServer http;
    /**
     * Set before the editor page is fetched, because the page and the start_session reply both
     * embed it.
     */
    int port;
    /**
     * Counts new_module requests; reply uses the count to choose the kind of reply.
     */
    int modules;
    volatile int served, closed; // the reply connections opened, and those that the editor closed

    public static class Viewer extends Applet {
	/**
	 * Static, so the test can see that the host stopped the viewer applet created from the
	 * get_viewer page.
	 */
	static boolean stopped;
	public void stop() { stopped = true; }
    }

    void answer(HttpExchange ex) throws IOException {
	String path = ex.getRequestURI().getPath();
	String query = ex.getRequestURI().getRawQuery();
	// Takes the letters and underscores after a leading cmd=, so "cmd=new_module&ClientID=c1"
	// gives new_module; a query not starting with cmd= does not match, stays whole and falls to
	// the default branch.
	String cmd = (query == null) ? "" : query.replaceAll("^cmd=([a-z_]*).*", "$1");
	String body;
	if (path.equals("/modules.txt"))
	    body = "webflow.modules.demo.image.FlipFilter modules.example:9080 webflow.frontend.DualPortRep\n"
		+ "webflow.modules.demo.HPF.HPF0 modules.example:9080 webflow.frontend.NoPortRep\n";
	else if (path.equals("/editor.html"))
	    body = "<APPLET CODE=webflow.frontend.WebFlowEditor.class WIDTH=100 HEIGHT=30>"
		+ "<PARAM NAME=SM_URL VALUE=http://localhost:" + port + "/sm>"
		+ "<PARAM NAME=SpawnFrame VALUE=true><PARAM NAME=SpawnPalette VALUE=true></APPLET>";
	else {
	    // Only queries to paths other than the module list and the page are recorded.
	    requests.addElement(query);
	    if (cmd.equals("start_session"))
		body = "localhost\n" + port + "\nhttp://localhost:" + port + "/modules.txt\nc1\n";
	    else if (cmd.equals("get_viewer"))
		body = "<P><APPLET CODE=\"webflow.frontend.WebFlowEditorTest$Viewer.class\" NAME=\"m:2\" WIDTH=50 HEIGHT=50></APPLET>";
	    else if (cmd.equals("end_session"))
		body = "ended\n";
	    else
		body = "OK\n" + serve(reply(cmd)) + "\n";
	}
	byte[] b = body.getBytes();
	ex.sendResponseHeaders(200, b.length);
	ex.getResponseBody().write(b);
	ex.close();
    }

    SMreply reply(String cmd) {
	// Any command other than new_module gets status 1.
	if (!cmd.equals("new_module")) return new SMreply(1, cmd);
	// The nth module gets module ID m:n and port IDs p(2n) and p(2n+1): module 1 has p2 and p3,
	// module 2 has p4 and p5, and module 3 has none. Only module 2 gets status 2, with HTML key 7,
	// which the editor sends back as viewerID.
	modules++;
	if (modules == 3) return new SMreply(1, new ID("m", 3), new Vector()); // no ports
	Vector ports = new Vector();
	ports.addElement(new ID("p", 2 * modules));
	ports.addElement(new ID("p", 2 * modules + 1));
	if (modules == 2) return new SMreply(2, new ID("m", 2), ports, 7, "win");
	return new SMreply(1, new ID("m", modules), ports);
    }

    int serve(final SMreply r) throws IOException {
	// Backlog 1 on loopback: one connection per reply.
	final ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
	served++;
	new Thread() {
	    public void run() {
		try {
		    // Writes the reply, then waits up to 5 s for the editor to close its end; closed is
		    // incremented only on a read of -1, so a timeout or stray data leaves it unchanged.
		    Socket s = ss.accept();
		    r.toStream(s.getOutputStream());
		    s.setSoTimeout(5000);
		    if (s.getInputStream().read() == -1)
			synchronized (WebFlowEditorTest.this) { closed++; }
		    s.close();
		    ss.close();
		} catch (IOException e) {
		}
	    }
	}.start();
	// Returned at once, before the accept, so answer can put the port in the OK reply.
	return ss.getLocalPort();
    }

    static Frame frame(String title) {
	// Only displayable frames match, so frames already disposed are skipped; the title must match
	// exactly, including trailing spaces.
	Frame[] fs = Frame.getFrames();
	for (int i = 0; i < fs.length; i++)
	    if (fs[i].isDisplayable() && title.equals(fs[i].getTitle())) return fs[i];
	return null;
    }

    static Component find(Container c, String label) {
	Component[] cs = c.getComponents();
	for (int i = 0; i < cs.length; i++) {
	    if (cs[i] instanceof Button && label.equals(((Button) cs[i]).getLabel())) return cs[i];
	    if (cs[i] instanceof Checkbox && label.equals(((Checkbox) cs[i]).getLabel())) return cs[i];
	    // Depth-first; returns the first Button or Checkbox with the label.
	    Component in = (cs[i] instanceof Container) ? find((Container) cs[i], label) : null;
	    if (in != null) return in;
	}
	return null;
    }

    static void press(Container c, String label) {
	Component b = find(c, label);
	// Throws NullPointerException when no component has the label.
	b.postEvent(new Event(b, Event.ACTION_EVENT, label));
    }

    static void mouse(Component c, int id, int x, int y, int clicks) {
	// The arguments are target, time, id, x, y, key and modifiers, with key and modifiers 0;
	// clickCount is set separately because this constructor does not take it.
	Event e = new Event(c, System.currentTimeMillis(), id, x, y, 0, 0);
	e.clickCount = clicks;
	c.postEvent(e);
    }

    static void click(Component c, int x, int y) {
	mouse(c, Event.MOUSE_DOWN, x, y, 1);
	mouse(c, Event.MOUSE_UP, x, y, 1);
    }

    @After
    public void stop() {
	Frame[] fs = Frame.getFrames();
	// Disposes every frame, including any left open by a failing test, then stops the server
	// without delay.
	for (int i = 0; i < fs.length; i++) fs[i].dispose();
	if (http != null) http.stop(0);
    }

    @Test
    public void placeConnectRunDeleteAndQuitThroughTheSessionManager() throws Exception {
	// The port is read back before the page is requested, because answer writes it into the page.
	http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
	port = http.getAddress().getPort();
	http.createContext("/", new HttpHandler() {
	    public void handle(HttpExchange ex) throws IOException { answer(ex); }
	});
	http.start();
	AppletHost host = new AppletHost();
	host.showPage(new URL("http://localhost:" + port + "/editor.html"), null);
	// Showing the page starts the editor, whose first session-manager query must be start_session.
	assertEquals("cmd=start_session", requests.elementAt(0));
	Frame drawing = frame("WebFlow Graph Editor");
	Frame palette = frame("WebFlow Modules ");
	Component panel = drawing.getComponent(0);
	assertNotNull(frame("WebFlow Control "));

	// The module tree: package demo, package image, module FlipFilter; a click places it.
	press(palette, "demo");
	press(palette, "image");
	press(palette, "FlipFilter");
	// With FlipFilter chosen in the palette, a click on the drawing panel places it and sends
	// new_module with the ClientID c1 from start_session.
	click(panel, 100, 100);
	assertTrue(requests.contains("cmd=new_module&ClientID=c1&name=webflow.modules.demo.image.FlipFilter"));
	press(palette, "FlipFilter");
	click(panel, 250, 100);
	// Module 2 has status 2, so the editor fetches its viewer page, which names the applet m:2;
	// polls up to 100 × 50 ms.
	for (int i = 0; i < 100 && host.getApplet("m:2") == null; i++) Thread.sleep(50);
	assertNotNull(host.getApplet("m:2"));
	assertTrue(requests.contains("cmd=get_viewer&viewerID=7&ClientID=c1"));

	// A module with no ports is placed as a node; a click on it and Delete destroy its module.
	press(palette, "Up");
	press(palette, "HPF");
	press(palette, "HPF0");
	click(panel, 100, 250);
	// The first click places HPF0 (module 3, no ports); the second, 5 pixels inside it, selects it
	// so that Delete applies to it.
	click(panel, 105, 255);
	panel.postEvent(new Event(panel, 0, Event.KEY_PRESS, 0, 0, Event.DELETE, 0));
	assertTrue(requests.contains("cmd=destroy_module&ClientID=c1&string=m&value=3"));

	// Drag from node 1's port 0 (the disc at its right) to node 2's port 1 (the arc at its left).
	FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(new Font("TimesRoman", Font.PLAIN, 12));
	// w is FlipFilter's label width in 12-point TimesRoman plus 5; the press at x = 100 + w and
	// the release at x = 235 are the two port positions named above, both on row y.
	int w = fm.stringWidth("FlipFilter") + 5, y = 100 - (fm.getHeight() + 5) / 2 + 10;
	mouse(panel, Event.MOUSE_DOWN, 100 + w, y, 1);
	mouse(panel, Event.MOUSE_DRAG, 200, y, 1);
	mouse(panel, Event.MOUSE_UP, 250 - 15, y, 1);
	// Port values follow reply's numbering: node 1's port 0 is p2 and node 2's port 1 is p5.
	assertTrue(requests.contains("cmd=connect&ClientID=c1&fromStr=p&fromVal=2&toStr=p&toVal=5"
				     + "&mIDfromStr=m&mIDfromVal=1&mIDtoStr=m&mIDtoVal=2"));

	// A double click (clickCount 2) on node 1 opens its Module Data window.
	mouse(panel, Event.MOUSE_DOWN, 100 + w / 2, 105, 2);
	assertNotNull(frame("Module Data"));

	ControlPanel control = (ControlPanel) frame("WebFlow Control ").getComponent(0);
	Checkbox run = (Checkbox) find(control, "run");
	// run is selected in its group, then its action event is posted, which must send run_modules.
	control.group.setSelectedCheckbox(run);
	run.postEvent(new Event(run, Event.ACTION_EVENT, Boolean.TRUE));
	assertTrue(requests.contains("cmd=run_modules&ClientID=c1"));

	// Deleting the selected node destroys its module and stops its viewer.
	click(panel, 250 + w / 2, 105);
	panel.postEvent(new Event(panel, 0, Event.KEY_PRESS, 0, 0, Event.DELETE, 0));
	// Node 2 is the viewer module, so deleting it must also stop the Viewer applet.
	assertTrue(requests.contains("cmd=destroy_module&ClientID=c1&string=m&value=2"));
	assertTrue(Viewer.stopped);

	// The control panel's destroy destroys all modules and clears the view: node 1 is gone too.
	Checkbox destroy = (Checkbox) find(control, "destroy");
	control.group.setSelectedCheckbox(destroy);
	destroy.postEvent(new Event(destroy, Event.ACTION_EVENT, Boolean.TRUE));
	assertTrue(requests.contains("cmd=destroy_modules&ClientID=c1"));
	// After destroy_modules the view is empty, so a click where node 1 was followed by Delete must
	// send nothing and the count stays the same.
	int destroyed = requests.size();
	click(panel, 100 + w / 2, 105);
	panel.postEvent(new Event(panel, 0, Event.KEY_PRESS, 0, 0, Event.DELETE, 0));
	assertEquals(destroyed, requests.size());

	// File > Quit destroys the modules, ends the session and closes the windows.
	int before = requests.size();
	// Item 6 of the first menu is used as Quit.
	MenuItem quit = drawing.getMenuBar().getMenu(0).getItem(6);
	drawing.postEvent(new Event(quit, Event.ACTION_EVENT, quit.getLabel()));
	// Quit must send destroy_modules and then end_session, one right after the other.
	assertEquals("cmd=destroy_modules&ClientID=c1", requests.elementAt(before));
	assertEquals("cmd=end_session&ClientID=c1", requests.elementAt(before + 1));
	assertFalse(drawing.isDisplayable());
	assertFalse(palette.isDisplayable());
	// Waits up to 5 s for the reply threads to see the editor close each socket; every socket
	// served must end up closed.
	for (int i = 0; i < 100 && closed < served; i++) Thread.sleep(50);
	assertEquals(served, closed);
    }
}
