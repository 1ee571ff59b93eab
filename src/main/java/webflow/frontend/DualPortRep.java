/*
 * A web node with two image ports, drawn as a label in a circle with an arc on the left and a
 * small circle on the right, each carrying one port.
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

public class DualPortRep extends WebNode {

    public DualPortRep() {}

    public void initialize (NetNode nn, Object Vars){
	// Binds the node to the module item placed in ModuleTree.currentItem just before creation, so
	// that value must be set first.
	setModuleTreeItem(ModuleTree.currentItem);
	portList = new WebPort[2]; 
	numPorts = 2;
	portList[0]= new WebPort (this,"img");
	portList[1]= new WebPort (this,"img");
    }

    public Perspective makePerspective (Layer l) {
	// Create the FigText
	Font       font        = new Font  ("TimesRoman", Font.PLAIN, 12);
	Toolkit    kit         = Toolkit.getDefaultToolkit();
	FontMetrics metrics    = kit.getFontMetrics(font);
	// Sizes come from the label in 12-point TimesRoman plus 5 pixels; a label 40 pixels wide gives
	// w 45, placing the right-hand circle at x 40.
	int        w           = metrics.stringWidth(mli.getClassLabel())+5;
	int        h           = metrics.getHeight() + 5;

	// word
	FigText _text = new FigText(-10,-10,w,h,Color.white, "TimesRoman", 12);
	_text.setText(mli.getClassLabel());

	// make the Circle principal
	FigCircle _rect = new FigCircle(-20, -20, w + 20, h + 20, 
					Color.red, Color.black);

	// group them up
	FigList _listP = new FigList();
	_listP.addFig(_rect);
	_listP.addFig(_text);


	// arc
	FigArc1 _arc = new FigArc1 (-25, -1 * (h / 2), 20, 20, Color.red, 
	    new Color (240, 80, 255), 140, 80);
	FigCircle _data = new FigCircle (w-5, -1 * (h / 2) + 5, 
				      10, 10, Color.red, 
				      new Color (240, 80, 255));
	_listP.addFig(_arc);
	_listP.addFig(_data);
		
	WebPerspective lay = new WebPerspective(this,_listP);
	// Port 0 sits on the right-hand circle and port 1 on the arc.
	lay.addPort(portList[0],_data,4);
	lay.addPort(portList[1],_arc,2);
		
	return lay;
    }
}
