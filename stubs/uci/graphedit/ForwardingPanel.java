// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;

/** The drawing area: its events go to the editor, and the editor paints it. */
public class ForwardingPanel extends Panel implements ForwardingComponent {

    Editor _editor;
    Dimension _size;

    public ForwardingPanel(Dimension size) { _size = size; }

    public void setEventHandler(Editor ed) { _editor = ed; }

    public Dimension getPreferredSize() { return _size; }

    public boolean handleEvent(Event e) {
	if (_editor != null && _editor.handleEvent(e)) return true;
	return super.handleEvent(e);
    }

    public void update(Graphics g) { paint(g); }

    public void paint(Graphics g) { if (_editor != null) _editor.paint(g); }
}
