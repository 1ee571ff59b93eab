// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

/** A figure at a position with a size, a line and a fill colour; the base draws a box. */
public class Fig extends DiagramElement {

    protected int objectWidth, objectHeight;
    protected Color objectLineColor, objectFillColor;
    protected Rectangle[] _handleRects;
    private Point _position;

    public Fig(int x, int y, int w, int h, Color line, Color fill, int numHandles) {
	_position = new Point(x, y);
	objectWidth = w;
	objectHeight = h;
	objectLineColor = line;
	objectFillColor = fill;
	_handleRects = new Rectangle[numHandles];
	for (int i = 0; i < numHandles; i++) _handleRects[i] = new Rectangle(0, 0, 6, 6);
    }

    /** The live position: changing it moves the figure. */
    public Point position() { return _position; }

    public Point center() {
	Rectangle r = bounds();
	return new Point(r.x + r.width / 2, r.y + r.height / 2);
    }

    /** Takes the colours found under "lineColor" and "fillColor". */
    public void put(Hashtable env) {
	Object c = env.get("lineColor");
	if (c instanceof Color) objectLineColor = (Color) c;
	c = env.get("fillColor");
	if (c instanceof Color) objectFillColor = (Color) c;
    }

    public Rectangle bounds() {
	Rectangle r = new Rectangle(_position.x, _position.y, objectWidth, objectHeight);
	if (r.width < 0) { r.x += r.width; r.width = -r.width; }
	if (r.height < 0) { r.y += r.height; r.height = -r.height; }
	return r;
    }

    public void draw(Graphics g) {
	Rectangle r = bounds();
	if (objectFillColor != null) {
	    g.setColor(objectFillColor);
	    g.fillRect(r.x, r.y, r.width, r.height);
	}
	if (objectLineColor != null) {
	    g.setColor(objectLineColor);
	    g.drawRect(r.x, r.y, r.width, r.height);
	}
    }

    public void drawSelected(Graphics g) {
	Rectangle r = bounds();
	for (int i = 0; i < _handleRects.length; i++)
	    _handleRects[i].move(r.x + ((i == 1 || i == 2) ? r.width : 0) - 3,
				 r.y + (i >= 2 ? r.height : 0) - 3);
	drawHandles(g);
    }

    public void drawHandles(Graphics g) {
	g.setColor(Color.blue);
	for (int i = 0; i < _handleRects.length; i++) {
	    Rectangle h = _handleRects[i];
	    g.fillRect(h.x, h.y, h.width, h.height);
	}
    }

    public boolean inside(int x, int y) { return bounds().contains(x, y); }

    public void translate(int dx, int dy) { _position.translate(dx, dy); }

    public Selection selectionObject() { return new SelectionHandles(this); }

    /** The base moves the bottom right corner to x,y. */
    public void dragHandle(int x, int y, int anchorX, int anchorY, Handle h) {
	objectWidth = x - _position.x;
	objectHeight = y - _position.y;
    }
}
