/*
 * Module node with three "int" ports, drawn as a red circle on a grey box, with two port circles
 * at the top and one at the bottom.
 */
package webflow.frontend;

import java.awt.Color;

import uci.graphedit.FigCircle;
import uci.graphedit.FigList;
import uci.graphedit.FigRect;
import uci.graphedit.Layer;
import uci.graphedit.NetNode;
import uci.graphedit.Perspective;

public class WebNode3 extends WebNode {
  
    public WebNode3(){
	super();
    }

    public void initialize(NetNode model, Object owner) {

	// Relies on ModuleTree.currentItem being set before the node is initialized.
	setModuleTreeItem(ModuleTree.currentItem);
	portList = new WebPort[3];
	numPorts = 3;
	portList[0] = new WebPort(this, "int");
	portList[1] = new WebPort(this, "int");
	portList[2] = new WebPort(this, "int");
    }


    public Perspective makePerspective( Layer lay) {

	FigRect r = new FigRect(-30, -30, 70, 60, Color.lightGray, null);
	FigCircle f = new FigCircle(-20, -20, 50, 50, Color.red, Color.white);
	FigList fl = new FigList();
	fl.addFig(r);
	fl.addFig(f);
	FigCircle c1 = new FigCircle(-15, -20, 15, 15, Color.black, Color.blue);
	FigCircle c2 = new FigCircle(15, -20, 15, 15, Color.black, Color.orange);
	FigCircle c3 = new FigCircle(0, 24, 15, 15, Color.black, Color.green);
	fl.addFig(c1);
	fl.addFig(c2);
	fl.addFig(c3);

	WebPerspective n = new WebPerspective(this,fl);
	// c1 and c2 at y -20 go in sector 1 and c3 at y 24 in sector 3; the order of the calls must
	// match the portList indices.
	n.addPort(portList[0], c1, 1);
	n.addPort(portList[1], c2, 1);
	n.addPort(portList[2], c3, 3);
	return n;
    }
}
