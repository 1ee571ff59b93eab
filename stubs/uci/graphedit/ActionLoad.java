// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Event;

/** The stand-in keeps no documents: it only says so. */
public class ActionLoad extends Action {

    public ActionLoad() { }

    public void doIt(Event e) {
	Globals.showStatus("Load is not part of this stand-in");
    }
}
