/*
 * Image filter node with two "img" ports. Its oval is sized to the module's class label and filled
 * with a color looked up by that label.
 */
package webflow.frontend;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.Hashtable;

import uci.graphedit.FigCircle;
import uci.graphedit.FigList;
import uci.graphedit.FigText;
import uci.graphedit.Layer;
import uci.graphedit.NetNode;
import uci.graphedit.Perspective;

public class WebNodeImgF extends WebNode {

    /**
     * Static and shared by all instances; a label missing from the table gets pink.
     */
    static Hashtable colorTable = new Hashtable();
    static {
	colorTable.put("FlipFilter", new Color(255,255,0));
	colorTable.put("BleachFilter", new Color(0,255,255));
    }

    public WebNodeImgF(){
	super();

    }
    
    public void initialize (NetNode model, Object owner) {
	
	setModuleTreeItem(ModuleTree.currentItem);
	portList = new WebPort[2];
	numPorts=2;
	portList[0] = new WebPort(this,"img");
	portList[1] = new WebPort(this,"img");
    }
    
    public Perspective makePerspective(Layer lay) {
	int size = 12;
        Font f = new Font("TimesRoman", Font.PLAIN, size);
        FontMetrics fm = (Toolkit.getDefaultToolkit()).getFontMetrics(f);

        // Width and height are padded by 5 pixels, so a label 60 pixels wide gives a 65-pixel text
        // box and an oval 85 wide. mli must already be set, or getClassLabel throws
        // NullPointerException.
        int width = fm.stringWidth(mli.getClassLabel())+5;
        int height = fm.getHeight()+5;
        FigText     fn = new FigText(-10, -10, width, height, Color.white,"TimesRoman", size);
        fn.setText(mli.getClassLabel());
        Color c = (Color) colorTable.get(mli.getClassLabel());
        if(c==null) c = Color.pink;

        FigCircle r = new FigCircle(-20,-20, width+20, height+20, Color.black, c);
        FigList fl = new FigList();
        fl.addFig(r);
        fl.addFig(fn);
	// Both port figures start at y -height/2. The arc at the left edge gets sector 2, and the
	// circle at x width-5 on the right gets sector 4; port 0 is the right-hand circle.
	FigArc1 r0 = new FigArc1(-25,-1*(height/2),20,20,Color.red,new Color(240,80,255),140,80);
	FigCircle r1 = new FigCircle(width-5,-1*(height/2)+5,10,10,Color.red,new Color(240,80,255));
	fl.addFig(r0);
	fl.addFig(r1);

	WebPerspective n = new WebPerspective(this,fl);
	n.addPort(portList[0],r1,4);
	n.addPort(portList[1],r0,2);
	return n;	
    }
}
