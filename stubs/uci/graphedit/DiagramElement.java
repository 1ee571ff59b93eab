// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/** Anything the editor draws and selects: figures, node perspectives and arc perspectives. */
public abstract class DiagramElement {

    Object _owner;

    public Object owner() { return _owner; }

    public void owner(Object o) { _owner = o; }

    public abstract void draw(Graphics g);

    public abstract boolean inside(int x, int y);

    public abstract void translate(int dx, int dy);

    public abstract Rectangle bounds();

    /** Small squares at the corners of the bounds. */
    public void drawSelected(Graphics g) {
	Rectangle r = bounds();
	g.setColor(Color.blue);
	g.fillRect(r.x - 3, r.y - 3, 6, 6);
	g.fillRect(r.x + r.width - 3, r.y - 3, 6, 6);
	g.fillRect(r.x - 3, r.y + r.height - 3, 6, 6);
	g.fillRect(r.x + r.width - 3, r.y + r.height - 3, 6, 6);
    }

    public Selection selectionObject() { return new Selection(this); }
}
