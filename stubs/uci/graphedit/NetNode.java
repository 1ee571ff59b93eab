// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Color;

/**
 * A node of the network. Subclasses fill portList and numPorts in initialize and draw themselves
 * in makePerspective; ActionCreateNode calls initialize, makePerspective, then, once the
 * perspective is placed and added, postPlacement.
 */
public class NetNode {

    protected NetPort[] portList = new NetPort[0];
    protected int numPorts;
    NetList _net;

    public NetNode() { }

    public void initialize(NetNode model, Object args) { }

    /** The base drawing: a grey box with a small square per port down its right side. */
    public Perspective makePerspective(Layer lay) {
	FigList figs = new FigList();
	figs.addFig(new FigRect(-20, -15, 40, 10 * numPorts + 20, Color.black, Color.lightGray));
	Perspective p = new Perspective(this, figs);
	for (int i = 0; i < numPorts; i++) {
	    FigRect f = new FigRect(20, -10 + 10 * i, 8, 8, Color.black, Color.white);
	    figs.addFig(f);
	    p.addPort(portList[i], f);
	}
	return p;
    }

    public void postPlacement(Editor e) { }

    public void editNode() {
	System.out.println(getClass().getName() + ", " + numPorts + " ports");
    }

    /** Takes the node out of its net and disconnects every arc of its ports. */
    public void dispose() {
	if (_net != null) _net.removeNode(this);
	_net = null;
	for (int i = 0; i < numPorts; i++)
	    while (!portList[i]._arcs.isEmpty()) ((NetArc) portList[i]._arcs.elementAt(0)).disconnect();
    }
}
