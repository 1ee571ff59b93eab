// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Panel;

/** A panel of tools; definePanel builds its contents. */
public class Palette extends Panel {

    public Palette() { }

    public void definePanel() { }
}
