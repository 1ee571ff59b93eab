package webflow.frontend;

import java.util.Vector;

import uci.graphedit.Fig;
import uci.graphedit.FigList;
import uci.graphedit.NetNode;
import uci.graphedit.NetPort;
import uci.graphedit.Perspective;

/**
 * Perspective that records, for each of its ports, the sector of the node
 * the port sits on.
 */
public class WebPerspective extends Perspective {

    public WebPerspective(NetNode n,FigList fl){
	super(n,fl);
	sectors = new Vector();
    }
    /**
     * Parallel to portList: the sector at index i belongs to the port at index i. Every add and
     * remove must keep both lists in step.
     */
    Vector sectors;

    public void addPort(NetPort port, Fig p, int sector) {
	super.addPort(port,p);
	sectors.addElement(new Integer(sector));
    }

    public void removePort(Fig p) {
	// The sector is removed first, because the index is found in portList and super.removePort
	// removes the entry from it.
	sectors.removeElementAt(portList.indexOf(p));
	super.removePort(p);
    }

    public int portSector(NetPort port) {
	// The port must belong to this perspective, otherwise the index lookup does not match any
	// stored sector.
	return ((Integer) sectors.elementAt(portList.indexOf(port))).intValue();
    }
    
}
