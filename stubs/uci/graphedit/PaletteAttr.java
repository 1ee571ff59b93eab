// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Label;

/** The attribute palette of this stand-in has no attributes to set: it shows a label. */
public class PaletteAttr extends Palette {

    public PaletteAttr() { }

    public void definePanel() {
	removeAll();
	add(new Label("Attributes"));
    }
}
