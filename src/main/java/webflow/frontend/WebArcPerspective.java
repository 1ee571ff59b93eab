/*
 * Draws an arc as a chain of horizontal and vertical bars. `computeRoute` collects points from the
 * source port's centre, through bends chosen by each port's sector, to the destination port's
 * centre. `addPoint` turns each pair of consecutive points into one segment rectangle and inserts
 * a corner when two points differ in both coordinates. `makeArcFig` then turns the rectangles into
 * blue filled figures. `rects` and `lastPoint` are shared state, cleared at the start of every
 * route.
 */
package webflow.frontend;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import uci.graphedit.ArcPerspective;
import uci.graphedit.Fig;
import uci.graphedit.FigList;
import uci.graphedit.FigRect;
import uci.graphedit.NetArc;
import uci.graphedit.NetPort;

public class WebArcPerspective
    extends ArcPerspective 
    implements UserInterfaceDebug
{

	/**
	 * `rects` holds one `Rectangle` per straight segment. `lastPoint` is the last point added, and
	 * it is null before the first one.
	 */
	protected Vector rects;
	protected Point lastPoint;

	public WebArcPerspective(NetArc a) {
		super();
		owner(a);
		rects = new Vector();
	}

	final void addPoint(int x, int y) {
		addPoint(new Point(x,y));
	}

	final void addPoint(Point p) {
	        if (lastPoint != null) {
		    // A diagonal step is split into two straight ones. From `lastPoint` (0,0) to `p`
		    // (30,40), the point (30,0) is added first, giving a horizontal segment. The recursive
		    // call then shares x with `p`, so it yields the vertical segment (30,0)–(30,40).
		    if (lastPoint.x != p.x && lastPoint.y != p.y) {
		        addPoint(p.x, lastPoint.y);
		        addPoint(p);
		        return;
		    }
		    else {
		        // A rectangle made from a point has zero size. Adding `lastPoint` stretches it
		        // over the segment, so a horizontal run from x 0 to 30 gives width 30 and height
		        // 0.
		        Rectangle r = new Rectangle(p);
		        r.add(lastPoint);
		        rects.addElement(r);
		    }
		}
		lastPoint = p;
	}

	final void resetRectangleBag() {
		rects.removeAllElements();
		lastPoint = null;
	}

	protected void computeRoute() {
		resetRectangleBag();
		Point sourcePos = _sourcePortFig.center();
		Point destPos = _destPortFig.center();
		Rectangle rSource = _sourcePerspective.routingRect();
		Rectangle rDest = _destPerspective.routingRect();
		Point center = new Point(((rSource.x+rSource.width/2) + (rDest.x + rDest.width/2)) / 2,
		                         ((rSource.y+rSource.height/2) + (rDest.y + rDest.height/2)) / 2);
		NetPort sourcePort = (NetPort) _sourcePortFig.owner();
		NetPort destPort = (NetPort) _destPortFig.owner();
		int sourceSector, destSector;
		// Both endpoint perspectives must be `WebPerspective` instances, or the casts throw
		// `ClassCastException`.
		sourceSector = ((WebPerspective)_sourcePerspective).portSector(sourcePort);
		destSector =   ((WebPerspective)_destPerspective).portSector(destPort);
        	addPoint(sourcePos);
		// the sector of each port decides which bends the route takes
		switch (sourceSector) {
		// Source sector 1 leaves upward (y - 10 in screen coordinates). Sector 2 leaves to the
		// left, sector 3 downward and sector 4 to the right. Any other sector adds no bend here.
		case 1:
		    addPoint(sourcePos.x,sourcePos.y-10);
		    if (sourcePos.y < destPos.y) {
			if (sourcePos.x < rDest.x) {
			    // The 5-pixel offset keeps the run just outside the source node's routing
			    // rectangle.
			    addPoint(rSource.x + rSource.width + 5, sourcePos.y - 10);
			    addPoint(rDest.x, sourcePos.y - 10);
			}
			else if (destPos.x < sourcePos.x) {
			    if (destSector == 4) {
				addPoint(destPos.x + 10, sourcePos.y - 10);
			    }
			    else {
				addPoint(destPos.x, sourcePos.y - 10);
			    }
			}
			else {
			    addPoint(rSource.x, sourcePos.y - 10);
			}
		    }
		    else {
			    addPoint(rDest.x, sourcePos.y - 10);
			    if (destSector == 2) {
				addPoint(destPos.x, destPos.y);
			    }
			    else if ((destSector == 1) || (destSector == 4)) {
				addPoint(rDest.x, sourcePos.y - 10);
				addPoint(rDest.x, rDest.y - 5);
			    }
		    }
		    break;
		case 2:
		    addPoint(sourcePos.x-10,sourcePos.y);
		    if (sourcePos.x < destPos.x) {
			if (sourcePos.y < destPos.y) {
			    addPoint(sourcePos.x-10,rSource.y+rSource.height+5);
			    addPoint(rDest.x, rSource.y+rSource.height+5);
			}
			else if (sourcePos.y < destPos.y) {
			    addPoint(sourcePos.x-10,rSource.y+rSource.height+5);
			}
		    }
		    else {
			    if ((destSector == 2) || (destSector == 3)) {
				addPoint(rDest.x, rDest.y);
			    }
			}
		    break;
		case 3:
		    addPoint(sourcePos.x, sourcePos.y + 10);
		    if (sourcePos.y < destPos.y) {
			if (sourcePos.x <= destPos.x) {
			    addPoint(rSource.x+rSource.width+5, sourcePos.y + 10);
			}
			else if (sourcePos.y < destPos.y) {
			    if (sourcePos.x > destPos.x) {
				addPoint(rSource.x-5, sourcePos.y+10);
			    }
			}			    
		    }
		    else {
			break;
		    }
		    break;
		case 4:
		    addPoint(sourcePos.x + 10, sourcePos.y);
		    if (sourcePos.x > destPos.x) {
			if (sourcePos.y <= destPos.y) {
			    addPoint(sourcePos.x+10, rSource.y-5);
			}
			else if (sourcePos.y > destPos.y) {
			    addPoint(sourcePos.x + 10, rSource.y+rSource.height+5);
			}
		    }
		    else {
			break;
		    }
		}
				    				
		// The destination switch approaches each port from its own side, 10 pixels out, so the
		// last segment meets the port straight on. A sector outside 1–4 leaves the final corner to
		// `addPoint`.
		switch (destSector) {
		case 1:
		    addPoint(destPos.x, destPos.y - 10);
		    break;
		case 2:
		    addPoint(destPos.x - 10, destPos.y);
		    break;
		case 3:
		    // The route goes to the left edge of the destination box first, then turns under the
		    // port.
		    addPoint(rDest.x, destPos.y + 10);
		    addPoint(destPos.x, destPos.y + 10);
		    break;
		case 4:
		    addPoint(destPos.x + 10, destPos.y);
		}

		addPoint(destPos);
		// The figure is rebuilt from the fresh `rects`, replacing the previous route's drawing.
		_arcFig = makeArcFig();

	}

	protected Fig makeArcFig() {
		FigList figs = new FigList();
		// An arc with no segments is drawn as an empty list.
		if (rects == null || rects.isEmpty()) return figs;
		Enumeration elements = rects.elements();
		while (elements != null && elements.hasMoreElements()) {
		    Rectangle rect = (Rectangle) elements.nextElement();
		    // The extra 4 pixels give each bar its thickness. A zero-height run 30 long becomes a
		    // 34 by 4 rectangle.
		    figs.addFig(new FigRect(rect.x,rect.y,rect.width+4,rect.height+4, Color.blue));
		}
		return figs;
	}

}
