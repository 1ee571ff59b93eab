package webflow.backend;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;

import webflow.backend.WFSession.SessionManagerServlet;

/**
   The WebFlow server: Jetty on one port (the first argument, default 9080) serving the session
   manager at /SessionManager, ModuleManager as /mm.txt, ConnectionManager as /cm.txt, and the
   files of the web root (the second argument, default src/main/web): the module list
   /modules.txt and what the viewer applets load from their code base.
*/
public class WebFlowServer {

    public static void main(String args[]) throws Exception {
	int port = (args.length > 0) ? Integer.parseInt(args[0]) : 9080;
	String root = (args.length > 1) ? args[1] : "src/main/web";
	start(port, root).join();
    }

    public static Server start(int port, String root) throws Exception {
	Server server = new Server(port);
	ServletContextHandler context = new ServletContextHandler();
	context.setContextPath("/");
	context.setResourceBase(root);
	context.addServlet(SessionManagerServlet.class, "/SessionManager");
	context.addServlet(ModuleManager.class, "/mm.txt");
	context.addServlet(ConnectionManager.class, "/cm.txt");
	context.addServlet(DefaultServlet.class, "/");
	server.setHandler(context);
	server.start();
	return server;
    }
}
