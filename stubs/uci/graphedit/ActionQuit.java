// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Event;

/** Closes the current editor; outside an applet it also ends the program. */
public class ActionQuit extends Action {

    public ActionQuit() { }

    public void doIt(Event e) {
	if (Globals.curEditor() != null) Globals.curEditor().close();
	if (Globals._applet == null) System.exit(0);
    }
}
