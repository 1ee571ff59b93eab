/*
 * Tests the collab demo's DisplayModule, chatClient, ClientFrame and Dummy on their own, with no
 * collaboration session. DisplayModule is driven by hand. initialize gives the viewer HTML, whose
 * portnum VALUE is the viewer's listening port. Each of its two ports is handed the server end of
 * a local socket pair, and only then is run started on a thread of its own. The test writes images
 * into imgport and reads them back at the viewer socket and at imgport1.
 */
package webflow.modules.demo.collab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import webflow.backend.Module;

/**
 * The collab viewer modules and applets that need no collaboration session.
 */
public class DisplayModuleTest
{
	/** Runs the module's run on a thread of its own, as ModuleWrapper does. */
	static Thread start(final Module module)
	{
		// Daemon, so a run that never returns cannot keep the test JVM alive.
		Thread runner = new Thread() { public void run() { module.run(); } };
		runner.setDaemon(true);
		runner.start();
		return runner;
	}

	@Test
	public void displayModuleShowsTheImageAndPassesItOn() throws Exception
	{
		DisplayModule display = new DisplayModule();
		String html = display.initialize().getHTML();
		assertTrue(html, html.startsWith("CODE = \"webflow.modules.demo.io.OutputApplet.class\""));
		Matcher portnum = Pattern.compile("portnum VALUE = (\\d+)").matcher(html);
		assertTrue(html, portnum.find());
		// Port 0 picks a free port. Each client Socket is accepted at once and the accepted end
		// goes to the module's port, so the test keeps the other end.
		ServerSocket ss = new ServerSocket(0);
		Socket in = new Socket("localhost", ss.getLocalPort());
		display.imgport.receiveConnection(ss.accept());
		Socket out = new Socket("localhost", ss.getLocalPort());
		display.imgport1.receiveConnection(ss.accept());
		ss.close();
		Thread runner = start(display);
		Socket viewer = new Socket(InetAddress.getLocalHost().getHostName(), Integer.parseInt(portnum.group(1)));
		viewer.setSoTimeout(10000);
		out.setSoTimeout(10000);
		DataOutputStream dos = new DataOutputStream(in.getOutputStream());
		DataInputStream shown = new DataInputStream(viewer.getInputStream());
		DataInputStream passed = new DataInputStream(out.getInputStream());
		// two images over the viewer's one connection
		for (int i = 1; i <= 2; i++) {
			// Each image is width 2 and height 1, then 2 pixels of 4 bytes each, 8 bytes in all.
			// The last byte carries the round number, so each round checks a fresh image.
			dos.writeInt(2);
			dos.writeInt(1);
			dos.write(new byte[] { 1, 2, 3, 4, 5, 6, 7, (byte) i });
			// The viewer's copy starts with an int 1 before width and height; the copy passed on
			// at imgport1 has no such lead.
			assertEquals(1, shown.readInt());
			assertEquals(2, shown.readInt());
			assertEquals(1, shown.readInt());
			byte[] pixels = new byte[8];
			shown.readFully(pixels);
			assertEquals(i, pixels[7]);
			assertEquals(2, passed.readInt());
			assertEquals(1, passed.readInt());
			passed.readFully(pixels);
			assertEquals(i, pixels[7]);
		}
		// an image cut short by its sender's end is not shown or passed on in the place of the last
		dos.writeInt(2);
		dos.writeInt(1);
		dos.write(new byte[] { 1, 2, 3 });
		in.close();
		// Closing the input alone ends the run within 10 s.
		runner.join(10000);
		assertFalse(runner.isAlive());
		display.destroy();
		// The viewer next reads 0 rather than the 1 that opens an image, so the 3 bytes were never
		// forwarded.
		assertEquals(0, shown.readInt());
		in.close();
		out.close();
		viewer.close();
	}

	@Test
	public void chatClientDestroyedBeforeItsAppletConnects() throws Exception
	{
		chatClient chat = new chatClient();
		chat.initialize();
		Thread runner = start(chat);
		// Destroy comes straight after the run starts, before any applet could connect; the join
		// shows it releases the run.
		chat.destroy();
		runner.join(5000);
		assertFalse(runner.isAlive());
	}

	@Test
	public void clientFrameShowsItsStringsInOrder()
	{
		// The strings are joined with no separator of their own, so "one " and "two " give "one
		// two ".
		assertEquals("one two ", new ClientFrame(new String[] { "one ", "two " }).text.getText());
	}

	@Test
	public void destroyBeforeTheViewerConnectsClosesThePortsAndTheViewerPort() throws Exception
	{
		// Here only imgport1 gets a connection, and no viewer connects before destroy.
		DisplayModule display = new DisplayModule();
		Matcher portnum = Pattern.compile("portnum VALUE = (\\d+)").matcher(display.initialize().getHTML());
		assertTrue(portnum.find());
		ServerSocket ss = new ServerSocket(0);
		Socket out = new Socket("localhost", ss.getLocalPort());
		display.imgport1.receiveConnection(ss.accept());
		ss.close();
		Thread runner = start(display);
		display.destroy();
		out.setSoTimeout(10000);
		// End of stream shows destroy closed the output port's socket.
		assertEquals(-1, out.getInputStream().read());
		runner.join(5000); // the listener's port is free once the run's accept has returned
		try {
			// A refused connection shows the viewer listener is closed.
			new Socket("localhost", Integer.parseInt(portnum.group(1))).close();
			fail("a viewer connected to the destroyed module");
		} catch (ConnectException e) {
		}
		out.close();
	}

	@Test
	public void dummyShowsItsIntroduction()
	{
		Dummy dummy = new Dummy();
		dummy.init();
		assertTrue(((java.awt.TextArea) dummy.getComponent(0)).getText().startsWith("You are entering a Collaborative Virtual"));
	}
}
