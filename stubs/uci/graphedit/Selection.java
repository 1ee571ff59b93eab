// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Graphics;

/** Marks a selected element on the drawing. */
public class Selection {

    protected DiagramElement _content;

    public Selection(DiagramElement de) { _content = de; }

    public void draw(Graphics g) { _content.drawSelected(g); }
}
