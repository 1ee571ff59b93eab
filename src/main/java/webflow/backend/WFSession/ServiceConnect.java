/*
 * Looks up both modules in the session, calls ConnectionManager.connect with each module's host
 * and cport and the two port IDs, and sends the outcome as one SMreply to the client that
 * connected.
 */
package webflow.backend.WFSession;

import java.io.IOException;

import webflow.backend.ConnectionManager;
import webflow.backend.ID;
import webflow.backend.SMreply;
import webflow.backend.WFlowSession;
import webflow.util.Action;

/**
   Connects a port of one module to a port of another through the modules' ConnectionManagers.
*/
public class ServiceConnect extends SessionServices implements Action {

    private ID from, to, moduleFrom, moduleTo;

    public ServiceConnect(ID from, ID to, ID moduleFrom, ID moduleTo, WFlowSession S){
	super(S);
	this.from = from;
	this.to = to;
	this.moduleFrom = moduleFrom;
	this.moduleTo = moduleTo;
    }

    public void service(){
	// A negative result ends the service with nothing sent.
	if(acceptConnection() < 0) return;
	WFlowSession.ModuleEntry f = mySession.getModule(mySession.findModule(moduleFrom));
	WFlowSession.ModuleEntry t = mySession.getModule(mySession.findModule(moduleTo));
	// This reply stands when either module ID is not in the session.
	SMreply reply = new SMreply(0, "Module not found");
	if(f != null && t != null){
	    try {
		if(ConnectionManager.connect(f.host, f.cport, from, to, t.host, t.cport))
		    reply = new SMreply(1, "Connected");
		else
		    reply = new SMreply(0, "Could not connect");
	    } catch (IOException e) {
		reply = new SMreply(0, "IOException in connect " + e);
	    }
	}
	sendMessage(reply);
    }
}
