// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Event;
import java.util.Vector;

/** Calls editNode on the node of each selected perspective. */
public class ActionEditNode extends Action {

    public ActionEditNode() { }

    public void doIt(Event e) {
	Editor ed = Globals.curEditor();
	if (ed == null) return;
	Vector sel = ed.selections();
	for (int i = 0; i < sel.size(); i++)
	    if (sel.elementAt(i) instanceof Perspective)
		((NetNode) ((Perspective) sel.elementAt(i)).owner()).editNode();
    }
}
