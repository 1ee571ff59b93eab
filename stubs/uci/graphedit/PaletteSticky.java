// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.BorderLayout;

/** Holds one palette. */
public class PaletteSticky extends Palette {

    Palette _palette;

    public PaletteSticky(Palette p) { _palette = p; }

    public void definePanel() {
	removeAll();
	_palette.definePanel();
	setLayout(new BorderLayout());
	add("Center", _palette);
    }
}
