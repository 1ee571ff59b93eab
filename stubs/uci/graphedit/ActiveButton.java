// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Button;
import java.awt.Event;

/** A palette button that runs its action in the current editor. */
public class ActiveButton extends Button {

    Action _action;

    public ActiveButton(String label, Action a) {
	super(label);
	_action = a;
    }

    public boolean action(Event e, Object arg) {
	if (Globals.curEditor() != null) Globals.curEditor().executeAction(_action, e);
	return true;
    }
}
