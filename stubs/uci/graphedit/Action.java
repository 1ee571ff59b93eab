// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Event;
import java.util.Hashtable;

/** Something the user does to the current editor. Registered actions back the editor's menus. */
public abstract class Action {

    static Hashtable _registry = new Hashtable();

    public Action() { }

    public abstract void doIt(Event e);

    public void undoIt() { }

    /** The class name without its package and without "Action": ActionSave gives "Save". */
    public String name() {
	String n = getClass().getName();
	n = n.substring(n.lastIndexOf('.') + 1);
	return n.startsWith("Action") ? n.substring(6) : n;
    }

    public static void register(Action a) { _registry.put(a.name(), a); }

    static Action registered(String name) { return (Action) _registry.get(name); }
}
