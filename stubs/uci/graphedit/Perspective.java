// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/** The drawing of a node: its figures, and the figure of each of its ports. */
public class Perspective extends DiagramElement {

    protected FigList _figs;
    /** The ports, in addPort order. */
    protected Vector portList = new Vector();
    /** The port figures, parallel to portList. */
    Vector _portFigs = new Vector();

    public Perspective(NetNode node, FigList figs) {
	_owner = node;
	_figs = figs;
    }

    /** The figure becomes the port's drawing, and the port the figure's owner. */
    public void addPort(NetPort port, Fig f) {
	portList.addElement(port);
	_portFigs.addElement(f);
	f.owner(port);
    }

    public void removePort(Fig f) {
	int i = _portFigs.indexOf(f);
	if (i < 0) return;
	portList.removeElementAt(i);
	_portFigs.removeElementAt(i);
	f.owner(null);
    }

    Fig portFigAt(int x, int y) {
	for (int i = _portFigs.size() - 1; i >= 0; i--) {
	    Fig f = (Fig) _portFigs.elementAt(i);
	    if (f.inside(x, y)) return f;
	}
	return null;
    }

    public Rectangle routingRect() { return _figs.bounds(); }

    public Rectangle bounds() { return _figs.bounds(); }

    public void draw(Graphics g) { _figs.draw(g); }

    public boolean inside(int x, int y) { return _figs.bounds().contains(x, y); }

    public void translate(int dx, int dy) { _figs.translate(dx, dy); }
}
