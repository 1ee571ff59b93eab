/*
 * Editor action that runs the editor's modules; the editor passed in must be a WebEditor, or the
 * cast fails.
 */
package webflow.frontend;

import java.awt.Event;

import uci.graphedit.Action;
import uci.graphedit.Editor;

public class ActionExecute extends Action{

    WebEditor editor;

    public ActionExecute(Editor ed){
        editor = (WebEditor)ed;
    }


    public void doIt(Event e)
    {
        editor.runModules();
    }

    public void undoIt()
    {
        System.out.println("This is still not implemented");
    }
}
