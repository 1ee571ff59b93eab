// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Point;
import java.util.Vector;

/**
 * Edits the diagram drawn on a component. A click places the node an ActionCreateNode is waiting
 * to place; a drag from one port figure to another connects the ports; a click selects an element
 * and a drag moves the selection; a double click edits a node; the Delete key deletes the
 * selection. The component forwards its events to handleEvent and its painting to paint.
 */
public class Editor {

    /** The menus of the editor's frame. */
    public EditorMenu menu;
    NetList _net;
    Component _drawingComponent;
    Layer _view = new Layer();
    Vector _selections = new Vector();
    Frame _frame;
    int _gridSize = 1;
    NetNode _placingNode;
    Perspective _placing;
    Perspective _arcStartPerspective;
    Fig _arcStartFig;
    Point _rubberEnd;
    boolean _moving;
    int _lastX, _lastY;
    boolean _damaged;
    Image _offscreen;

    public Editor(NetList net, Component c) {
	_net = net;
	_drawingComponent = c;
	menu = new EditorMenu();
	Globals._curEditor = this;
    }

    public Layer view() { return _view; }

    NetList net() { return _net; }

    public void frame(Frame f) { _frame = f; }

    /** Closes the editor's frame; closing it again does nothing. */
    public void close() {
	if (_frame != null) _frame.dispose();
	_frame = null;
    }

    public void add(DiagramElement de) {
	_view._elements.addElement(de);
	damageAll();
	repairDamage();
    }

    /** Removing a node's perspective removes the arcs at its ports first. */
    public void remove(DiagramElement de) {
	if (de instanceof Perspective) {
	    Vector arcs = arcsAt((Perspective) de);
	    for (int i = 0; i < arcs.size(); i++) remove((DiagramElement) arcs.elementAt(i));
	}
	if (de instanceof ArcPerspective && de.owner() instanceof NetArc)
	    ((NetArc) de.owner()).disconnect();
	_view._elements.removeElement(de);
	_selections.removeElement(de);
	damageAll();
	repairDamage();
    }

    Vector arcsAt(Perspective p) {
	Vector v = new Vector();
	for (int i = 0; i < _view._elements.size(); i++) {
	    Object o = _view._elements.elementAt(i);
	    if (o instanceof ArcPerspective && (((ArcPerspective) o)._sourcePerspective == p
						|| ((ArcPerspective) o)._destPerspective == p))
		v.addElement(o);
	}
	return v;
    }

    Vector selections() {
	Vector v = new Vector();
	for (int i = 0; i < _selections.size(); i++) v.addElement(_selections.elementAt(i));
	return v;
    }

    public void executeAction(Action a, Event e) {
	Globals._curEditor = this;
	a.doIt(e);
    }

    /** The next click on the drawing places p there. */
    void placeOnClick(NetNode n, Perspective p) {
	_placingNode = n;
	_placing = p;
	Globals.showStatus("Click in the drawing area to place the node");
    }

    public void damageAll() { _damaged = true; }

    public void repairDamage() {
	if (_damaged && _drawingComponent != null) _drawingComponent.repaint();
	_damaged = false;
    }

    public boolean handleEvent(Event e) {
	Globals._curEditor = this;
	switch (e.id) {
	case Event.MOUSE_DOWN:
	    return mouseDown(e, e.x, e.y);
	case Event.MOUSE_DRAG:
	    return mouseDrag(e, e.x, e.y);
	case Event.MOUSE_UP:
	    return mouseUp(e, e.x, e.y);
	case Event.KEY_PRESS:
	    if (e.key == Event.DELETE || e.key == '\b') {
		executeAction(new ActionDelete(), e);
		return true;
	    }
	    return false;
	case Event.WINDOW_DESTROY:
	    close();
	    return true;
	case Event.ACTION_EVENT:
	    if (e.target instanceof MenuItem) return menuAction((MenuItem) e.target, e);
	}
	return false;
    }

    boolean menuAction(MenuItem item, Event e) {
	String name = (String) menu._actionNames.get(item);
	if (name == null) return false;
	if (name.equals("Close")) {
	    close();
	    return true;
	}
	Action a = Action.registered(name);
	if (a == null) Globals.showStatus("No action " + name + " is registered");
	else executeAction(a, e);
	return true;
    }

    public boolean mouseDown(Event e, int x, int y) {
	if (_drawingComponent != null) _drawingComponent.requestFocus();
	if (_placing != null) {
	    Perspective p = _placing;
	    NetNode n = _placingNode;
	    _placing = null;
	    _placingNode = null;
	    p.translate(x - x % _gridSize, y - y % _gridSize);
	    add(p);
	    n.postPlacement(this);
	    return true;
	}
	_lastX = x;
	_lastY = y;
	for (int i = _view._elements.size() - 1; i >= 0; i--) {
	    Object o = _view._elements.elementAt(i);
	    Fig pf = (o instanceof Perspective) ? ((Perspective) o).portFigAt(x, y) : null;
	    if (pf != null) {
		_arcStartPerspective = (Perspective) o;
		_arcStartFig = pf;
		_rubberEnd = new Point(x, y);
		return true;
	    }
	}
	DiagramElement hit = elementAt(x, y);
	if (hit == null) _selections.removeAllElements();
	else {
	    if (e.shiftDown() && _selections.contains(hit)) _selections.removeElement(hit);
	    else if (e.shiftDown()) _selections.addElement(hit);
	    else if (!_selections.contains(hit)) {
		_selections.removeAllElements();
		_selections.addElement(hit);
	    }
	    _moving = true;
	}
	damageAll();
	repairDamage();
	if (hit instanceof Perspective && e.clickCount == 2) executeAction(new ActionEditNode(), e);
	return true;
    }

    DiagramElement elementAt(int x, int y) {
	for (int i = _view._elements.size() - 1; i >= 0; i--) {
	    DiagramElement de = (DiagramElement) _view._elements.elementAt(i);
	    if (de.inside(x, y)) return de;
	}
	return null;
    }

    public boolean mouseDrag(Event e, int x, int y) {
	if (_arcStartFig != null) _rubberEnd = new Point(x, y);
	else if (_moving) {
	    for (int i = 0; i < _selections.size(); i++) {
		DiagramElement de = (DiagramElement) _selections.elementAt(i);
		de.translate(x - _lastX, y - _lastY);
		if (de instanceof Perspective) {
		    Vector arcs = arcsAt((Perspective) de);
		    for (int j = 0; j < arcs.size(); j++) ((ArcPerspective) arcs.elementAt(j)).computeRoute();
		}
	    }
	    _lastX = x;
	    _lastY = y;
	}
	damageAll();
	repairDamage();
	return true;
    }

    public boolean mouseUp(Event e, int x, int y) {
	_moving = false;
	if (_arcStartFig == null) return true;
	for (int i = _view._elements.size() - 1; i >= 0; i--) {
	    Object o = _view._elements.elementAt(i);
	    Fig pf = (o instanceof Perspective && o != _arcStartPerspective)
		? ((Perspective) o).portFigAt(x, y) : null;
	    if (pf != null) {
		linkPorts(_arcStartPerspective, _arcStartFig, (Perspective) o, pf);
		break;
	    }
	}
	_arcStartFig = null;
	_arcStartPerspective = null;
	_rubberEnd = null;
	damageAll();
	repairDamage();
	return true;
    }

    /**
     * Makes the arc of the source port's default arc class and connects it. An arc whose connect
     * answers false is unlinked again and never drawn.
     */
    void linkPorts(Perspective sp, Fig sf, Perspective dp, Fig df) {
	NetPort s = (NetPort) sf.owner();
	NetPort d = (NetPort) df.owner();
	if (s == null || !s.canConnectTo(d)) {
	    Globals.showStatus("These ports cannot be connected");
	    return;
	}
	NetArc arc;
	try {
	    arc = (NetArc) s.defaultArcClass(d).newInstance();
	} catch (Exception ex) {
	    Globals.showStatus("Cannot make an arc: " + ex);
	    return;
	}
	if (!arc.connect(s, d)) {
	    arc.disconnect();
	    Globals.showStatus("The connection was refused");
	    return;
	}
	ArcPerspective ap = arc.makePerspective(_view);
	ap.ends(sp, sf, dp, df);
	ap.computeRoute();
	add(ap);
    }

    void paint(Graphics g) {
	Dimension d = _drawingComponent.getSize();
	if (_offscreen == null || _offscreen.getWidth(null) != d.width
	    || _offscreen.getHeight(null) != d.height)
	    _offscreen = (d.width > 0 && d.height > 0) ? _drawingComponent.createImage(d.width, d.height) : null;
	Graphics og = (_offscreen != null) ? _offscreen.getGraphics() : g;
	og.setColor(Color.white);
	og.fillRect(0, 0, d.width, d.height);
	og.setColor(Color.lightGray);
	if (_gridSize > 1)
	    for (int x = 0; x < d.width; x += _gridSize)
		for (int y = 0; y < d.height; y += _gridSize) og.drawLine(x, y, x, y);
	for (int i = 0; i < _view._elements.size(); i++)
	    ((DiagramElement) _view._elements.elementAt(i)).draw(og);
	for (int i = 0; i < _selections.size(); i++) {
	    DiagramElement de = (DiagramElement) _selections.elementAt(i);
	    if (_view._elements.contains(de)) de.selectionObject().draw(og);
	}
	if (_rubberEnd != null) {
	    Point s = _arcStartFig.center();
	    og.setColor(Color.black);
	    og.drawLine(s.x, s.y, _rubberEnd.x, _rubberEnd.y);
	}
	if (og != g) {
	    g.drawImage(_offscreen, 0, 0, null);
	    og.dispose();
	}
    }
}
