/*
 * Asks the module's manager for command 3 (destroy) by table index, removes the entry if the index
 * was found, and answers status 0 with the manager's description, else status 1.
 */
package webflow.backend.WFSession;

import webflow.backend.ID;
import webflow.backend.MMreply;
import webflow.backend.SMreply;
import webflow.backend.WFlowSession;
import webflow.util.Action;

/**
   Destroys one module of the session and drops it from the module table.
*/
public class ServiceDestroyModule extends SessionServices implements Action {

    private ID moduleID;

    public ServiceDestroyModule(ID moduleID, WFlowSession S){
	super(S);
	this.moduleID = moduleID;
    }

    public void service(){
	if(acceptConnection() < 0) return;
	int id = mySession.findModule(moduleID);
	MMreply r = askModuleManager(id, 3);
	// The entry is removed even when the manager reports failure.
	if(id >= 0) mySession.removeModule(id);
	sendMessage(r.getStatus() == 0 ? new SMreply(0, r.getDescription())
		    : new SMreply(1, "Module destroyed"));
    }
}
