// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.util.Hashtable;

/**
 * The menus of an editor's frame. File: Load, Spawn Editor, -, Adjust Grid, -, Close, Quit;
 * Graph: Save, Delete, Dispose, Edit Node. Each item runs the registered action of its name.
 */
public class EditorMenu {

    public MenuBar menuBar = new MenuBar();
    Hashtable _actionNames = new Hashtable();

    EditorMenu() {
	Menu file = new Menu("File");
	item(file, "Load", "Load");
	item(file, "Spawn Editor", "Spawn");
	file.addSeparator();
	item(file, "Adjust Grid", "AdjustGrid");
	file.addSeparator();
	item(file, "Close", "Close");
	item(file, "Quit", "Quit");
	menuBar.add(file);
	Menu graph = new Menu("Graph");
	item(graph, "Save", "Save");
	item(graph, "Delete", "Delete");
	item(graph, "Dispose", "Dispose");
	item(graph, "Edit Node", "EditNode");
	menuBar.add(graph);
    }

    void item(Menu m, String label, String actionName) {
	MenuItem mi = new MenuItem(label);
	m.add(mi);
	_actionNames.put(mi, actionName);
    }
}
