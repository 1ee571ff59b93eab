// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Event;

/** Steps the current editor's grid through 1 (off), 8 and 16 pixels; placed nodes snap to it. */
public class ActionAdjustGrid extends Action {

    public ActionAdjustGrid() { }

    public void doIt(Event e) {
	Editor ed = Globals.curEditor();
	if (ed == null) return;
	ed._gridSize = (ed._gridSize == 1) ? 8 : (ed._gridSize == 8) ? 16 : 1;
	ed.damageAll();
	ed.repairDamage();
    }
}
