// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Dimension;
import java.awt.Event;

/** Opens a new, empty editor in a window of its own. */
public class ActionSpawn extends Action {

    public ActionSpawn() { }

    public void doIt(Event e) {
	Dimension size = new Dimension(400, 300);
	ForwardingPanel drawing = new ForwardingPanel(size);
	NetList net = new NetList();
	net.name("Spawned network");
	Editor ed = new Editor(net, drawing);
	drawing.setEventHandler(ed);
	ForwardingFrame f = new ForwardingFrame(ed, size);
	ed.frame(f);
	f.add("Center", drawing);
	f.pack();
	f.setTitle("Graph Editor");
	f.show();
    }
}
