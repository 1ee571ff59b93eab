// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.util.Vector;

/** The named network of nodes that an editor shows. */
public class NetList {

    String _name;
    Vector _nodes = new Vector();

    public NetList() { }

    public void name(String n) { _name = n; }

    void addNode(NetNode n) {
	_nodes.addElement(n);
	n._net = this;
    }

    void removeNode(NetNode n) { _nodes.removeElement(n); }
}
