// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit.demo;

import uci.graphedit.NetNode;
import uci.graphedit.NetPort;

/** A plain node with two ports, drawn by the base NetNode. */
public class SampleNode extends NetNode {

    public void initialize(NetNode model, Object args) {
	portList = new NetPort[2];
	numPorts = 2;
	portList[0] = new NetPort(this);
	portList[1] = new NetPort(this);
    }
}
