/*
 * Image output node with one "img" port, drawn as a fixed 70 by 50 oval labelled "ImageOutput",
 * with an arc on top as the port.
 */
package webflow.frontend;

import java.awt.Color;

import uci.graphedit.FigCircle;
import uci.graphedit.FigList;
import uci.graphedit.FigText;
import uci.graphedit.Layer;
import uci.graphedit.NetNode;
import uci.graphedit.Perspective;

public class WebNodeImgV extends WebNode {

    public WebNodeImgV(){
	super();
    }
    
    public void initialize (NetNode model, Object owner) {
	setModuleTreeItem(ModuleTree.currentItem);
	portList = new WebPort[1];
	numPorts=1;
	portList[0] = new WebPort(this, "img");
    }

    public Perspective makePerspective(Layer lay) {
	// Here the text box has a fixed 40 by 20 size instead of one measured from the label.
	FigText fn  = new FigText(-10,-10,40,20,Color.white,"TimesRoman",12);
	fn.setText("ImageOutput");
	FigCircle r = new FigCircle(-25,-25,70,50, Color.red, Color.black);
	FigList fl = new FigList();
	fl.addFig(r);
	fl.addFig(fn);
	// The arc at y -30 sits above the oval's top edge at -25, hence sector 1.
	FigArc1 r0 = new FigArc1(0,-30,20,20,Color.red,new Color(240,80,255),50,80);
	fl.addFig(r0);
	
	WebPerspective n = new WebPerspective(this,fl);
	n.addPort(portList[0],r0,1);
	return n;
    }
}
