/*
 * An arc between two ports that, once the graph library accepts the link, repeats the connection
 * on the server through the current `WebEditor`. The arc counts as connected only when the server
 * reply has status 1.
 */
package webflow.frontend;

import uci.graphedit.ArcPerspective;
import uci.graphedit.Globals;
import uci.graphedit.Layer;
import uci.graphedit.NetArc;
import uci.graphedit.NetPort;

import webflow.backend.SMreply;

public class WebArc
    extends NetArc
    implements UserInterfaceDebug {
    
    public WebArc() {
	super();
    }

    /**
     * Routing and drawing are done by `WebArcPerspective`, which builds the arc from right-angled
     * segments.
     */
    public ArcPerspective makePerspective(Layer l) {
	return new WebArcPerspective(this);
    }
    
    public boolean connect(NetPort start, NetPort end) {
	boolean ret = super.connect(start, end);
	// now connecting in SM

	if(ret) {
	    SMreply r = null;

	    if((start instanceof WebPort) && (end instanceof WebPort) &&
			    (Globals.curEditor() instanceof WebEditor)) {
							   
		WebPort startWebPort = (WebPort)start;
		WebPort endWebPort   = (WebPort)end;
		
		r = ((WebEditor)Globals.curEditor()).connect(startWebPort.getID(), endWebPort.getID(), 
							     ((WebNode)startWebPort.parentNode()).getID(),
							     ((WebNode)endWebPort.parentNode()).getID());

	    }
	    // `r` stays null when either port is not a `WebPort` or the editor is not a `WebEditor`,
	    // which makes `ret` false.
	    ret = (r != null && r.getStatus() == 1);
	}

	return ret;
    }
}
