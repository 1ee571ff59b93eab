/*
 * Draws a module without ports as a node whose figure is a red, black-outlined circle around its
 * class label, sized to fit the label's text.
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

/**
 * Node of a module that registers no ports (such as HPF0), drawn as a red circle around the
 * module's class label.
 */
public class NoPortRep extends WebNode {

    public NoPortRep() {
	super();
    }

    /**
     * Ignores n and args and binds the node to whatever ModuleTree.currentItem is at creation.
     */
    public void initialize(NetNode n, Object args) {
        setModuleTreeItem(ModuleTree.currentItem);
    }

    public Perspective makePerspective(Layer lay) {

	Font moduleFont = new Font("TimesRoman",Font.PLAIN,12);
    	FontMetrics fontMetric = Toolkit.getDefaultToolkit().getFontMetrics(moduleFont);
    	// A 40-pixel label in a 15-pixel-high font gives a 45x20 text box at (-10,-10). The circle
    	// then spans 65x40 from (-20,-20), leaving a 10-pixel margin on every side.
    	int textW = fontMetric.stringWidth(mli.getClassLabel()) + 5;
    	int textH = fontMetric.getHeight() + 5;

    	FigText fg = new FigText(-10, -10, textW, textH, Color.white, moduleFont.getName(),
                                 moduleFont.getSize());

	fg.setText(mli.getClassLabel());

	FigCircle fc = new FigCircle(-20, -20, textW + 20, textH + 20,
                                     Color.red, Color.black);

    	FigList figs = new FigList();
    	figs.addFig(fc);
	figs.addFig(fg);

	return new WebPerspective(this, figs);
    }
  
}
