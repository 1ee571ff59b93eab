// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.util.Vector;

/** A port of a node, and the arcs that end at it. */
public class NetPort {

    NetNode _parent;
    Vector _arcs = new Vector();

    public NetPort(NetNode parent) { _parent = parent; }

    public NetNode parentNode() { return _parent; }

    /** A port connects to any port of another node. */
    public boolean canConnectTo(NetPort other) {
	return other != null && other != this && other._parent != _parent;
    }

    /** The class of the arc made when this port is connected to the other. */
    protected Class defaultArcClass(NetPort other) { return NetArc.class; }
}
