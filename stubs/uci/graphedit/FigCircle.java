// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/** An ellipse inside the figure's box. */
public class FigCircle extends Fig {

    public FigCircle(int x, int y, int w, int h, Color line, Color fill) {
	super(x, y, w, h, line, fill, 4);
    }

    public void draw(Graphics g) {
	Rectangle r = bounds();
	if (objectFillColor != null) {
	    g.setColor(objectFillColor);
	    g.fillOval(r.x, r.y, r.width, r.height);
	}
	if (objectLineColor != null) {
	    g.setColor(objectLineColor);
	    g.drawOval(r.x, r.y, r.width, r.height);
	}
    }
}
