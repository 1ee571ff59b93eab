// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/** A group of figures that draw, hit and move together. */
public class FigList extends Fig {

    Vector _figs = new Vector();

    public FigList() {
	super(0, 0, 0, 0, null, null, 0);
    }

    public void addFig(Fig f) { _figs.addElement(f); }

    public void draw(Graphics g) {
	for (int i = 0; i < _figs.size(); i++) ((Fig) _figs.elementAt(i)).draw(g);
    }

    public boolean inside(int x, int y) {
	for (int i = 0; i < _figs.size(); i++)
	    if (((Fig) _figs.elementAt(i)).inside(x, y)) return true;
	return false;
    }

    public void translate(int dx, int dy) {
	super.translate(dx, dy);
	for (int i = 0; i < _figs.size(); i++) ((Fig) _figs.elementAt(i)).translate(dx, dy);
    }

    public Rectangle bounds() {
	if (_figs.isEmpty()) return new Rectangle(position().x, position().y, 0, 0);
	Rectangle r = ((Fig) _figs.elementAt(0)).bounds();
	for (int i = 1; i < _figs.size(); i++) r.add(((Fig) _figs.elementAt(i)).bounds());
	return r;
    }
}
