/*
 * A diagram node with a single port. `initialize` creates that port, and `makePerspective` draws
 * the node as a red circle behind its class label, with a small arc on top that stands for the
 * port. Every size follows from the label's font metrics. For example, a 40-pixel label gives a
 * `textW` of 45, a circle 65 wide, and an arc at x = 22 - 20 = 2.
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

public class SinglePortRep extends WebNode {

    public SinglePortRep() {
	super();
    }

    /**
     * `ModuleTree.currentItem` is read at the moment of the call, so the node records whichever
     * tree item is selected then. `numPorts` must stay equal to the length of `portList`.
     */
    public void initialize(NetNode n, Object args) {
        setModuleTreeItem(ModuleTree.currentItem);

        portList = new WebPort[1];
        numPorts = 1;

        portList[0] = new WebPort(this,"img");
    }

    public Perspective makePerspective(Layer lay) {

	Font moduleFont = new Font("TimesRoman",Font.PLAIN,12);
    	FontMetrics fontMetric = Toolkit.getDefaultToolkit().getFontMetrics(moduleFont);
    	// The 5 pixels pad the text box around the label.
    	int textW = fontMetric.stringWidth(mli.getClassLabel()) + 5;
    	int textH = fontMetric.getHeight() + 5;

    	FigText fg = new FigText(-10, -10, textW, textH, Color.white, moduleFont.getName(),
                                 moduleFont.getSize());

	fg.setText(mli.getClassLabel());

	// The circle starts 10 pixels left of and above the text and is 20 pixels larger in each
	// direction, so the label sits centred inside it.
	FigCircle fc = new FigCircle(-20, -20, textW + 20, textH + 20,
                                     Color.red, Color.black);

    	FigList figs = new FigList();
    	figs.addFig(fc);
	figs.addFig(fg);

	FigArc1 fia = new FigArc1(textW/2-20, -25, 20, 20, Color.red,
                                  new Color(240, 80, 255), 50, 80);
      
    	figs.addFig(fia);
	        
    	WebPerspective np = new WebPerspective(this, figs);
	// The arc figure becomes the drawing of the only port.
	np.addPort(portList[0],fia,1);

	return np;
    }
  
}
