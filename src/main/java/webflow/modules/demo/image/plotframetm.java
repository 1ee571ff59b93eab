/*
 * A small window with a horizontal scrollbar whose value is shown in a text area and passed to a
 * FilterSockettm each time the scrollbar moves. The constructor creates the socket first, lays the
 * window out in three rows, shows it and starts a thread whose run body is empty; stop ends that
 * thread and then the socket.
 */
package webflow.modules.demo.image;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Scrollbar;
import java.awt.TextArea;

public class plotframetm extends Frame implements Runnable
{
	int port,point,num=1;
 	String host;
	FilterSockettm socket;
	private Thread runner;
	Scrollbar horizontalScrollbar;
	TextArea text1;
	TextArea text2;
	FlowLayout flayout;
	Font fo;

	public plotframetm (String host,int port,String title)
	{
		super (title);
 		socket=new FilterSockettm(host,port,this);
  		setLayout(new GridLayout(3,1));
 		resize(426,266);
		horizontalScrollbar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 1, 10);
		horizontalScrollbar.reshape(115,36,250,21);
		text2 =new TextArea("MODULE FOR FILTERING WITH RESPECT TO TIME");
   		text1=new TextArea("VALUE FROM THE SCROLLBAR::") ;
  		text1.appendText(String.valueOf(num));
 		add(text2);
		add(horizontalScrollbar);
		add(text1);
  		show();
		start();
	}

	public boolean handleEvent(Event event)
	{
		if (event.target == horizontalScrollbar)
		{
			scroll_event(event);
		}
		// Returns true for every event, so none is passed on to the default handling.
		return true;
	}

	void scroll_event(Event event)
	{
		switch (event.id)
		{
			case Event.SCROLL_LINE_UP     : 
			case Event.SCROLL_LINE_DOWN   : 
			case Event.SCROLL_PAGE_UP     : 
			case Event.SCROLL_PAGE_DOWN   : 
			case Event.SCROLL_ABSOLUTE    : 
							// For each of these scroll ids, event.arg carries the scrollbar's new
							// position as an Integer.
							point=((Integer)event.arg).intValue();
							set_text(String.valueOf(point));
							write_val();
							break;
		}
	}

	void set_text(String text)
	{
		// Index 26 is the length of the label "VALUE FROM THE SCROLLBAR::", so only the number
		// after it is replaced; with point 4, "...::1" becomes "...::4".
		text1.replaceText(text,26,text1.getText().length());
	}

	void write_val()
	{
	  	System.out.println("Point"+point);
		socket.send(point);
	}

	public void start()
	{
		if (runner == null)
		{
			runner = new Thread(this);
			runner.start();
		}
	}

	public void stop()
	{
		if (runner != null)
		{
			runner.stop();
			runner = null;
		}
		// The socket is stopped even when no thread was running.
		socket.stop();
	}
	
	public void run()
	{
	}
}
