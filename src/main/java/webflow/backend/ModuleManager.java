/*
 * Runs a module manager as a servlet that also serves its own socket. init binds a free port,
 * seeds an ID factory with host and port, and starts a daemon thread in run. That thread reads one
 * MMrequest per connection, dispatches it through serveRequest to initialize, run, stop or destroy
 * a module, and writes back an MMreply. Registered modules live in moduleList keyed by ID; service
 * either lists them or reports where the socket is. init must finish before either entry point is
 * used.
 */
package webflow.backend;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.GenericServlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class ModuleManager extends GenericServlet implements Runnable, WebFlowDebugFlags
{
    /**
     * Maps module ID to ModuleWrapper; shared between the socket thread and servlet request
     * threads, relying on Hashtable's synchronized methods.
     */
    Hashtable moduleList;
    ServerSocket listener;
    String hostName;
    int portNumber;
    Thread socketThread;
    IDFactory factory;
    Diagnostic diag;

    static final boolean DIAGNOSTICS_ACTIVE = true;

    public void init (ServletConfig config)
    {
	try 
	    {
		super.init (config);
	    }
	catch (ServletException e)
	    {
		System.out.println (" Exception in init() of MM ");
		e.printStackTrace ();
	    }
	moduleList = new Hashtable ();
	listener = null;
	portNumber = 0;
	socketThread = null;

	diag = new Diagnostic ("mm.diag");
	diag.activate (DIAGNOSTICS_ACTIVE);
	diag.write ("Activated diagnostics object");
	try 
	    {
		hostName = InetAddress.getLocalHost ().getHostName ();
	
		// Port 0 asks the system for any free port; the chosen one is read back next and published
		// through service.
		listener = new ServerSocket (0);	
		
		portNumber = listener.getLocalPort ();
		// Seeds the ID factory with host, port and a fixed suffix, e.g. host1:40123:ModuleManager.
		factory = new IDFactory (hostName + ":" 
					 + portNumber + ":" 
					 + "ModuleManager");
		
		socketThread = new Thread (this);
		socketThread.setDaemon (true);
		socketThread.start ();
		return;
	    }
	catch (UnknownHostException eu)
	    {
		// On either failure no listener thread starts; service then reports host 0 and, since the
		// port was never read, port 0.
		hostName = "0";
		eu.printStackTrace ();
		return;
	    }
	catch (IOException e1)
	    {
		
		hostName = "0";
		System.out.println (" UnknownHostException in init() of MM ");
		e1.printStackTrace ();
		return;
	    }
    }

    public void service(ServletRequest req, ServletResponse resp) 
	throws ServletException, IOException 
    {	
	String cmd = req.getParameter("cmd");
	// cmd=get_running_modules returns one line per module, name then status; any other or missing
	// cmd returns host, port and a fixed marker line.
	if (cmd != null && cmd.equals("get_running_modules"))
	{
	
	    resp.setContentType("text/plain");
	    ServletOutputStream out = resp.getOutputStream();
	    PrintStream stream = new PrintStream(out);
	    Enumeration list = moduleList.elements();
	    while (list.hasMoreElements()) {
		ModuleWrapper item = (ModuleWrapper) list.nextElement ();
		stream.println(item.getModuleName()+" "
		    +item.getModuleStatus());
	    }
	    stream.flush();
	    return;
	}
	    
	resp.setContentType ("text/plain");
	ServletOutputStream out = resp.getOutputStream ();
	PrintStream stream = new PrintStream (out);
	stream.println (hostName);
	stream.println (portNumber);
	stream.println ("TIMUCIN");
	stream.flush ();
	return;
    }
    
    public String getServletInfo ()
    {
    	return "Module Manager servlet";
    }
    
    public void run ()
    {
	int i = 0;
	
	// i is never changed, so the loop runs for the life of the thread; an IOException on one
	// connection is dropped and the next accept proceeds.
	while (i == 0)
	    {
		try 
		    {
			Socket s = listener.accept ();
			diag.write ("received request");

			MMrequest request = new MMrequest ();

			request.fromStream (s.getInputStream ());
			// Unauthorized requests get a status 0 reply without reaching serveRequest.
			MMreply reply = request.authorized () ? serveRequest (request)
			    : new MMreply (0, "Not authorized");
			diag.write ("composed reply with status " + reply.getStatus ());

			if (reply != null)
			    reply.toStream (s.getOutputStream ());

			s.close ();
			diag.write ("sent reply, closing connection");
		    }
		catch (IOException e)
		    {
		    }
	    }
    }

    /**
     * Builds a module through a fresh ModuleWrapper; only on success is it given a unique ID,
     * registered in moduleList and returned in a status 1 reply, else status 0.
     */
    MMreply initializeModule (String moduleName)
    {
	MMreply reply = null;

	diag.write ("will initialize module " + moduleName);
	ModuleWrapper moduleWrapper = new ModuleWrapper ();      
	MetaModule mm = moduleWrapper.initializeModule (moduleName);
	diag.write ("constructed meta module for " + moduleName);
	
	if (mm == null)
	    reply = new MMreply (0,
				 "Could not initialize " + moduleName);
	else
	    {
		diag.write ("meta module is OK");
		mm.setModuleID (factory.getUniqueID ());
		reply = new MMreply (1, mm);
		diag.write ("constructed an OK reply");
		moduleList.put (mm.getModuleID(), moduleWrapper);
		diag.write ("module added in module list");
	    }
	
	return reply;
    }

    /**
     * Looks up the wrapper by ID and starts it; an unknown ID yields status 0.
     */
    MMreply runModule (ID moduleID)
    {
	MMreply reply = null;
	ModuleWrapper moduleWrapper = null;    
    
	moduleWrapper = (ModuleWrapper)moduleList.get (moduleID);    
	if (moduleWrapper == null)
	    {
		reply = new MMreply (0, "Module not found");
	    }
	else
	    {
		moduleWrapper.runModule ();
		reply = new MMreply (1);
	    }
	return reply;
    }

    MMreply stopModule (ID moduleID)
    {
	MMreply reply = null;
	ModuleWrapper moduleWrapper = null;    
    
	moduleWrapper = (ModuleWrapper) moduleList.get (moduleID);    
	if (moduleWrapper == null)
	    {
		reply = new MMreply (0, "Module not found");
	    }
	else
	    {
		moduleWrapper.stopModule ();
		reply = new MMreply (1);
	    }
	return reply;
    }
    
    MMreply destroyModule (ID moduleID)
    {
	MMreply reply =null ;
	ModuleWrapper moduleWrapper = null;    

	moduleWrapper = (ModuleWrapper) moduleList.get (moduleID);    
	if (moduleWrapper == null)
	    {
		reply = new MMreply (0, "Module not found");
	    }
	else
	    {
		moduleWrapper.destroyModule ();
		reply = new MMreply (1);
		// Removal follows destroy, so later requests with this ID get "Module not found".
		moduleList.remove (moduleID);
	    }
	return reply;
    }
    
    MMreply serveRequest (MMrequest r)
    {
	MMreply reply = null;
	
	int command = r.getCommand ();
	diag.write ("request has command " + command);
	
	// Command codes: 0 initialize by name, 1 run, 2 stop, 3 destroy by module ID; anything else
	// yields status 0.
	switch (command)
	    {
	    case 0:
		reply = initializeModule (r.getModuleName ());
	  	break;
	    case 1:
		reply = runModule (r.getModuleID ());
		break;
	    case 2:
		reply = stopModule (r.getModuleID ());
		break;
	    case 3:
		reply = destroyModule (r.getModuleID ());
		break;
	    default:
		reply = new MMreply (0, "Command not recognized");
		break;
	    }
	
	diag.write ("served request with command " + command);
	return reply;
    }
}
