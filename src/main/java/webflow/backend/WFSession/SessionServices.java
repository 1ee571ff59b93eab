package webflow.backend.WFSession;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import webflow.backend.MMreply;
import webflow.backend.MMrequest;
import webflow.backend.SMreply;
import webflow.backend.WFlowSession;

/**
   The base of the session's services. The servlet opens the service's port with listen() and
   tells it to the client; the service, run by a Worker, accepts the client on that port with
   acceptConnection(), does its work and answers with one sendMessage(SMreply).
*/
public class SessionServices {

    /** How long a service waits for its client to connect, in milliseconds. */
    static final int ACCEPT_TIMEOUT = 30000;

    public Socket        clientSocket = null;
    public WFlowSession  mySession;
    ServerSocket         listener = null;

    public SessionServices(WFlowSession S){
	mySession = S;
    }

    /** Opens the port that the client will connect to, and returns its number. */
    int listen() throws IOException {
	listener = new ServerSocket(0);
	listener.setSoTimeout(ACCEPT_TIMEOUT);
	return listener.getLocalPort();
    }

    /** Waits for the client on the listen() port: 0 once it is connected, -1 if it never came. */
    public int acceptConnection(){
	try {
	    clientSocket = listener.accept();
	    return 0;
	} catch (IOException e) {
	    System.out.println("SessionServices: no client connection " + e);
	    return -1;
	} finally {
	    try {
		listener.close();
	    } catch (IOException e) {}
	}
    }

    public void sendMessage(SMreply reply){
	try {
	    reply.toStream(clientSocket.getOutputStream());
	    clientSocket.close();
	} catch (IOException e) {
	    System.out.println("SessionServices: reply not sent " + e);
	}
    }

    /** Sends one request for the module in table entry id to its ModuleManager. */
    MMreply askModuleManager(int id, int command){
	WFlowSession.ModuleEntry e = mySession.getModule(id);
	MMreply reply = new MMreply(0, "Module not found");
	if(e == null) return reply;
	try {
	    Socket s = new Socket(e.host, e.mport);
	    new MMrequest(command, e.metaModule.getModuleID()).toStream(s.getOutputStream());
	    if(!reply.fromStream(s.getInputStream()))
		reply = new MMreply(0, "I/O Problem");
	    s.close();
	} catch (IOException ex) {
	    reply = new MMreply(0, "IOException " + ex);
	}
	return reply;
    }

    /** Destroys every module of the session; status 1 if all went, else 0 and the last fault. */
    SMreply destroyModules(){
	SMreply reply = new SMreply(1, "Modules destroyed");
	Vector ids = mySession.getModuleIds();
	for(int i = 0; i < ids.size(); i++){
	    int id = ((Integer)ids.elementAt(i)).intValue();
	    MMreply r = askModuleManager(id, 3);
	    if(r.getStatus() == 0) reply = new SMreply(0, r.getDescription());
	    mySession.removeModule(id);
	}
	return reply;
    }
}
