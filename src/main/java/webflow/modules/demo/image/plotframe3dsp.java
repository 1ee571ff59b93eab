/*
 * Shows an AWT window for steering the 3D slice filter over a FilterSocket3dsp connection to host
 * and port. Moving the scrollbar shows the new position and sends it with id 2; picking a checkbox
 * sends id 1 with plane code 1 for XY, 2 for YZ or 3 for XZ. The thread started by the constructor
 * has an empty body, and stop ends it and stops the socket.
 */
package webflow.modules.demo.image;

import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextArea;

public class plotframe3dsp extends Frame implements Runnable {
	FilterSocket3dsp socket;
	private Thread runner;
	TextArea text1;
	TextArea text2;
	Panel p;
	Graphics g;
	Font fo;
	Canvas can;
	Scrollbar horizontalScrollbar;
	CheckboxGroup c;
	int port;
	int point;
	int num = 1;
	String host;
	public plotframe3dsp(String host, int port, String title) {
		super(title);
		socket = new FilterSocket3dsp(host, port, this);
		// GridLayout ignores the region names passed to add, so the three panels stack top to
		// bottom in the order added.
		setLayout(new GridLayout(4, 1));
		resize(500, 350);
		Container top=new Panel();
		
		top.setLayout(new GridLayout(1,3));
		text2 = new TextArea("MODULE FOR SPATIAL FILTERING");
		top.add(text2);
		add("North",top);

		Container bottom=new Panel();
		bottom.setLayout(new GridLayout(1,2));

		// Starts at 50, matching the number shown below and the filter's initial pi.
		horizontalScrollbar =new Scrollbar(Scrollbar.HORIZONTAL,50,1,0,99);
		horizontalScrollbar.reshape(115,36,250,21);
		bottom.add(horizontalScrollbar);

		text1 = new TextArea("VALUE FROM THE SCROLLBAR::");
		text1.appendText(String.valueOf(50));
		bottom.add(text1);
		add("Center",bottom);

		Container mid=new Panel();
		mid.setLayout(new GridLayout(1,3));
		c=new CheckboxGroup();
		mid.add(new Checkbox("XY", c, true));
		mid.add(new Checkbox("YZ", c, false));
		mid.add(new Checkbox("XZ",c,false));
		add("South",mid);
		show();
		start();
		
	}
public void paint(Graphics g){

	// small cube outline
	g.drawRect(20,20,60,70);
	g.drawRect(40,40,60,70);
	g.drawLine(20,20,40,40);
	g.drawLine(20,90,40,110);
	g.drawLine(80,20,100,40);
	g.drawLine(80,90,100,110);
	
	}
	
	void set_text(String str) {
		
		// Offset 26 is the length of the "VALUE FROM THE SCROLLBAR::" label, so only the number
		// after it is replaced.
		text1.replaceText(str,26,text1.getText().length());
	    
	}

	public boolean handleEvent(Event evt){
		
		if(evt.target==horizontalScrollbar){
			scroll_event(evt);
			return true;
		}
		else{
			// Other events go to Frame's default handling, which is what delivers checkbox clicks
			// to action.
			return super.handleEvent(evt);
			}
	}

	
	public boolean action(Event evt,Object arg){
		if(evt.target instanceof Checkbox){
			System.out.println("entered action");
			String s=new String(c.getCurrent().getLabel());
			if(s.equals("XY")){
				 // The first argument marks a plane choice; the second is its code.
				 write_val(1,1);
			}
			if(s.equals("YZ")){
				 write_val(1,2);
			}
			if(s.equals("XZ")){
				 write_val(1,3);
			}
		return true;
		}
		return false;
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
			// Id 2 marks a slice position, as opposed to the plane messages sent with id 1.
			write_val(2,point);
			break;
		}

	}	
 void write_val(int Id,int pt_No){
		System.out.println("Point"+pt_No);
			socket.send(Id,pt_No);
		

		
	}
	
	

	public void run() {
		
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

	}
