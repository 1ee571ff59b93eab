/*
 * Node with one "img" port, drawn as an oval sized to the module's class label with a single arc
 * port on top.
 */
package webflow.frontend;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

import uci.graphedit.FigCircle;
import uci.graphedit.FigList;
import uci.graphedit.FigText;
import uci.graphedit.Layer;
import uci.graphedit.NetNode;
import uci.graphedit.Perspective;

public class WebNodeWBClient extends WebNode {

    public WebNodeWBClient(){
	super();
    }
    public void initialize (NetNode model, Object owner) {
	
	setModuleTreeItem(ModuleTree.currentItem);
	portList = new WebPort[1];
	numPorts=1;
	portList[0] = new WebPort(this,"img");
    }
    public Perspective makePerspective(Layer lay) {
	int size = 12;
        Font f = new Font("TimesRoman", Font.PLAIN, size);
        FontMetrics fm = (Toolkit.getDefaultToolkit()).getFontMetrics(f);
        // mli must have been set by initialize before drawing; width and height are the label's
        // size plus 5.
        int width = fm.stringWidth(mli.getClassLabel())+5;
        int height = fm.getHeight()+5;
	FigText     fn = new FigText(-10, -10, width, height, Color.white,"TimesRoman", size);
	fn.setText(mli.getClassLabel());
	FigCircle r = new FigCircle(-20,-20, width+20, height+20, Color.red, Color.black);
	FigList fl = new FigList();
	fl.addFig(r);
	fl.addFig(fn);
	// x width/2-20 puts the middle of the 20-pixel arc at width/2-10, in line with the oval's
	// center; the port goes in sector 1.
	FigArc1 r0 = new FigArc1(width/2-20,-25,20,20,Color.red,new Color(240,80,255),50,80);
	fl.addFig(r0);
	WebPerspective n = new WebPerspective(this,fl);
	n.addPort(portList[0],r0,1);
	return n;	
    }
}
