/*
 * Starts a WebFlow server on a free port with a copy of the module list, then drives its session
 * manager with plain HTTP queries, following each "OK" reply to the given port to read an SMreply.
 * start_session returns four lines (host, port, module list URL, ClientID), and every later query
 * reuses them, with the ClientID in each query. The tests check module creation by kind, then wire
 * and run two image modules with the test's own ports at both ends, then tear everything down.
 * They read the module manager's list and this process's half-closed sockets to see what was left
 * behind.
 */
package webflow.backend.WFSession;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import webflow.backend.ConnectionManager;
import webflow.backend.ID;
import webflow.backend.ImgData;
import webflow.backend.InputPort;
import webflow.backend.OutputPort;
import webflow.backend.SMreply;
import webflow.backend.ServerAddress;
import webflow.backend.WebFlowServer;

/** The session manager over HTTP, spoken as webflow.frontend.WebEditor speaks it. */
public class SessionManagerTest {

    /**
     * Shared by all tests: startServer sets them once before any test, and stopServer stops the
     * server after the last one.
     */
    static Server server;
    static String base, smURL;

    @BeforeClass
    public static void startServer() throws Exception {
	// Binding port 0 lets the OS pick an unused port; the socket is closed again so the server can
	// bind the same number.
	ServerSocket free = new ServerSocket(0);
	int port = free.getLocalPort();
	free.close();
	// the shipped module list, its server column pointed at this test's port
	File root = Files.createTempDirectory("webroot").toFile();
	String list = new String(Files.readAllBytes(new File("src/main/web/modules.txt").toPath()));
	// Every ":9080" in the shipped list becomes the test port, so the module entries point back at
	// this server; the copy lives in a temporary web root that is handed to WebFlowServer.start.
	Files.write(new File(root, "modules.txt").toPath(), list.replace(":9080", ":" + port).getBytes());
	server = WebFlowServer.start(port, root.getPath());
	base = "http://modules.example:" + port;
	smURL = base + "/SessionManager";
    }

    @AfterClass
    public static void stopServer() throws Exception {
	server.stop();
    }

    /**
     * Reads exactly that many lines from the reply; if the body ends early, readLine gives null
     * for the remaining entries rather than throwing.
     */
    static String[] get(String query, int lines) throws Exception {
	BufferedReader in = new BufferedReader(new InputStreamReader(new URL(smURL + query).openStream()));
	String[] r = new String[lines];
	for(int i = 0; i < lines; i++) r[i] = in.readLine();
	in.close();
	return r;
    }

    /** start_session: host, port, module list URL, ClientID. */
    static String[] startSession() throws Exception {
	return get("?cmd=start_session", 4);
    }

    /** WebEditor.requestFromServer: "OK" and a port, then an SMreply from hostName:port; else null. */
    static SMreply request(String[] session, String query) throws Exception {
	// session[3] is the ClientID from start_session; with an unknown one the first line is not OK
	// and the method returns null.
	String[] r = get("?cmd=" + query + "&ClientID=" + session[3], 2);
	if(!"OK".equals(r[0])) return null;
	// The reply comes over a separate TCP connection to the session's host (session[0]) at the
	// port on the second line; the 20 s read timeout stops a missing reply from hanging the test.
	Socket s = new Socket(session[0], Integer.parseInt(r[1]));
	s.setSoTimeout(20000);
	SMreply reply = new SMreply();
	reply.fromStream(new DataInputStream(s.getInputStream()));
	s.close();
	return reply;
    }

    /** ModuleManager's list of the modules it holds. */
    static String running() throws Exception {
	return new String(new URL(base + "/mm.txt?cmd=get_running_modules").openStream().readAllBytes());
    }

    /** This process's sockets whose peer has closed and that it has not closed itself. */
    static int halfClosed() throws Exception {
	// First collects the link target of each open descriptor, which for a socket has the form
	// socket:[inode].
	Vector sockets = new Vector();
	File[] fds = new File("/proc/self/fd").listFiles();
	for(int i = 0; fds != null && i < fds.length; i++) {
	    try {
		sockets.addElement(Files.readSymbolicLink(fds[i].toPath()).toString());
	    } catch(java.io.IOException e) {} // closed meanwhile
	}
	int n = 0;
	String[] tables = {"/proc/net/tcp", "/proc/net/tcp6"};
	for(int t = 0; t < tables.length; t++) {
	    BufferedReader in = new BufferedReader(new java.io.FileReader(tables[t]));
	    // The first line of each table is a header and is discarded.
	    String line = in.readLine();
	    while((line = in.readLine()) != null) {
		// After splitting, column 3 is the state in hex and column 9 the socket inode; 08 is
		// CLOSE_WAIT, and a socket counts only if its inode is among this process's descriptors.
		String[] f = line.trim().split("\\s+");
		if(f[3].equals("08") && sockets.contains("socket:[" + f[9] + "]")) n++; // CLOSE_WAIT
	    }
	    in.close();
	}
	return n;
    }

    static SMreply newModule(String[] session, String name) throws Exception {
	// The name is qualified under webflow.modules.demo, so "image.BWFilter" becomes
	// webflow.modules.demo.image.BWFilter.
	return request(session, "new_module&name=webflow.modules.demo." + name);
    }

    static String connect(ID from, ID to, ID mFrom, ID mTo) {
	// Each ID is sent as its string and int parts; for example, a source ID with string p and int
	// 2 gives fromStr=p&fromVal=2.
	return "connect&fromStr=" + from.getString() + "&fromVal=" + from.getInt()
	    + "&toStr=" + to.getString() + "&toVal=" + to.getInt()
	    + "&mIDfromStr=" + mFrom.getString() + "&mIDfromVal=" + mFrom.getInt()
	    + "&mIDtoStr=" + mTo.getString() + "&mIDtoVal=" + mTo.getInt();
    }

    @Test
    public void startSessionGivesClientAndModuleList() throws Exception {
	String[] s = startSession();
	assertNotNull(s[3]);
	// Two sessions must get different ClientIDs.
	assertNotEquals(s[3], startSession()[3]);
	String list = new String(new URL(s[2]).openStream().readAllBytes());
	assertTrue(list.contains("webflow.modules.demo.image.BWFilter " + base.substring(7)
				 + " webflow.frontend.WebNodeImgF"));
	// a request without a known ClientID gets no "OK"
	assertNull(request(new String[] {s[0], s[1], s[2], "nobody"}, "run_modules"));
    }

    @Test
    public void newModuleRepliesByKind() throws Exception {
	String[] s = startSession();
	// A baseline, so sockets half-closed by earlier tests do not count against this one.
	int open = halfClosed();
	SMreply filter = newModule(s, "image.BWFilter");
	// A plain module gets status 1, a module ID and two port IDs; the viewer module below gets
	// status 2, one port and an HTML key used to fetch its viewer page.
	assertEquals(1, filter.getStatus());
	assertNotNull(filter.getModuleID());
	assertEquals(2, filter.getPortList().size());
	assertTrue(filter.getPortList().elementAt(0) instanceof ID);

	SMreply viewer = newModule(s, "io.InputModule");
	assertEquals(2, viewer.getStatus());
	assertEquals(1, viewer.getPortList().size());
	String page = String.join("\n", get("?cmd=get_viewer&viewerID=" + viewer.getHtmlKey()
					      + "&ClientID=" + s[3], 3));
	assertTrue(page, page.contains("<P><APPLET NAME=\"" + viewer.getModuleID() + "\" CODE = "));

	// An unknown class gives status 0.
	assertEquals(0, newModule(s, "image.NoSuchFilter").getStatus());
	assertTrue(running().contains("InputModule"));
	// destroy_modules removes the session's modules from the module manager's list.
	assertEquals(1, request(s, "destroy_modules").getStatus());
	assertFalse(running().contains("BWFilter"));
	assertFalse(running().contains("InputModule"));
	// the session manager closed its connection to the module server after each request
	assertTrue(halfClosed() < open + 2);
    }

    @Test(timeout = 60000)
    public void imageGoesThroughConnectedModules() throws Exception {
	String[] s = startSession();
	SMreply bw = newModule(s, "image.BWFilter");       // ports: 0 out, 1 in
	SMreply neg = newModule(s, "image.Negative");
	Vector bwPorts = bw.getPortList(), negPorts = neg.getPortList();
	// BWFilter's output (index 0) feeds Negative's input (index 1).
	assertEquals(1, request(s, connect((ID)bwPorts.elementAt(0), (ID)negPorts.elementAt(1),
					   bw.getModuleID(), neg.getModuleID())).getStatus());

	// the test's own ports feed the first module and read the second
	ServerAddress cm = new ServerAddress(base + "/cm.txt");
	OutputPort src = new OutputPort("ImgData");
	InputPort dst = new InputPort("ImgData");
	// Through the ConnectionManager at cm.txt, the test's output port goes to BWFilter's input and
	// its input port to Negative's output.
	assertTrue(ConnectionManager.connect(cm.getHostName(), cm.getPortNumber(), src.getPortID(),
			 (ID)bwPorts.elementAt(1), cm.getHostName(), cm.getPortNumber()));
	assertTrue(ConnectionManager.connect(cm.getHostName(), cm.getPortNumber(), dst.getPortID(),
			 (ID)negPorts.elementAt(0), cm.getHostName(), cm.getPortNumber()));

	assertEquals(1, request(s, "run_modules").getStatus());
	src.send(new ImgData(new byte[] {(byte)255, (byte)255, 0, 0}, 1, 1));   // red
	ImgData out = (ImgData)dst.receive();
	// grey negative (255 - 0.3*255), then negative again: about 0.3*255 in each colour
	assertEquals(1, out.width);
	// Bytes 1 to 3 of the single pixel must be equal, that is, a grey.
	assertEquals(out.pixels[1], out.pixels[2]);
	assertEquals(out.pixels[1], out.pixels[3]);
	// Bytes are signed, so & 0xff gives 0..255; 0.3*255 = 76.5, hence 77 with a tolerance of 1.
	assertTrue("" + out.pixels[1], Math.abs((out.pixels[1] & 0xff) - 77) <= 1);

	// destroy_module removes one; a second time it is not found
	String one = "destroy_module&string=" + bw.getModuleID().getString()
	    + "&value=" + bw.getModuleID().getInt();
	assertEquals(1, request(s, one).getStatus());
	// Status 0 the second time, since the module is already gone.
	assertEquals(0, request(s, one).getStatus());
	// The test's own ports are closed before end_session.
	src.destroyPort();
	dst.destroyPort();

	// end_session destroys the rest and forgets the client
	assertEquals("OK", get("?cmd=end_session&ClientID=" + s[3], 1)[0]);
	// After end_session the ClientID is unknown, so the request gets no OK and returns null.
	assertNull(request(s, "run_modules"));
	assertFalse(running().contains("Negative"));
    }
}
