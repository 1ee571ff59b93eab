/*
 * Image input node with one "img" port, drawn as an oval sized to the fixed label "ImageInput".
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

public class WebNodeImgH extends WebNode {

    public WebNodeImgH(){
	super();
    }
    
    public void initialize (NetNode model, Object owner) {
	setModuleTreeItem(ModuleTree.currentItem);
	portList = new WebPort[1];
	numPorts=1;
	portList[0] = new WebPort(this, "img");
    }
    
    public Perspective makePerspective(Layer lay) {
	int size = 12;
        Font f = new Font("TimesRoman", Font.PLAIN, size);
        FontMetrics fm = (Toolkit.getDefaultToolkit()).getFontMetrics(f);

        // The layout comes from the label's measured width plus 5, and the oval adds 20 more in
        // each direction.
        int width = fm.stringWidth("ImageInput")+5;
        int height = fm.getHeight()+5;
	FigText     fn = new FigText(-10, -10, width, height, Color.white,"TimesRoman", size);
	fn.setText("ImageInput");

	FigCircle r = new FigCircle(-20,-20, width+20, height+20, Color.red, Color.black);
	FigList fl = new FigList();
	fl.addFig(r);
	fl.addFig(fn);

	// The port circle is centered over the oval: x width/2-15 puts the middle of the 10-pixel
	// circle at width/2-10, the center of an oval spanning -20 to width. It gets sector 1, on top.
	FigCircle r0 = new FigCircle(width/2-15,-25,10,10,Color.red,new Color(240,80,255));
	fl.addFig(r0);

	WebPerspective n = new WebPerspective(this,fl);
	n.addPort(portList[0],r0,1);
	return n;
    }
}
