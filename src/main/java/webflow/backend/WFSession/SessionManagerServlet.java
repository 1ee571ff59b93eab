package webflow.backend.WFSession;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

import javax.servlet.GenericServlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import webflow.backend.Diagnostic;
import webflow.backend.ID;
import webflow.backend.WFlowSession;
import webflow.util.Action;
import webflow.util.Workers.Worker;
import webflow.util.Workers.WorkerPool;
import webflow.util.Workers.WorkerPoolFullException;

/**
   The session manager that the editor (webflow.frontend.WebEditor) talks to, one request
   parameter "cmd" a request. start_session answers four lines: host, port, module list URL and
   ClientID. The service commands answer "OK" and a port; the service, run by a Worker, then
   sends one SMreply to the client that connects to that port. get_viewer answers the viewer
   page of a module, end_session one line.
*/
public class SessionManagerServlet extends GenericServlet {

    Hashtable  sessions = new Hashtable();   // ClientID -> WFlowSession
    WorkerPool pool;
    Diagnostic diag;
    String     hostName;
    int        lastClient = 0;

    public void init(ServletConfig config) throws ServletException {
	super.init(config);
	diag = new Diagnostic("sm.diag");
	pool = new WorkerPool();
	pool.setDaemon(true);
	pool.start();
	try {
	    hostName = InetAddress.getLocalHost().getHostName();
	} catch (UnknownHostException e) {
	    hostName = "localhost";
	}
    }

    public void service(ServletRequest req, ServletResponse resp)
	throws ServletException, IOException {

	String cmd = req.getParameter("cmd");
	resp.setContentType("get_viewer".equals(cmd) ? "text/html" : "text/plain");
	PrintStream out = new PrintStream(resp.getOutputStream());

	if("start_session".equals(cmd)){
	    String listURL = req.getScheme() + "://" + req.getServerName() + ":"
		+ req.getServerPort() + "/modules.txt";
	    String clientID;
	    synchronized(this){
		clientID = "client" + (++lastClient);
		sessions.put(clientID, new WFlowSession(clientID, listURL, diag));
	    }
	    out.println(hostName);
	    out.println(req.getServerPort());
	    out.println(listURL);
	    out.println(clientID);
	    out.flush();
	    return;
	}

	String clientID = req.getParameter("ClientID");
	WFlowSession session = (clientID == null) ? null : (WFlowSession)sessions.get(clientID);
	if(session == null){
	    out.println("No session " + clientID);
	} else if("new_module".equals(cmd)){
	    startService(new ServiceNewModule(req.getParameter("name"), session), out);
	} else if("connect".equals(cmd)){
	    startService(new ServiceConnect(readID(req, "fromStr", "fromVal"),
					    readID(req, "toStr", "toVal"),
					    readID(req, "mIDfromStr", "mIDfromVal"),
					    readID(req, "mIDtoStr", "mIDtoVal"), session), out);
	} else if("run_modules".equals(cmd)){
	    startService(new ServiceRunModules(session), out);
	} else if("destroy_modules".equals(cmd)){
	    startService(new ServiceDestroyModules(session), out);
	} else if("destroy_module".equals(cmd)){
	    startService(new ServiceDestroyModule(readID(req, "string", "value"), session), out);
	} else if("refresh".equals(cmd)){
	    out.println("OK");
	    out.println(session.getModuleIds().size());
	} else if("get_viewer".equals(cmd)){
	    WFlowSession.ModuleEntry e =
		session.getModule(Integer.parseInt(req.getParameter("viewerID")));
	    if(e == null || e.metaModule.getHTML() == null){
		out.println("<HTML><BODY>No viewer</BODY></HTML>");
	    } else {
		// The module's fragment starts at CODE and closes the APPLET and P tags; the applet
		// is named by the module ID, as WebEditor.destroyModule looks it up.
		out.println("<HTML><HEAD><TITLE>" + e.metaModule.getName() + "</TITLE></HEAD><BODY>");
		out.print("<P><APPLET NAME=\"" + e.metaModule.getModuleID() + "\" ");
		out.print(e.metaModule.getHTML());
		out.println("</BODY></HTML>");
	    }
	} else if("end_session".equals(cmd)){
	    new ServiceEndSession(session).service();
	    sessions.remove(clientID);
	    out.println("OK");
	} else {
	    out.println("Unknown command " + cmd);
	}
	out.flush();
    }

    /** Answers "OK" and the service's port, and hands the service to a worker. */
    void startService(SessionServices s, PrintStream out) throws IOException {
	int port = s.listen();
	Worker w;
	try {
	    w = pool.getWorker();
	} catch (WorkerPoolFullException e) {
	    s.listener.close();
	    out.println("Busy");
	    return;
	}
	out.println("OK");
	out.println(port);
	w.setAction((Action)s);
    }

    static ID readID(ServletRequest req, String str, String val){
	return new ID(req.getParameter(str), Integer.parseInt(req.getParameter(val)));
    }

    public String getServletInfo(){
	return "WebFlow session manager";
    }
}
