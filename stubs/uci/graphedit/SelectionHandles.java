// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

/** The selection of a figure, drawn with the figure's own handles. */
public class SelectionHandles extends Selection {

    public SelectionHandles(Fig f) { super(f); }
}
