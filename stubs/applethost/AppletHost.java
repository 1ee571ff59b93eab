// Stand-in for a web browser's applet support, which JDK 17 no longer has (java.applet is still
// there, an applet viewer is not): a plain host that lets the project's applets run.
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the applets of an HTML page, each in a window of its own, with the PARAMs, NAME and
 * CODEBASE of its APPLET tag; the code base is taken relative to the page's URL, the classes come
 * from the local class path. It is the AppletContext of every applet it runs: showDocument opens
 * the page and runs its applets in windows named by the target, replacing that target's earlier
 * windows; getApplet finds a running applet by its NAME.
 *
 *     java applethost.AppletHost PAGE-URL-OR-FILE
 */
public class AppletHost implements AppletContext {

    static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet\\s*>",
						  Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    Vector windows = new Vector();
    Hashtable streams = new Hashtable();
    boolean exitWhenEmpty;

    public static void main(String[] args) throws Exception {
	if (args.length != 1) {
	    System.err.println("usage: java applethost.AppletHost PAGE-URL-OR-FILE");
	    System.exit(2);
	}
	URL page;
	try {
	    page = new URL(args[0]);
	} catch (MalformedURLException e) {
	    page = new File(args[0]).getAbsoluteFile().toURI().toURL();
	}
	AppletHost host = new AppletHost();
	host.exitWhenEmpty = true;
	if (host.showPage(page, null).isEmpty()) System.exit(1);
    }

    /** Runs every applet of the page; returns the applets started. */
    public Vector showPage(URL page, String target) throws IOException {
	InputStream in = page.openStream();
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	byte[] buf = new byte[4096];
	for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
	in.close();
	Vector started = new Vector();
	Matcher m = APPLET.matcher(bytes.toString("ISO-8859-1"));
	while (m.find()) {
	    Hashtable params = new Hashtable();
	    Matcher p = PARAM.matcher(m.group(2));
	    while (p.find()) {
		Hashtable pa = attributes(p.group(1));
		if (pa.get("name") != null)
		    params.put(((String) pa.get("name")).toLowerCase(), pa.get("value") != null ? pa.get("value") : "");
	    }
	    try {
		started.addElement(run(page, target, attributes(m.group(1)), params));
	    } catch (Exception e) {
		System.out.println("AppletHost: cannot run the applet " + m.group(1).trim() + " of " + page + ": " + e);
		e.printStackTrace();
	    }
	}
	return started;
    }

    /** The attributes of a tag, by lower-case name. */
    static Hashtable attributes(String tag) {
	Hashtable h = new Hashtable();
	Matcher m = ATTRIBUTE.matcher(tag);
	while (m.find()) {
	    String v = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
	    h.put(m.group(1).toLowerCase(), v);
	}
	return h;
    }

    Applet run(URL page, String target, Hashtable attrs, Hashtable params) throws Exception {
	String code = (String) attrs.get("code");
	if (code.endsWith(".class")) code = code.substring(0, code.length() - 6);
	String cb = (String) attrs.get("codebase");
	URL codeBase = new URL(page, cb != null ? (cb.endsWith("/") ? cb : cb + "/") : ".");
	Applet applet = (Applet) Class.forName(code.replace('/', '.')).newInstance();
	HostWindow w = new HostWindow(applet, (String) attrs.get("name"), target, page, codeBase, params);
	w.setTitle((target != null ? target : page.toString()) + " - " + (w.name != null ? w.name : code));
	applet.setStub(w);
	applet.setPreferredSize(new Dimension(size(attrs.get("width"), 300), size(attrs.get("height"), 200)));
	w.add("Center", applet);
	w.addNotify();
	windows.addElement(w);
	w.setLocation(20 * windows.size(), 420 + 20 * windows.size());
	applet.init();
	w.pack();
	w.show();
	applet.start();
	w.active = true;
	return applet;
    }

    static int size(Object s, int dflt) {
	try {
	    return Integer.parseInt(((String) s).trim());
	} catch (Exception e) {
	    return dflt;
	}
    }

    /** Stops and destroys the window's applet and closes the window. */
    void close(HostWindow w) {
	w.active = false;
	w.applet.stop();
	w.applet.destroy();
	w.dispose();
	windows.removeElement(w);
	if (exitWhenEmpty && windows.isEmpty()) System.exit(0);
    }

    public Applet getApplet(String name) {
	for (int i = 0; i < windows.size(); i++) {
	    HostWindow w = (HostWindow) windows.elementAt(i);
	    if (name.equals(w.name)) return w.applet;
	}
	return null;
    }

    public Enumeration getApplets() {
	Vector v = new Vector();
	for (int i = 0; i < windows.size(); i++) v.addElement(((HostWindow) windows.elementAt(i)).applet);
	return v.elements();
    }

    public Image getImage(URL url) {
	return Toolkit.getDefaultToolkit().getImage(url);
    }

    public AudioClip getAudioClip(URL url) {
	return Applet.newAudioClip(url);
    }

    public void showDocument(URL url) {
	showDocument(url, null);
    }

    /** Opens the page in the background, as a browser does, replacing the target's windows. */
    public void showDocument(final URL url, final String target) {
	new Thread("AppletHost " + url) {
	    public void run() {
		if (target != null && !target.equals("_blank"))
		    for (int i = windows.size() - 1; i >= 0; i--)
			if (target.equals(((HostWindow) windows.elementAt(i)).target))
			    close((HostWindow) windows.elementAt(i));
		try {
		    showPage(url, target);
		} catch (IOException e) {
		    System.out.println("AppletHost: cannot open " + url + ": " + e);
		}
	    }
	}.start();
    }

    public void showStatus(String status) {
	System.out.println(status);
    }

    public void setStream(String key, InputStream stream) {
	if (stream == null) streams.remove(key);
	else streams.put(key, stream);
    }

    public InputStream getStream(String key) {
	return (InputStream) streams.get(key);
    }

    public Iterator getStreamKeys() {
	return streams.keySet().iterator();
    }

    /** The window of one applet, and that applet's stub. */
    class HostWindow extends Frame implements AppletStub {
	Applet applet;
	String name, target;
	URL page, codeBase;
	Hashtable params;
	boolean active;

	HostWindow(Applet a, String n, String t, URL p, URL cb, Hashtable ps) {
	    applet = a;
	    name = n;
	    target = t;
	    page = p;
	    codeBase = cb;
	    params = ps;
	}

	public boolean handleEvent(Event e) {
	    if (e.id == Event.WINDOW_DESTROY) {
		close(this);
		return true;
	    }
	    return super.handleEvent(e);
	}

	public boolean isActive() { return active; }

	public URL getDocumentBase() { return page; }

	public URL getCodeBase() { return codeBase; }

	public String getParameter(String n) { return (String) params.get(n.toLowerCase()); }

	public AppletContext getAppletContext() { return AppletHost.this; }

	public void appletResize(int width, int height) {
	    applet.setPreferredSize(new Dimension(width, height));
	    pack();
	}
    }
}
