/*
 * Applet that shows a fixed welcome text for a collaborative virtual environment in a 75-row,
 * 75-column text area, with a button labelled Main room Server ready beside it in a left-aligned
 * flow layout.
 */
package webflow.modules.demo.collab;

import java.applet.Applet;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.TextArea;

public class Dummy extends Applet {

  private TextArea t1; 
  private TextArea t2;
  private Button b;
  Frame frame;

  public void init() {
    frame = new Frame("IntroPanel");

    String data = "You are entering a Collaborative Virtual ";
    data = data + " ";
    data = data + "Environment...\n";
    data = data + "Click on the hanging sphere\n";
    data = data + "You will be assigned one of the existing avatars\n";
    data = data + "Go ahead,roam our sample spaces...";
    t1= new TextArea(75,75);
    t1.setText(data);
    b=new Button("Main room Server ready");
    setLayout(new FlowLayout(FlowLayout.LEFT));
    add(t1);
    add(b);
  }
}
