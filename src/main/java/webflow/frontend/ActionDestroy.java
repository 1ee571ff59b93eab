/*
 * Editor action that asks the WebEditor to destroy its modules and, on a status-1 reply, clears
 * and repaints the view.
 */
package webflow.frontend;

import java.awt.Event;

import uci.graphedit.Action;
import uci.graphedit.Editor;

import webflow.backend.SMreply;

public class ActionDestroy extends  Action{

    WebEditor editor;

    public ActionDestroy(Editor ed){
        editor = (WebEditor)ed;
    }


    public void doIt(Event e)
    {
        SMreply reply = editor.destroy();
        // Any other status leaves the view untouched and only prints the status.
        if(reply.getStatus() == 1){
            editor.view().removeAll();
            editor.damageAll();
            editor.repairDamage();
        } else {
	    System.out.println("ActionDestroy: SMreply status = " +
			       reply.getStatus());
	}
    }

    public void undoIt()
    {
        System.out.println("undo is not implemented");
    }
}
