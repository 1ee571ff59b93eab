/*
 * Once a client connects, the result of destroyModules is sent to it as the only answer.
 */
package webflow.backend.WFSession;

import webflow.backend.WFlowSession;
import webflow.util.Action;

/**
   Destroys all modules of the session.
*/
public class ServiceDestroyModules extends SessionServices implements Action {

    public ServiceDestroyModules(WFlowSession S){
	super(S);
    }

    public void service(){
	if(acceptConnection() < 0) return;
	sendMessage(destroyModules());
    }
}
