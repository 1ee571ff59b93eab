/*
 * A resizable figure that draws part of an ellipse: its fill as a pie slice and its outline as an
 * arc, both between a start angle and a sweep. Hit-testing treats it as the whole ellipse: a
 * filled one as a solid disk, an unfilled one as a thin ring. Four edge handles resize it, never
 * below 4 pixels a side.
 */
package webflow.frontend;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

import uci.graphedit.Fig;
import uci.graphedit.Handle;
import uci.graphedit.Selection;
import uci.graphedit.SelectionHandles;

/**
 * An Oval (or Circle) has a an open Elliptic arc during rendering.
*/

public class FigArc1 extends Fig {
    /**
     * In order to make sure background colored arcs don't obscure those behind them,
     * a hit tolerance is reduced from the relative radius of an unfilled arc for hit-testing.
     */
    protected int start_angle;
    /**
     * Degrees for the Graphics arc calls, counted counterclockwise from three o'clock.
     */
    protected int size_angle;
    public static final double CIRCLE_ADJUST_RADIUS = .10;


    public FigArc1(int x, int y, int w, int h, Color fillColor,
		  int as, int aw) {
	super(x, y, w, h, fillColor, null, 4);
	start_angle = as;
	size_angle  = aw;
    }

    public FigArc1(int x, int y, int w, int h,
		  Hashtable env, int as, int aw) {
	super(x, y, w, h, Color.black, null, 4);
	put(env);
	start_angle = as;
	size_angle  = aw;
    }
    public FigArc1(int x, int y, int w, int h, Color lineColor, Color fillColor,
		  int as, int aw) {
	super(x, y, w, h, lineColor, fillColor, 4);
	start_angle = as;
	size_angle  = aw;
    }

    public void draw(Graphics g) {
	int x = position().x;
	int y = position().y;
	int xx,yy,ww,hh;
	// A negative width or height is folded into a positive box whose origin shifts left or up, so
	// the arc calls get a positive size.
	if (objectWidth > 0) {
	    xx = x;
	    ww = objectWidth;
	} else {
	    xx = x + objectWidth;
	    ww = -objectWidth;
	}
	if (objectHeight > 0) {
	    yy = y;
	    hh = objectHeight;
	} else {
	    yy = y + objectHeight;
	    hh = -objectHeight;
	}
	if (objectFillColor ==  null) {
	    // pass
	} else {
	    g.setColor(objectFillColor);
	    g.fillArc(xx, yy, ww, hh, start_angle, size_angle);
	}
	g.setColor(objectLineColor);
	g.drawArc(xx, yy, ww, hh, start_angle, size_angle);
    }

    public void drawSelected(Graphics g) {
	int x = position().x;
	int y = position().y;
	int xx,yy,ww,hh;
	if (objectWidth > 0) {
	    xx = x;
	    ww = objectWidth;
	} else {
	    xx = x + objectWidth;
	    ww = -objectWidth;
	}
	if (objectHeight > 0) {
	    yy = y;
	    hh = objectHeight;
	} else {
	    yy = y + objectHeight;
	    hh = -objectHeight;
	}
	// Handles 0 to 3 sit at the top, right, bottom and left midpoints, matching the indexes
	// dragHandle handles; each is moved 3 pixels up and left of its point.
	_handleRects[0].move(xx + objectWidth/2 - 3, yy - 3);
	_handleRects[1].move(xx + objectWidth - 3, yy + objectHeight/2 - 3);
	_handleRects[2].move(xx + objectWidth/2 - 3, yy + objectHeight - 3);
	_handleRects[3].move(xx - 3, yy + objectHeight/2 - 3);
	drawHandles(g);
    }

    public Selection selectionObject() {
	return new SelectionHandles(this);
    }

    public boolean inside(int x, int y) {
	Point pos = position();
	Rectangle outerb = new Rectangle(pos.x - 4, pos.y - 4,
					 objectWidth + 8, objectHeight + 8);
	boolean inside = false;
	// The box is widened by 4 pixels per side so points on the outline still pass this first test.
	if (outerb.inside(x, y)) {
	    double x0 = pos.x + objectWidth / 2.0;
	    double y0 = pos.y + objectHeight / 2.0;
	    double a = objectWidth / 2;
	    double b = objectHeight / 2;
	    double dx = x0 - x;
	    double dy = y0 - y;
	    double x1 = dx / a;
	    double y1 = dy / b;
	    // r1 is the point's distance from the centre, scaled so the ellipse edge is 1.0; for a
	    // 20-by-20 figure at the origin, the point (10, 20) gives r1 = 1.0.
	    double r1 = Math.sqrt(x1*x1 + y1*y1);
	    double scale = 1.1;
	    double rMin = -1.0;
	    double rMax = scale;
	    // Unfilled, the hit zone is the ring 1.0 < r1 < 1.1, so that point misses; filled, any r1
	    // below 1.1 hits, so it hits. The angles are not consulted.
	    if (objectFillColor == null) {
		rMin = scale - CIRCLE_ADJUST_RADIUS;
	    }
	    inside = (r1 < rMax && r1 > rMin);
	}
	return inside;
    }

    public void dragHandle(int x, int y, int anchorX, int anchorY,
			   Handle h) {
	Point pos = position();
	int pX = pos.x;
	int pY = pos.y;
	int pR = pos.x + objectWidth;
	int pB = pos.y + objectHeight;

	switch (h.index) {
	case 0: // top
	    pos.y = Math.min(y, pB - 4);
	    objectHeight = pB - pos.y;
	    break;
	case 1: // right
	    objectWidth = Math.max(x - pX, 4);
	    break;
	case 2: // bottom
	    objectHeight = Math.max(y - pY, 4);
	    break;
	case 3: // left
	    pos.x = Math.min(x, pR - 3);
	    objectWidth = pR - pos.x;
	    break;
	default:
	    super.dragHandle(x, y, anchorX, anchorY, h);
	    break;
	}
	// make sure of minimum sizes
	if (objectWidth < 4) {
	    if (h.index == 1) pos.x = pR - 4; // "drag" left edge
	    objectWidth = 4;
	}
	if (objectHeight < 4) {
	    if (h.index == 2) pos.y = pB - 4; // "drag" top edge
	    objectHeight = 4;
	}
    
    }

}
