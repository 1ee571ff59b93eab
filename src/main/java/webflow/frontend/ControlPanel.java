/*
 * A one-row panel of three radio checkboxes that turns a mode choice into an editor action.
 */
package webflow.frontend;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Panel;

import uci.graphedit.Action;
import uci.graphedit.Editor;

public class ControlPanel extends Panel implements UserInterfaceDebug, UserInterfaceConstants {

   

   private int mode;
   CheckboxGroup group;
   private Editor parent;


   public ControlPanel(Editor pr) {

        parent = pr;
       
        setForeground(ControlPanelFgClr);
        setBackground(ControlPanelBgClr);

        group   = new CheckboxGroup();
        setLayout(new GridLayout(1,3));
        add(new Checkbox("create",  group,true));
        add(new Checkbox("run",     group,false));
        add(new Checkbox("destroy", group,false));
	}


    /**
     * Reacts to any checkbox event by reading the group's current selection. Run and destroy build
     * an action on the parent editor, execute it at once and report the event handled. Create does
     * nothing and returns false. The parent must be a WebEditor for those actions.
     */
    public boolean action(Event evt, Object obj){

        boolean flag = false;
        Action  action = null;

        if(evt.target instanceof Checkbox){
            String k = new String(group.getCurrent().getLabel());

            if(k.equals("create") == true){
	    } else if(k.equals("run") == true){
		action  = new ActionExecute(parent);
		action.doIt(evt);
		flag    = true;
	    } else if(k.equals("destroy") == true){
		action   = new ActionDestroy(parent);
		action.doIt(evt);
		flag    = true;
	    }
	}
        return flag;
    }


}
