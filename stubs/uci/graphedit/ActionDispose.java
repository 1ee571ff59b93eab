// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Event;
import java.util.Vector;

/** Disposes the node of each selected perspective and removes the selection from the editor. */
public class ActionDispose extends Action {

    public ActionDispose() { }

    public void doIt(Event e) {
	Editor ed = Globals.curEditor();
	if (ed == null) return;
	Vector sel = ed.selections();
	for (int i = 0; i < sel.size(); i++) {
	    DiagramElement de = (DiagramElement) sel.elementAt(i);
	    if (de instanceof Perspective) ((NetNode) de.owner()).dispose();
	    ed.remove(de);
	}
    }
}
