/*
 * Sends command 1 (run) for every module index of the session, in table order, then answers one
 * SMreply.
 */
package webflow.backend.WFSession;

import java.util.Vector;

import webflow.backend.MMreply;
import webflow.backend.SMreply;
import webflow.backend.WFlowSession;
import webflow.util.Action;

/**
   Asks each module of the session to run.
*/
public class ServiceRunModules extends SessionServices implements Action {

    public ServiceRunModules(WFlowSession S){
	super(S);
    }

    public void service(){
	if(acceptConnection() < 0) return;
	SMreply reply = new SMreply(1, "Modules running");
	Vector ids = mySession.getModuleIds();
	for(int i = 0; i < ids.size(); i++){
	    MMreply r = askModuleManager(((Integer)ids.elementAt(i)).intValue(), 1);
	    // A failure does not stop the loop; the reply keeps the description of the last module
	    // that failed, else status 1.
	    if(r.getStatus() == 0) reply = new SMreply(0, r.getDescription());
	}
	sendMessage(reply);
    }
}
