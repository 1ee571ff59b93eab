package webflow.backend.WFSession;

import webflow.backend.WFlowSession;
import webflow.util.Action;

/**
   Ends the session: destroys the modules it still has. The servlet answers the client itself
   and forgets the session, so no client connection is made.
*/
public class ServiceEndSession extends SessionServices implements Action {

    public ServiceEndSession(WFlowSession S){
	super(S);
    }

    public void service(){
	destroyModules();
    }
}
