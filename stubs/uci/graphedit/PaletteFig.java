// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.GridLayout;
import java.util.Vector;

/** A column of buttons; the base buttons delete and edit the selection. */
public class PaletteFig extends Palette {

    public PaletteFig() { }

    public Vector defineButtons() {
	Vector v = new Vector();
	v.addElement(new ActiveButton("Delete", new ActionDelete()));
	v.addElement(new ActiveButton("Edit Node", new ActionEditNode()));
	return v;
    }

    public void definePanel() {
	removeAll();
	Vector buttons = defineButtons();
	setLayout(new GridLayout(buttons.size(), 1));
	for (int i = 0; i < buttons.size(); i++) add((ActiveButton) buttons.elementAt(i));
    }
}
