package applethost;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;

import org.junit.Test;

public class AppletHostTest {

    public static class Probe extends Applet {
	public String color;
	public boolean destroyed;
	public void init() { color = getParameter("color"); }
	public void destroy() { destroyed = true; }
    }

    static URL page(String name, String appletName) throws Exception {
	File f = File.createTempFile(name, ".html");
	f.deleteOnExit();
	FileWriter w = new FileWriter(f);
	w.write("<html><body><P><APPLET CODE = \"applethost.AppletHostTest$Probe.class\" NAME=" + appletName
		+ " CODEBASE='lib' WIDTH=60 HEIGHT=40>\n<PARAM NAME=\"Color\" VALUE=\"red " + appletName
		+ "\"></APPLET></P></body></html>");
	w.close();
	return f.toURI().toURL();
    }

    @Test
    public void runsThePageAppletsAndShowDocumentReplacesTheTargetsWindows() throws Exception {
	AppletHost host = new AppletHost();
	URL first = page("first", "one");
	host.showPage(first, null);
	Probe one = (Probe) host.getApplet("one");
	assertEquals("red one", one.color);
	assertTrue(one.isActive());
	assertEquals(new URL(first, "lib/"), one.getCodeBase());
	assertSame(host, one.getAppletContext());

	host.showDocument(page("second", "two"), "viewer");
	Probe two = null;
	for (int i = 0; i < 100 && (two = (Probe) host.getApplet("two")) == null; i++) Thread.sleep(50);
	assertEquals("red two", two.color);
	host.showDocument(page("third", "three"), "viewer");
	for (int i = 0; i < 100 && host.getApplet("three") == null; i++) Thread.sleep(50);
	assertTrue(two.destroyed);
	assertNull(host.getApplet("two"));
	assertNotNull(host.getApplet("one"));

	host.close((AppletHost.HostWindow) host.windows.elementAt(1));
	host.close((AppletHost.HostWindow) host.windows.elementAt(0));
    }
}
