/*
 * Shows an AWT window whose scrollbar sets the sampling step of the 2D spatial filter. Each scroll
 * event shows the new position and sends it alone over a FilterSocketsp connection to host and
 * port. The thread started by the constructor does nothing, and stop ends it and stops the socket.
 */
package webflow.modules.demo.image;

import java.awt.Button;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Scrollbar;
import java.awt.TextArea;

public class plotframesp extends Frame implements Runnable {
	FilterSocketsp socket;
	private Thread runner;
	TextArea text1;
	TextArea text2;
	Font fo;
	Button b1,b2,b3;
	Scrollbar horizontalScrollbar;
	
	
	int port;
	int point;
	int num = 1;
	String host;
	public plotframesp(String host, int port, String title) {
		super(title);
		socket = new FilterSocketsp(host, port, this);
		setLayout(new GridLayout(4, 1));
		resize(426, 266);


		horizontalScrollbar =new Scrollbar(Scrollbar.HORIZONTAL,0,1,1,100);
		horizontalScrollbar.reshape(115,36,250,21);
		
		text2 = new TextArea("MODULE FOR SPATIAL FILTERING");
		text1 = new TextArea("VALUE FROM THE SCROLLBAR::");
		// num is 1, the filter's default step.
		text1.appendText(String.valueOf(num));
		add(text2);
		add(horizontalScrollbar);
		add(text1);
		show();
		start();
	}
	
	void set_text(String str) {
		
		// Offset 26 is the length of the label text, so only the number after it is replaced.
		text1.replaceText(str,26,text1.getText().length());
	    
	}

	public boolean handleEvent(Event evt){
		if(evt.target==horizontalScrollbar){
			scroll_event(evt);
		}
		
		// Every event is reported as handled, so none reaches Frame's default handling.
		return true;
		
	}


		void scroll_event(Event event) {
		
		switch(event.id){
		case Event.SCROLL_LINE_UP:
		case Event.SCROLL_LINE_DOWN:
		case Event.SCROLL_PAGE_UP:
		case Event.SCROLL_PAGE_DOWN:
		case Event.SCROLL_ABSOLUTE:
			point=((Integer)event.arg).intValue();
			set_text(String.valueOf(point));
			write_val();
			break;
		}

	}	
	void write_val(){
			socket.send(point);
		
	}
	
	

	
	public void start() {
		if (runner == null) 
			{
		runner = new Thread(this);
		runner.start();
		}
		
	}

	public void stop() {
		if (runner != null) {
		runner.stop();
		runner = null;
			}
		socket.stop();
	}

	public void run() {
	}
}
