// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.MenuItem;

/** The editor's window: it shows the editor's menus and hands their events, and its closing, to the editor. */
public class ForwardingFrame extends Frame {

    Editor _editor;

    public ForwardingFrame(Editor ed, Dimension size) {
	_editor = ed;
	setMenuBar(ed.menu.menuBar);
	setSize(size);
    }

    public boolean handleEvent(Event e) {
	if (e.id == Event.WINDOW_DESTROY || (e.id == Event.ACTION_EVENT && e.target instanceof MenuItem))
	    return _editor.handleEvent(e);
	return super.handleEvent(e);
    }
}
