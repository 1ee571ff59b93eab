/*
 * Opens a small window whose scrollbar value is handed to a FilterSocketB connected to the given
 * host and port each time the user moves it. stop ends the helper thread and the socket.
 */
package webflow.modules.demo.image;

import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Scrollbar;

public class BrightParam extends Frame implements Runnable{

    public BrightParam(String h,int port,String name, String lab){
	super(name);
	socket = new FilterSocketB(h,port,this);
        setLayout(null);

	
	{
	    // addNotify creates the peer before sizing. With the null layout, reshape takes absolute
	    // pixel positions.
	    addNotify();
	    percent = 0;
	    resize(350,120);
	    
	    // The value starts at 0, the visible amount is 1 and the range is 0 to 100, so AWT lets
	    // the value reach only 99.
	    horizontalScrollbar1 = new Scrollbar(Scrollbar.HORIZONTAL,0,1,0,100);
	    horizontalScrollbar1.reshape(132,36,116,21);
	    add(horizontalScrollbar1);
	    
	    label1 = new Label(lab);
	    label1.reshape(24,36,72,21);
	    add(label1);

	    show();
	    start();
	}
    }

    public boolean handleEvent(Event event) {
	
	if (event.target == horizontalScrollbar1) {
	    scroll_event(event);
	}
	// Returns true for every event, so none is passed on.
	return true;
    }
    
    void scroll_event(Event event)
    {
	switch ( event.id )
	{
	case Event.SCROLL_LINE_UP:
	case Event.SCROLL_LINE_DOWN: 
	case Event.SCROLL_PAGE_UP:
	case Event.SCROLL_PAGE_DOWN:
	case Event.SCROLL_ABSOLUTE:
	    percent = ((Integer)event.arg).intValue();
	    write_val();
	    break;
	default: break;
	}
    }
    
    void write_val() { 
	socket.send(percent);
    }

    int percent;
    FilterSocketB socket;
    String host;
    int port;


    private Thread runner;
    
    public void start() {
	if(runner == null) {
	    runner = new Thread(this);
	    runner.start();
	}   
    }

    public void stop() {
	if(runner != null) {
	    runner.stop();
	    runner = null;
	}   
	socket.stop();
    }

    /**
     * Empty, so the thread started by start ends at once.
     */
    public void run() {	
    }

    Scrollbar horizontalScrollbar1;
    Label label1;


}
