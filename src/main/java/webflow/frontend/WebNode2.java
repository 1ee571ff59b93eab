/*
 * Module node with four "int" ports, drawn as a grey box holding nested cyan ovals, with the ports
 * as four colored arcs around the edge.
 */
package webflow.frontend;

import java.awt.Color;

import uci.graphedit.FigCircle;
import uci.graphedit.FigList;
import uci.graphedit.FigRect;
import uci.graphedit.Layer;
import uci.graphedit.NetNode;
import uci.graphedit.Perspective;

public class WebNode2 extends WebNode {

    public WebNode2(){
	super();
    }

    public void initialize (NetNode model, Object owner) {

	// As in the other nodes, the module tree item is taken from ModuleTree.currentItem when the
	// node is created.
	setModuleTreeItem(ModuleTree.currentItem);
	portList = new WebPort[4];
	numPorts = 4;
	portList[0] = new WebPort(this, "int");
	portList[1] = new WebPort(this, "int");
	portList[2] = new WebPort(this, "int");
	portList[3] = new WebPort(this, "int");
    }


    public Perspective makePerspective( Layer lay) {
	FigRect r = new FigRect(-35, -35, 50, 70, Color.lightGray, null);
	FigCircle cRed = new FigCircle(-25, -25, 30, 50, Color.cyan, Color.lightGray);
	FigCircle on = new FigCircle(-20, -20, 20, 40, Color.cyan, Color.white);
	FigList fl = new FigList();
	fl.addFig(r);
	fl.addFig(cRed);
	fl.addFig(on);
	FigArc1 a = new FigArc1(-30, -22, 20, 20, Color.black, Color.red, 135, 80);
	FigArc1 b = new FigArc1(-30, 0, 20, 20, Color.black, Color.blue, 145, 80);
	FigArc1 c = new FigArc1(-5, -10, 20, 20, Color.black, Color.orange, -40, 80);
	FigArc1 d = new FigArc1(-20, -28, 20, 20, Color.black, Color.black, 50, 80);
	fl.addFig(a);
	fl.addFig(b);
	fl.addFig(c);
	fl.addFig(d);
	
	WebPerspective n = new WebPerspective(this,fl);
	// Sectors follow each arc's position: a and b at x -30 get 2, c further right gets 4, and d,
	// highest at y -28, gets 1.
	n.addPort(portList[0],a,2);
	n.addPort(portList[1],b,2);
	n.addPort(portList[2],c,4);
	n.addPort(portList[3],d,1);
	return n;
    }
}
