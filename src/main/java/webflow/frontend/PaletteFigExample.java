/*
 * Palette that keeps the inherited buttons and adds one labelled Sample Node, which creates
 * instances of the sample node class.
 */
package webflow.frontend;

import java.util.Vector;

import uci.graphedit.ActionCreateNode;
import uci.graphedit.ActiveButton;
import uci.graphedit.PaletteFig;

public class PaletteFigExample extends PaletteFig{
	static final String SampleNodeCLASS = "uci.graphedit.demo.SampleNode";

	public Vector defineButtons() {
	Vector buttons = new Vector();
	// The empty vector made above is replaced by the superclass list.
	buttons = super.defineButtons();
	ActionCreateNode act;
	// make a button to create SampleNodes
	act = new ActionCreateNode(SampleNodeCLASS, null, false);
	buttons.addElement(new ActiveButton("Sample Node", act));
	return buttons;
	}
}
