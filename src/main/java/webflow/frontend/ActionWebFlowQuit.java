/*
 * Quit action that ends the WebFlow session of its editor, if one was given, before the inherited
 * quit runs.
 */
package webflow.frontend;

import java.awt.Event;

import uci.graphedit.ActionQuit;

public class ActionWebFlowQuit extends ActionQuit implements UserInterfaceDebug{

    private WebEditor Wed;

    public ActionWebFlowQuit (WebEditor ed) {
           super();
           Wed = ed;
    }

    public void doIt (Event e) {
          if(Wed != null){
              Wed.EndSession();
          }
          super.doIt(e);
    }


    public String toString() {
	return new String("ActionWebFlowQuit");
    }
    public String name(){
	return toString();
    }
     
}
