// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.util.Vector;

/** The elements an editor draws, bottom first. */
public class Layer {

    Vector _elements = new Vector();

    public void removeAll() { _elements.removeAllElements(); }
}
