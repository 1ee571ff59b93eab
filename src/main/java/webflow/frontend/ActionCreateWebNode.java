/*
 * Creates a graph node like its superclass, but first stores its module tree item in the shared
 * ModuleTree.currentItem, where the new node's initialize reads it.
 */
package webflow.frontend;

import java.awt.Event;

import uci.graphedit.ActionCreateNode;

public class ActionCreateWebNode extends ActionCreateNode implements UserInterfaceDebug{
    ModuleTreeItem module;
    public ActionCreateWebNode (String NC, String L, boolean Addtonet, 
				ModuleTreeItem module) {
	super(NC, L, Addtonet);
	this.module = module;
    }

    public void doIt (Event e) {
	ModuleTree.currentItem = module;
	super.doIt(e);
    }
}
