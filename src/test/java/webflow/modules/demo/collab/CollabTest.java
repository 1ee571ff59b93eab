/*
 * Runs the collaboration modules end to end on loopback. Each test creates the server module and
 * the client modules, opens each client's applet with open, runs them, and drives the applets' AWT
 * components directly, using Wait for results that arrive from other threads. The chat, whiteboard
 * and image tests check that an action in one window shows up in the other. The last two check a
 * session created by ImageToolServer.main against a registry, and a combined chat and whiteboard
 * server. Every test destroys its server in finally, and before each test @Before waits until port
 * 4562 can be bound.
 */
package webflow.modules.demo.collab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;

import webflow.backend.MetaModule;
import applethost.AppletHost;

/**
 * The collaboration jobs on loopback: the server modules (each with its registry on 4562), the
 * front-end modules, and the applets that their HTML names, started with that HTML's parameters
 * and the web root as code base. Each test closes what it opens.
 */
public class CollabTest
{
	/**
	 * Runs the applet of a module's HTML fragment in the applet host, as a page whose code base is
	 * the web root.
	 */
	static Applet open(MetaModule module) throws Exception
	{
		File page = File.createTempFile("collab", ".html");
		// Removed when the JVM exits.
		page.deleteOnExit();
		FileWriter w = new FileWriter(page);
		// The fragment from getHTML must continue the APPLET tag opened here, whose code base is
		// the URI of src/main/web.
		w.write("<P>\n<APPLET CODEBASE=\"" + new File("src/main/web").toURI() + "\" " + module.getHTML());
		w.close();
		// The first element of the vector that showPage returns is the applet.
		return (Applet) new AppletHost().showPage(page.toURI().toURL(), "collab").elementAt(0);
	}

	/** Polls done() for up to 10 seconds. */
	static abstract class Wait
	{
		abstract boolean done() throws Exception;

		void until(String what) throws Exception
		{
			// At most 200 polls 50 ms apart, about 10 s; done is checked once more for the
			// assertion, so a success on the last poll still passes.
			for (int i = 0; i < 200 && !done(); i++)
				Thread.sleep(50);
			assertTrue(what, done());
		}
	}

	/**
	 * A registry stopped by the test before frees port 4562 when its thread has left accept.
	 */
	@Before
	public void registryPortIsFree() throws Exception
	{
		new Wait() { boolean done() {
			// Binding succeeds only once nothing holds 4562; a failed bind counts as not yet.
			try { new ServerSocket(4562).close(); return true; }
			catch (IOException e) { return false; } } }
			.until("port 4562 free");
	}

	static boolean press(java.awt.Component target, String label)
	{
		// Calls action directly, so the handler runs on the test thread before press returns; the
		// result is action's return value.
		return target.action(new Event(target, Event.ACTION_EVENT, label), label);
	}

	static int pixel(Image image, int x, int y) throws Exception
	{
		// A missing board image reads as 0, which matches none of the colours checked.
		if (image == null)
			return 0;
		int[] p = new int[1];
		// Grabs the single pixel at (x, y) in default ARGB form, such as 0xffff0000 for opaque
		// red.
		new PixelGrabber(image, x, y, 1, 1, p, 0, 1).grabPixels();
		return p[0];
	}

	@Test
	public void chatLineShowsInBothWindowsWithTheSendersName() throws Exception
	{
		ChatServer server = new ChatServer();
		server.initialize();
		// The server runs on the test thread before any client is created.
		server.run();
		try {
			Chatfrontend f1 = new Chatfrontend(), f2 = new Chatfrontend();
			final ChatUserA c1 = ((ChatApp) open(f1.initialize())).chat;
			final ChatUserA c2 = ((ChatApp) open(f2.initialize())).chat;
			f1.run();
			f2.run();
			new Wait() { boolean done() { return c1.setNameButton.isEnabled() && c2.setNameButton.isEnabled(); } }
				.until("Set Name enabled by the front end");
			assertFalse(c1.sayButton.isEnabled());
			press(c1, "Set Name");
			// Set Name before a name is typed puts a prompt into the name field.
			assertTrue(c1.nameField.getText().startsWith("Need to give a name"));
			c1.nameField.setText("alice");
			press(c1, "Set Name");
			c2.nameField.setText("bob");
			press(c2, "Set Name");
			// Say is enabled in both windows once both have set a name.
			assertTrue(c1.sayButton.isEnabled() && c2.sayButton.isEnabled());
			c1.typeField.setText("hello there");
			press(c1, "Say");
			new Wait() { boolean done() {
				return c1.messageArea.getText().equals("alice: hello there\n")
					&& c2.messageArea.getText().equals("alice: hello there\n"); } }
				.until("the line in both windows");
			// Sign Off leaves: bob's line reaches bob only.
			press(c1, "Sign Off");
			assertTrue(c1.setNameButton.isEnabled() && !c1.sayButton.isEnabled());
			c2.typeField.setText("still here?");
			press(c2, "Say");
			new Wait() { boolean done() { return c2.messageArea.getText().endsWith("bob: still here?\n"); } }
				.until("bob's line");
			// Gives any stray delivery to alice time to arrive before checking that her area still
			// holds only her own line.
			Thread.sleep(300);
			assertEquals("alice: hello there\n", c1.messageArea.getText());
			// The end of a front-end module closes its window.
			f1.destroy();
			f2.destroy();
			new Wait() { boolean done() { return !c1.isDisplayable() && !c2.isDisplayable(); } }
				.until("windows closed");
		} finally {
			server.destroy();
		}
	}

	@Test
	public void whiteBoardStrokeAndTextReachTheOtherWindow() throws Exception
	{
		WBServer server = new WBServer();
		server.initialize();
		try {
			WBClient m1 = new WBClient(), m2 = new WBClient();
			final WhiteBoardUserA u1 = ((WBApp) open(m1.initialize())).wb;
			final WhiteBoardUserA u2 = ((WBApp) open(m2.initialize())).wb;
			// the editor runs all modules at once: the windows may join before the server runs
			m1.run();
			m2.run();
			server.run();
			new Wait() { boolean done() { return u1.connected && u2.connected; } }.until("both joined");
			// red, the fourth brush (8 pixels), free hand from (20,30) to (80,30)
			u1.controls.mouseDown(null, 40, 10);
			u1.controls.mouseDown(null, 255, 10);
			// The choice is recorded in these fields; bs_offset 3 is the fourth brush, counting
			// from 0.
			assertEquals(8, u1.coll_offset);
			assertEquals(3, u1.bs_offset);
			u1.drawingArea.mouseDown(null, 20, 30);
			u1.drawingArea.mouseDrag(null, 80, 30);
			u1.drawingArea.mouseUp(null, 80, 30);
			new Wait() { boolean done() throws Exception {
				// The stroke runs along y = 30; y 33 and y 27 lie within the 8-pixel brush, on the
				// remote and the local board.
				return pixel(u2.drawingArea.board, 50, 33) == 0xffff0000
					&& pixel(u1.drawingArea.board, 50, 27) == 0xffff0000; } }
				.until("the red stroke on both boards");
			// y 40 is 10 pixels from the stroke and must stay opaque white.
			assertEquals(0xffffffff, pixel(u2.drawingArea.board, 50, 40));
			// blue text typed in the second window
			u2.controls.mouseDown(null, 100, 10);
			u2.controls.mouseDown(null, 130, 50);
			assertEquals(2, u2.drawtype);
			u2.drawingArea.mouseDown(null, 20, 120);
			// A press on the board in draw type 2 enters text mode; Enter below ends it.
			assertTrue(u2.textmode);
			u2.drawingArea.keyDown(null, 'W');
			u2.drawingArea.keyDown(null, 'W');
			u2.drawingArea.keyDown(null, Event.ENTER);
			assertFalse(u2.textmode);
			new Wait() { boolean done() throws Exception {
				// Searches x 20 to 44 and y 105 to 120, the area just above the text's point (20,
				// 120), for a blue pixel.
				for (int x = 20; x < 45; x++)
					for (int y = 105; y < 121; y++)
						if (pixel(u1.drawingArea.board, x, y) == 0xff0000ff)
							return true;
				return false; } }
				.until("the blue text on the first board");
			// The first window's command line must end with the text command it received.
			assertTrue(u1.commandLine, u1.commandLine.endsWith(" TEXT BLUE WW 20 120\n"));
			// closing a window leaves the session and closes that window only
			u2.postEvent(new Event(u2, Event.WINDOW_DESTROY, null));
			// WINDOW_DESTROY closes that window at once, while u1 stays open.
			assertFalse(u2.isDisplayable());
			m1.destroy();
			m2.destroy();
			new Wait() { boolean done() { return !u1.isDisplayable() && !u2.isDisplayable(); } }
				.until("windows closed");
		} finally {
			server.destroy();
		}
	}

	@Test
	public void imageToolFiltersLocallyThenInEveryWindowAfterCollaborate() throws Exception
	{
		ImageServer server = new ImageServer();
		server.initialize();
		server.run();
		try {
			ImageClient m1 = new ImageClient(), m2 = new ImageClient();
			final ImageToolUser u1 = ((ImgApp) open(m1.initialize())).img;
			final ImageToolUser u2 = ((ImgApp) open(m2.initialize())).img;
			m1.run();
			m2.run();
			new Wait() { boolean done() { return u1.bt[1].isEnabled() && u2.bt[1].isEnabled(); } }
				.until("filter buttons enabled by the front end");
			// frog is u2's image before any filter; negative is the result the negative filter
			// gives on a copy of it.
			final int[] frog = (int[]) u2.pixel.clone();
			final int[] negative = new gjt.filter.negFilter().filter((int[]) frog.clone(), u2.imgw, u2.imgh);
			// alone, a filter changes only its own window
			press(u1, "negative");
			// While the windows are not collaborating, only u1 changes.
			assertEquals(negative[0], u1.pixel[0]);
			assertEquals(frog[0], u2.pixel[0]);
			u1.nameField.setText("ann");
			press(u1, "Collaborate");
			u2.nameField.setText("ben");
			press(u2, "Collaborate");
			assertFalse(u1.disconnected || u2.disconnected);
			press(u2, "negative");
			// After both collaborate, u2's negative reaches both windows: u2 becomes negative, and
			// u1, already negated, is expected back at frog's value.
			new Wait() { boolean done() { return u1.pixel[0] == frog[0] && u2.pixel[0] == negative[0]; } }
				.until("the filter applied in both windows");
			u1.typeField.setText("look");
			press(u1, "Say");
			new Wait() { boolean done() {
				// The sender name has digits after ann; both message areas must hold the same
				// text.
				return u2.messageArea.getText().matches("ann\\d+: look\n")
					&& u1.messageArea.getText().equals(u2.messageArea.getText()); } }
				.until("the chat line in both windows");
			m1.destroy();
			m2.destroy();
			new Wait() { boolean done() { return !u1.isDisplayable() && !u2.isDisplayable(); } }
				.until("windows closed");
		} finally {
			server.destroy();
		}
	}

	@Test
	public void imageToolServerMainCreatesTheSessionAgainstARunningRegistry() throws Exception
	{
		RegistryModule registry = new RegistryModule();
		registry.init();
		// The port comes from a socket bound to port 0 and then closed; both the session URL and
		// main's -port use it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		String url = "coll://" + java.net.InetAddress.getLocalHost().getHostName() + ":" + port
			+ "/socket/Session/ImageToolSession";
		try {
			// main creates the session that the URL names; the test then joins it and its two
			// channels with a client named carl, and leaves.
			ImageToolServer.main(new String[] { "-server", java.net.InetAddress.getLocalHost().getHostName(),
				"-port", "" + port, "-type", "socket" });
			SharedData.Session session = SharedData.SessionFactory.createSession(url);
			ImageToolClient client = new ImageToolClient("carl");
			session.join(client);
			SharedData.Channel.join(session, "ImageToolChannel", client);
			SharedData.Channel.join(session, "ChChannel", client);
			session.leave(client);
		} finally {
			// The session is deleted and the registry stopped even when a step fails.
			SharedData.SessionFactory.deleteSession(url);
			registry.stop();
		}
	}

	@Test
	public void chatWBServerServesTheChatAndWhiteBoardWindows() throws Exception
	{
		ChatWBServer server = new ChatWBServer();
		server.initialize();
		try {
			Chatfrontend f = new Chatfrontend();
			WBClient m = new WBClient();
			final ChatUserA c = ((ChatApp) open(f.initialize())).chat;
			final WhiteBoardUserA u = ((WBApp) open(m.initialize())).wb;
			f.run();
			m.run();
			// As in the whiteboard test, the clients run before the server.
			server.run();
			new Wait() { boolean done() { return c.setNameButton.isEnabled() && u.connected; } }
				.until("whiteboard joined, Set Name enabled");
			c.nameField.setText("dora");
			press(c, "Set Name");
			// Say being enabled shows that the chat join succeeded.
			assertTrue("chat joined", c.sayButton.isEnabled());
			f.destroy();
			m.destroy();
			new Wait() { boolean done() { return !c.isDisplayable() && !u.isDisplayable(); } }
				.until("windows closed");
		} finally {
			server.destroy();
		}
	}
}
