// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Color;

/** A rectangle; the base Fig draws it. */
public class FigRect extends Fig {

    public FigRect(int x, int y, int w, int h, Color line, Color fill) {
	super(x, y, w, h, line, fill, 4);
    }

    /** A solid rectangle in one colour. */
    public FigRect(int x, int y, int w, int h, Color color) {
	super(x, y, w, h, color, color, 4);
    }
}
