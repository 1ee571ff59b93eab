// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

/** One of a figure's handles, by index. */
public class Handle {

    public int index;

    public Handle(int i) { index = i; }
}
