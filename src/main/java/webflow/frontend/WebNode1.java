/*
 * Module node with four "int" ports, drawn as a red box with three small squares along its top and
 * a circle beneath it.
 */
package webflow.frontend;

import java.awt.Color;

import uci.graphedit.FigCircle;
import uci.graphedit.FigList;
import uci.graphedit.FigRect;
import uci.graphedit.Layer;
import uci.graphedit.NetNode;
import uci.graphedit.Perspective;

public class WebNode1 extends WebNode {

    public WebNode1(){
	super();
    }

    public void initialize (NetNode model, Object owner) {
	
	// The tree item comes from the shared ModuleTree.currentItem, which must point at the chosen
	// module when the node is created.
	setModuleTreeItem(ModuleTree.currentItem);
	portList = new WebPort[4];
	numPorts=4;
	portList[0] = new WebPort(this,"int");
	portList[1] = new WebPort(this,"int");
	portList[2] = new WebPort(this,"int");
	portList[3] = new WebPort(this,"int");
    }
    public Perspective makePerspective(Layer lay) {     
	FigRect r = new FigRect(-20,-20,60,40, Color.red, Color.black);
	FigList fl = new FigList();
	fl.addFig(r);
	FigRect r0 = new FigRect(-15,-25,10,10,Color.black,Color.cyan);
	FigRect r1 = new FigRect(5,-25,10,10,Color.black,Color.orange);
	FigRect r2 = new FigRect(25,-25,10,10,Color.black,Color.green);
	FigCircle r3 = new FigCircle(5,15,10,10,Color.black,Color.red);
	fl.addFig(r0);
	fl.addFig(r1);
	fl.addFig(r2);
	fl.addFig(r3);

	WebPerspective n = new WebPerspective(this,fl);
	// Each port is tied to its figure by index; the three top squares get sector 1 and the circle
	// below gets sector 3.
	n.addPort(portList[0],r0,1);
	n.addPort(portList[1],r1,1);
	n.addPort(portList[2],r2,1);
	n.addPort(portList[3],r3,3);
	return n;
    }
}
