// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The drawing of an arc between two port figures. It is not a Perspective: its owner is the
 * NetArc. The editor sets its ends and calls computeRoute again each time an end moves.
 */
public class ArcPerspective extends DiagramElement {

    protected Fig _sourcePortFig, _destPortFig, _arcFig;
    protected Perspective _sourcePerspective, _destPerspective;

    public ArcPerspective() {
    }

    void ends(Perspective sp, Fig sf, Perspective dp, Fig df) {
	_sourcePerspective = sp;
	_sourcePortFig = sf;
	_destPerspective = dp;
	_destPortFig = df;
    }

    /** The base route runs across from the source, then up or down to the destination. */
    protected void computeRoute() {
	Point s = _sourcePortFig.center();
	Point d = _destPortFig.center();
	FigList route = new FigList();
	route.addFig(new FigRect(Math.min(s.x, d.x), s.y, Math.abs(d.x - s.x) + 2, 2, Color.black));
	route.addFig(new FigRect(d.x, Math.min(s.y, d.y), 2, Math.abs(d.y - s.y) + 2, Color.black));
	_arcFig = route;
    }

    public void draw(Graphics g) { if (_arcFig != null) _arcFig.draw(g); }

    public boolean inside(int x, int y) { return _arcFig != null && _arcFig.inside(x, y); }

    /** An arc follows its ports; it is not moved by itself. */
    public void translate(int dx, int dy) { }

    public Rectangle bounds() { return _arcFig != null ? _arcFig.bounds() : new Rectangle(); }
}
