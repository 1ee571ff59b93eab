/*
 * A graph editor that mirrors the user's edits on a session-manager server reached by HTTP at
 * `smURL`. The constructor starts a session, and the reply supplies the host, the module-list URL
 * and a client ID that every later command carries. Most commands go through `requestFromServer`.
 * It reads a status line and, after "OK", a port number, then opens a TCP socket to that port on
 * the session host and reads one `SMreply` from it. Removing a node destroys its server module and
 * stops the matching applet. Quit, close and window-destroy events end the session.
 */
package webflow.frontend;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Event;
import java.awt.Menu;
import java.awt.MenuItem;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;

import uci.graphedit.DiagramElement;
import uci.graphedit.Editor;
import uci.graphedit.NetList;
import uci.graphedit.Perspective;

import webflow.backend.ID;
import webflow.backend.SMreply;

public class WebEditor
    extends Editor
    implements UserInterfaceDebug
{

    private WebFlowEditor applet;

    private Socket                  server;
    private DataInputStream         din;
    private DataOutputStream        dout;

    /**
     * `hostName` and `portNumber` are filled from the `start_session` reply. Reply sockets use
     * `hostName`.
     */
    private String hostName;
    private int    portNumber;

    private String moduleListURL;
    private String smURL;

    /**
     * `ClientID` is appended to every command URL and identifies this session to the server.
     */
    private String ClientID;

    public WebEditor(NetList nl, Component c, WebFlowEditor applet, String smURL) {

	super(nl, c);
	this.applet =  applet;
	this.smURL  =  smURL;

	initSocket();
    }

    protected void initSocket() {

	// The reply must give, in this order: host, port, module-list URL and client ID, one per line.
	// If any step fails, the message is printed and the remaining fields keep their defaults. A
	// non-numeric port line throws `NumberFormatException` out of the constructor.
	try {
	    URL url = new URL(smURL + "?cmd=start_session");	

	    try {
		DataInputStream dataStream = new DataInputStream(url.openStream());

		hostName =	   (dataStream.readLine());
		portNumber =	   (Integer.parseInt(dataStream.readLine()));
		moduleListURL =	   dataStream.readLine();
		ClientID =	   (dataStream.readLine());

		return;
		
	    } catch (ClassCastException  e) {
		
		System.out.println("Object received not a string. Raised an exception: " + e);
		e.printStackTrace();
		
	    } catch (IOException  e) {
		
		System.out.println("IO exception occured. " + e);
		e.printStackTrace();    
	    }
	    
	} catch (MalformedURLException e) {

	    System.out.println("Malformed URL. Exception " + e + " raised!");
	    e.printStackTrace();
	}

    }

    public String getModuleListURL() {
	return moduleListURL;
    }

    public void add(DiagramElement de) {

	super.add(de);
    }

    /**
     * Returns null for a null URL, an I/O or URL error, a first line that is not "OK", a port
     * below 1, a socket failure, or a `NullPointerException` while parsing. For a reply of "OK"
     * then "4321", it connects to `hostName` on port 4321 and parses the reply from that socket.
     */
    SMreply requestFromServer (String urlString) {
	
	int portNo = -1;
	SMreply smResp = null;
	if(urlString==null) {
	    return null;
	}

	try {

	    URL url = new URL(urlString);

	    try {

		DataInputStream dataStream = new DataInputStream(url.openStream());
		String line = dataStream.readLine();
				
		StringTokenizer st = new StringTokenizer(line);

		if(st.countTokens() > 0) {
		    // Only the first token is compared, so "OK" followed by other words still counts as
		    // success.
		    if(st.nextElement().equals("OK"))
			portNo = Integer.parseInt(dataStream.readLine());
		}
		dataStream.close();

	    } catch (java.io.IOException e) {
		System.out.println("IOException is raised!");
		e.printStackTrace();		
		return smResp;
	    } 
	} catch (java.net.MalformedURLException e) {
	    System.out.println(" MalformedURLException is raised!");
	    e.printStackTrace();		
	    return smResp;
	}

	// `portNo` keeps its -1 unless the server answered "OK" with a port.
	if (portNo < 1) {
	    return smResp;
	}

	DataInputStream din = null;
	DataOutputStream dout = null;

	String ServerName = null;
	Socket ServerSocket = null;
	
	try {
	    ServerName = this.hostName;
	    ServerSocket = new Socket(ServerName, portNo);

	    din =  new  DataInputStream(ServerSocket.getInputStream());	
	    dout = new DataOutputStream(ServerSocket.getOutputStream());

	} catch (UnknownHostException e) {
	    System.out.println("UnknownHostException" + e + " raised!");
	    e.printStackTrace();
	    return smResp;
	} catch (IOException e) {
	    System.out.println("IOException" + e + " raised!");
	    e.printStackTrace();
	    return smResp;
	}
	    
	SMreply result = new SMreply();

	try {
	    result.fromStream(din);
	    // A status-0 reply has its description printed but is still returned to the caller.
	    if(result.getStatus() == 0) {
		System.out.println(result.getDescription());
	    }
	    return result;  
	} catch (NullPointerException e) {
	    System.out.println("NullPointerException vo requestInit" + e);
	    e.printStackTrace();
	    return null;
	} finally {
	    try {
		// The socket is closed whether parsing succeeded or not.
		ServerSocket.close();
	    } catch (IOException e) {}
	}
    }

    public SMreply requestInit(ModuleTreeItem mti) {
	// The item's class name is sent as the module name to create.
	return requestFromServer(new String(smURL + "?cmd=new_module&ClientID=" + ClientID + 
					    "&name=" + mti.getClassName()));
    }

    public SMreply connect(ID startPortID, ID endPortID, 
			   ID startModuleID, ID endModuleID) {
				       
	// Each ID is sent as a string/int pair, first for the two ports, then for the two owning
	// modules, in from/to order.
	String urlString = new String(smURL + "?cmd=connect&ClientID=" + ClientID);				
	urlString += "&fromStr=" + startPortID.getString();
	urlString += "&fromVal=" + startPortID.getInt();
	urlString += "&toStr=" + endPortID.getString();
	urlString += "&toVal=" + endPortID.getInt();
	urlString += "&mIDfromStr=" + startModuleID.getString();
	urlString += "&mIDfromVal=" + startModuleID.getInt();
	urlString += "&mIDtoStr=" + endModuleID.getString();
	urlString += "&mIDtoVal=" + endModuleID.getInt();

	return requestFromServer(urlString);
    }
				       
    public SMreply runModules() {
		
	return requestFromServer(new String(smURL +  "?cmd=run_modules&ClientID=" + ClientID));

    }
    
    public SMreply refresh() {

	String urlString = new String(smURL + "?cmd=refresh&ClientID=" + ClientID);
	// The returned reply is always a freshly built `SMreply`, whatever the server answers. After
	// "OK", the next line is read and discarded.
	SMreply smResp = new SMreply();
	
	try {
	    URL url = new URL(urlString);

	    try {
		DataInputStream dataStream = new DataInputStream(url.openStream());
		
		String line = dataStream.readLine();

		StringTokenizer st = new StringTokenizer(line);
		if(st.countTokens() > 0) {
		    if(st.nextElement().equals("OK")) {
			dataStream.readLine();
		    }
		}
	    } catch (java.io.IOException  e) {
		System.out.println("IOException is raised!");
		e.printStackTrace();		
	    } 
	} catch (java.net.MalformedURLException e) {
	    System.out.println(" MalformedURLException is raised!");
	    e.printStackTrace();		
	}	
	return smResp;
    }

    public SMreply destroy() { 

	SMreply smResp = requestFromServer(new String(smURL +  "?cmd=destroy_modules&ClientID=" + ClientID)); 
	// A failed request is replaced by a status-0 reply, so callers never receive null.
	if (smResp == null) {
	    smResp = new SMreply(0 ,"Unkown");
	}
	return smResp;
    }

    public SMreply destroyModule(ID mID) {

	String urlString = new String(smURL +  "?cmd=destroy_module&ClientID=" + ClientID);
	urlString += "&string=" + mID.getString();
	urlString += "&value=" + mID.getInt();

	SMreply smResp = requestFromServer(urlString);

	if (smResp == null) {
	    smResp = new SMreply(0 ,"Unkown");
	}

	Applet a = null;
	// The module's applet is looked up by the text form of `mID`. If no applet has that name,
	// every applet is listed to help match names.
	String s = String.valueOf(mID);

	a = applet.getAppletContext().getApplet(s);

	if (a != null) {
	    System.out.println(" Applet is found ! name:" + s);
	    a.stop();
	} else {
	    printApplets();
	    System.out.println(" Applet is *NOT* found ! name:" + s);
	}
	return smResp;
    }

    public void printApplets() {

	Enumeration e = applet.getAppletContext().getApplets();

	while(e.hasMoreElements()) {

	    Applet a = (Applet) e.nextElement();

	    String info = a.getAppletInfo();

	    // `getAppletInfo` is preferred. The class name is printed when it returns null.
	    if(info != null) {
		System.out.println("- " + info + "\n");
	    }
	    else {
		System.out.println("- " + a.getClass().getName() + "\n");
	    }
	}
    }

    public void newViewer(int key, String target) {

	System.out.println(" WebEditor - newViewer, key = " + key);

	// The viewer is picked by `key`, and the applet shows the resulting page in the frame named by
	// `target`.
	String urlString = new String(smURL + "?cmd=get_viewer&viewerID=" + key + "&ClientID=" + ClientID);
	
	applet.showViewer(urlString, target);
    }

    public void EndSession() {

	// Modules are destroyed before the session ends. The applet is then stopped and destroyed even
	// if either request failed.
	SMreply smResp = destroy();
	
	try {
	    URL url = new URL(smURL + "?cmd=end_session&ClientID=" + ClientID);
	    
	    String line = null;

	    try {

		DataInputStream dataStream = new DataInputStream(url.openStream());

		line = dataStream.readLine();
		
	    } catch (java.io.IOException  e) {
		System.out.println(" IOException raised when trying to read ");
		System.out.println(" the file from given URL " + e);
		e.printStackTrace();		
	    } 
	} catch (java.net.MalformedURLException e) {
	    System.out.println(" MalformedURLException is raised! " + e);
	    e.printStackTrace();		
	}

	applet.stop();
	applet.destroy();

    }

   public boolean handleEvent(Event e) {
	
	boolean handled = false;
	// This relies on a fixed menu layout: close and quit are items 5 and 6 of menu 0, and save is
	// item 0 of menu 1. Shorter menus make `getItem` throw.
	Menu fileMenu = menu.menuBar.getMenu(0);
	
	MenuItem miQuit = fileMenu.getItem(6);
	MenuItem miClose = fileMenu.getItem(5);
	MenuItem miSave = menu.menuBar.getMenu(1).getItem(0);

	// unless it is the save item, quit and close items or closing the window end the session
	if (e.target != miSave) {
	    if (e.target == miQuit || e.target == miClose) {
		    executeAction(new ActionWebFlowQuit(this),e);
		    handled = true;
	    }
	    else if (e.id == java.awt.Event.WINDOW_DESTROY) {
		executeAction(new ActionWebFlowQuit(this),e);
		handled = true;
	    }
	}
	
	// The event counts as handled when it was handled here or by the base editor.
	if (handled == false && super.handleEvent(e) == false) 
	    return false;

	else
	    return true;
    }


    public String toString() {

      return new String("WebEditor");       
    }

    // Removing module which is to be destroyed

    public void remove(DiagramElement de) {

	// The owner of a `Perspective` is cast to `WebNode`, and its server module is destroyed before
	// the element leaves the diagram.
	if (de instanceof Perspective) {
	    WebNode n = (WebNode)((Perspective)de).owner();
	    destroyModule(n.getID());
	}
	super.remove(de);
    }

    public boolean mouseDrag (Event evt, int x, int y) {
	// Every drag event is logged before the base editor handles it.
	System.out.println ("Mouse Drag");
	return super.mouseDrag(evt, x, y);
    }

}
