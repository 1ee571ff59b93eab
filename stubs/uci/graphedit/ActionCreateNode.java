// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Event;

/**
 * Creates a node of the named class: initialize, makePerspective, then the editor's next click on
 * its drawing places the perspective, adds it and calls postPlacement.
 */
public class ActionCreateNode extends Action {

    String _className;
    Object _arg;
    boolean _addToNet;

    public ActionCreateNode(String className, String arg, boolean addToNet) {
	_className = className;
	_arg = arg;
	_addToNet = addToNet;
    }

    public void doIt(Event e) {
	Editor ed = Globals.curEditor();
	if (ed == null) return;
	NetNode node;
	try {
	    node = (NetNode) Class.forName(_className).newInstance();
	} catch (Exception ex) {
	    Globals.showStatus("Cannot create a node of class " + _className + ": " + ex);
	    return;
	}
	node.initialize(null, _arg);
	Perspective p = node.makePerspective(ed.view());
	if (_addToNet && ed.net() != null) ed.net().addNode(node);
	ed.placeOnClick(node, p);
    }
}
