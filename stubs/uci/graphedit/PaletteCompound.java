// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

/** Palettes stacked top to bottom; the first takes the spare height. */
public class PaletteCompound extends Palette {

    Vector _palettes;

    public PaletteCompound(Vector palettes) { _palettes = palettes; }

    public void definePanel() {
	removeAll();
	GridBagLayout gb = new GridBagLayout();
	setLayout(gb);
	for (int i = 0; i < _palettes.size(); i++) {
	    Palette p = (Palette) _palettes.elementAt(i);
	    p.definePanel();
	    GridBagConstraints c = new GridBagConstraints();
	    c.gridx = 0;
	    c.gridy = i;
	    c.fill = GridBagConstraints.BOTH;
	    c.weightx = 1;
	    c.weighty = (i == 0) ? 1 : 0;
	    gb.setConstraints(p, c);
	    add(p);
	}
    }
}
