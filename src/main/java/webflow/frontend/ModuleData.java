/*
 * A small window that shows read-only module text in a 5-by-40 area; append adds text, and the OK
 * button closes and disposes the window.
 */
package webflow.frontend;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;

class ModuleData extends Frame{
    private TextArea text;


    ModuleData(){
        setTitle("Module Data");
        setLayout(new BorderLayout());
        Container p;
        p  = new Panel();
        text = new TextArea(5,40);
        text.setEditable(false);
        p.add(text);
        add("Center",p);
        p  = new Panel();
        p.add(new Button("OK"));
        add("South",p);
    }


    public void append(String  str){
        text.appendText(str);
    }


    public boolean action(Event evt, Object obj){

        boolean  flag = false;

        // Any button event disposes the frame; OK is its only button.
        if(evt.target instanceof Button){
            dispose();
            flag = true;
        }

        return(flag);
    }

}
