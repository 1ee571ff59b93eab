/*
 * Shows a frame of three scrollbars for hue, saturation and brightness and creates a FilterSocket
 * from the given host and port. handleEvent routes each bar's events to scroll_event with that
 * bar's index; scroll_event stores the new value and sends all three values through write_val. The
 * frame's own thread does nothing beyond printing a line.
 */
package webflow.modules.demo.image;

import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Scrollbar;

public class HSBParam extends Frame implements Runnable{
    int h,s,v;
    FilterSocket socket;
    String host;
    int port;
    private Thread runner;
    Scrollbar horizontalScrollbar1;
    Scrollbar horizontalScrollbar2;
    Scrollbar horizontalScrollbar3;
    Label label1;
    Label label2;
    Label label3;
        
    public HSBParam(String host, int port, String FrameName){
	
	super(FrameName); 
	socket = new FilterSocket(host,port,this); 
	setLayout(null);
	addNotify();
	// The fields start at 255 while every bar shows 0, so the first send after moving hue to 40
	// carries 40, 255, 255.
	s = 255;
	h = 255;
	v = 255;
	resize(426,266);
	// Value 0, visible amount 1 and range 0 to 100, so the highest value a bar reports is 99.
	horizontalScrollbar1 = new Scrollbar(Scrollbar.HORIZONTAL,0,1,0,100);
	horizontalScrollbar1.reshape(132,36,116,21);
	add(horizontalScrollbar1);
	horizontalScrollbar2 = new Scrollbar(Scrollbar.HORIZONTAL,0,1,0,100);
	horizontalScrollbar2.reshape(132,84,116,21);
	add(horizontalScrollbar2);
	horizontalScrollbar3 = new Scrollbar(Scrollbar.HORIZONTAL,0,1,0,100);
	horizontalScrollbar3.reshape(132,132,116,21);
	add(horizontalScrollbar3);
	label1 = new Label("Hue");
	label1.reshape(24,36,72,21);
	add(label1);
	label2 = new Label("Saturation");
	label2.reshape(24,84,72,22);
	add(label2);
	label3 = new Label("Brightness");
	label3.reshape(24,132,84,24);
	add(label3);
	show();
	start();
    }

    public boolean handleEvent(Event evt) {
	if (evt.target == horizontalScrollbar1) {
	    scroll_event(1,evt);
	}
	if (evt.target == horizontalScrollbar2) {
	    scroll_event(2,evt);
	}
	if (evt.target == horizontalScrollbar3) {
	    scroll_event(3,evt);
	}	
	// Returning true for every event marks it handled, so none is passed on to the default
	// handling.
	return true;
    }

    void scroll_event (int i, Event evt) {
	switch(evt.id) {
	case Event.SCROLL_LINE_UP :
	case Event.SCROLL_LINE_DOWN :
	case Event.SCROLL_PAGE_UP :
	case Event.SCROLL_PAGE_DOWN :
	case Event.SCROLL_ABSOLUTE :
	    switch(i){
	    case 1: h = ((Integer)evt.arg).intValue();
		break;
	    case 2: s = ((Integer)evt.arg).intValue();
		break;
	    case 3: v = ((Integer)evt.arg).intValue(); 
		break;
	    }
	    write_val();
	    return;
	default : return;
	}
	
    }

    void write_val(){
	System.out.println("H="+h+" V ="+v+"S= "+s );
	socket.send(h,s,v);
    }

    public void start(){
	if( runner == null){
	    runner = new Thread(this);
	    runner.start();
	}
    }

    public void stop(){
	if ((runner != null)){
	    runner.stop(); runner = null;
	}
	socket.stop();
    }
    
    public void run(){
	System.out.println("Inside run");
    }
}
