/*
 * Whiteboard window for one user, built by WBApp. init loads five colour brush sets into bs and
 * lays out a drawing area above a control strip. wb_connect gives the user a generated name, joins
 * the session named by hostname, hostport and sessionType, then joins WBChannel with a WBConsumer
 * that writes each incoming line into commandLine. Outgoing commands go through writeLine prefixed
 * with clientNo, and only while connected is true. destroy leaves the channel and the session and
 * closes the window.
 */
package webflow.modules.demo.collab;

import SharedData.Channel;
import SharedData.Data;
import SharedData.Session;
import SharedData.SessionFactory;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.net.Socket;


public class WhiteBoardUserA extends Frame implements Runnable,WhiteBoardDebugFlags {
	protected String name;
        /**
         * Number of clients in the session just after this one joined; it prefixes every outgoing
         * line.
         */
        public int clientNo;
	/**
	 * Static, so it is shared by every window in the JVM and each wb_connect gets a different
	 * counter prefix.
	 */
	static int nameNumber=1;
        
       
	private Session session;
	DataSocketW s;
	private WhiteBoardClient client;
	private WBApp applet;
	Panel can;
	private String[] clientNames;
	private Channel channel;
	private WBConsumer wbConsumer;
	private Data data;
	boolean connected=false;
 	DrawingArea drawingArea;
	Controls controls;
	int width = 600;
	int height = 250;
	String hostname = "NULL";
	int hostport = 8102;
	String sessionType = "socket";
	MediaTracker tracker=new MediaTracker(this);
	private Thread running;
	/**
	 * Last line received on the channel; WBConsumer sets it before it repaints.
	 */
	public String commandLine;
	public Image brushes[]=new Image[10];
	/**
	 * coll_offset is where the current colour's brushes start in bs: 0 black, 8 red, 16 green, 24
	 * blue, 32 yellow.
	 */
	public int pointx1,pointx2,pointy1,pointy2,coll_offset, bs_offset;
	public boolean textmode=false;
	public String textline="";
	public int drawtype;
	public Image bs[]=new Image[40];
	Frame frame;
	  
       public WhiteBoardUserA(String host ,int port,WBApp a){
	s=new DataSocketW(host,port,this);
	   
        this.applet=a;
	
	}
	
	public synchronized void init()  {
      
		if (WhiteBoardUser_Debug)
			System.out.println("WhiteBoardUser: init.");
		// Each call fills eight slots from its offset, so the five colours cover bs from 0 to 39;
		// loading goes through the applet, so it must be set first.
		getImages(0,8,"black");
		getImages(8,8,"red");
		getImages(16,8,"green");
		getImages(24,8,"blue");
		getImages(32,8,"yellow");
		System.out.println("EROOORRR");
		can=new Panel();
		resize(width, height);
		this.add(can);
		can.setLayout(new BorderLayout());
		// The drawing area gets the window height minus the 80-pixel control strip, so a height of
		// 250 gives 170.
		drawingArea = new DrawingArea(this.width,this.height-80,this);
		can.add("North", drawingArea);
		controls = new Controls(width, 80, this);
		can.add("South", controls);
		can.resize(width,height);
       
 }
	private void getImages(int colloffset ,int count ,String str  ){applet.getImages(colloffset,count,str); }	
	
	public boolean handleEvent(Event e) {
		if (WhiteBoardUser_Debug)
			System.out.println(("WhiteBoardUser: handleEvent " + e.id));
		switch (e.id) {
		case Event.KEY_PRESS:
	       
			return false;
		case Event.WINDOW_DESTROY:
			System.out.println("Client terminating.");
			try {
				session.leave(client);
			} catch (Exception ee) {
				System.out.println(("WhiteBoardUser: handleEvent: exception " + ee));
			}
			// Closes this window only: the JVM is the browser's (or the applet host's).
			dispose();
			return true;
		default:
			return false;
		}
	}

	/**
	 * Returns a whole number from smallest to largest, inclusive: Math.random is below 1, so the
	 * product stays below the range size and the cast truncates it.
	 */
	private int rrange(int smallest, int largest) {
		return (int) (Math.random() * (largest - smallest + 1) + smallest);
	}

	private boolean isConnected() {
		return connected;
	}

	/**
	 * Prefixes clientNo, so clientNo 2 and "TEXT RED hi 10 20" become "2 TEXT RED hi 10 20";
	 * before a connect succeeds, the line is dropped without an error.
	 */
	public void writeLine(String line) {
		if (WhiteBoardUser_Debug)System.out.println(("Entering writeline" + line));
		String toWriteOut = clientNo + " " + line;
		if (WhiteBoardUser_Debug) System.out.println(("toWriteOut is" + toWriteOut));
		int length = toWriteOut.length();
		if (WhiteBoardUser_Debug) System.out.println(("toWriteOut is" + length));
		byte[] bytes = new byte[length];
		if (WhiteBoardUser_Debug) System.out.println("reached writeline after byte");
		if (isConnected()) {
			toWriteOut.getBytes(0, length, bytes, 0);
			if (WhiteBoardUser_Debug)
				System.out.println(("WhiteBoardUser : writeline: "	+ new String(bytes, 0) + "before try and After byte"));
				
			try {
				data = new Data(bytes);
				data.setPriority(1);
				if (WhiteBoardUser_Debug)
					System.out.println(("WhiteBoardUser: writeline: "+ new String(data.getData(), 0) + "after try"));
					channel.sendToAll(client, data);	
			} catch (Exception e) {
				System.out.print("Caught exception in ");
				System.out.println(("WhiteBoardUser.writeLine(): " + e));
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns false if any join step throws an Exception, but turns any other Throwable into an
	 * Error. The order is needed: the channel is joined through the session, and the consumer is
	 * set only once the channel exists.
	 */
	private boolean connect() {
		
		try {
			String sessionName = "WBSession";
			String sessionUrl;

			System.out.println("Creating a WhiteBoard Client...");
			client = new WhiteBoardClient(name);
		
			try
			  
			{	sessionUrl = "coll://" 
					+ hostname
					+ ":" 
					+ hostport 
					+ "/" 
					+ sessionType 
					+ "/"
					+ "Session" 
					+ "/" 
					+ sessionName;
					System.out.println("here 2");
					session = SessionFactory.createSession(sessionUrl);
			  	
					System.out.println("Client Session created");
					
					session.join(client);
					System.out.println("WB client has joined the session..");
					clientNames = session.listClientNames();
					// For example, this is 3 when two other clients were already in the session.
					clientNo = clientNames.length;
					System.out.println("5555555555");
					
					if (WhiteBoardUser_Debug)
						System.out.println("WhiteBoardUser.connect(): Client "+ "has joined session: "+ sessionName);
					String channelName = "WBChannel";
					channel = Channel.join(session, channelName, client);
					System.out.println( "Client joined to Whiteboard Channel");
					
					wbConsumer = new WBConsumer(client.getName(), this);	 
					
					if (WhiteBoardUser_Debug)
						System.out.println("WhiteBoardUser.connect(): Consumer for this client crated...");
					
					channel.setConsumer(client, wbConsumer);
					
					System.out.println("Consumer for this client created...");
					
					return true;
			} catch (Exception e) {
				System.out.println("Leaving..");
				e.printStackTrace();   
				return false;
			}   
		} catch (Throwable t) {
			System.err.println("WhiteBoardUser: connect caught: " + t);
			t.printStackTrace();
			throw new Error("WhiteBoardUser: connect: failed : " + t);
		}

	}
	private void disconnect() {
		try {
			if (WhiteBoardUser_Debug)
				System.out.println("WhiteBoardUser.disconnect(): Client leaving channel: .......");
			
			channel.leave(client);
			session.leave(client);
			
		
		} catch (Exception e) {
			System.err.print("Caught exception while trying to ");
			System.err.println(("disconnect from whiteboard server: " + e));
			e.printStackTrace();
		}
	}

	/**
	 * Only one thread is made while running is set; stop clears it so a later start makes a new
	 * one.
	 */
	public void start() {
		if (running == null) {
			this.running = new Thread(this);
			if (WhiteBoardUser_Debug)
				System.out.println("WhiteBoardUser: start: thread.start.");
			this.running.start();
		}
      if (WhiteBoardUser_Debug)
				System.out.println("WhiteBoardUser: start: End.");
	}

	public void stop() {
		if (WhiteBoardUser_Debug)
			System.out.println("WhiteBoardUser: stop.");

		if (running != null) {
			running.stop();
			running = null;
		}
	}
        
	
	public void run() {
	}

	public
	void wb_connect(Socket ss) {
		System.out.println("just entered wb_connect in whiteboardusera...");		
	    // Multiplication binds first, so the name is the counter, a colon, then the product.
	    // Example: nameNumber 1, 12 and 30 gives "1:360".
	    name = nameNumber + ":" + rrange(0, 1000) *(rrange(0, 1000));
		System.out.println("name" + name);
		// Incremented after use, so the next window in this JVM gets the next prefix.
		nameNumber++;
		System.out.println("just about to call connect method in wbua..");
		// writeLine sends only while connected is true, so a failed join keeps this window silent.
		connected = connect();
		System.out.println("just after call to connect method in wbua..");

	}

	/**
	 * A failure while leaving is only printed, so the window is still disposed.
	 */
	public void destroy() {
		running = null;
		disconnect();
		dispose();
		
	
	}

	/**
	 * Typed keys build textline only in text mode. Enter sends it as a TEXT command with the
	 * colour from coll_offset and the start point, so "hi there" in red at 10,20 goes out as "TEXT
	 * RED hi|there 10 20". Replacing spaces with | keeps the text a single space-separated field.
	 */
	public boolean handleKey(int key) {
		System.out.println("Okay Entering text mode");
		if (textmode) {
			// Backspace on an empty line does nothing.
			if ((char) key == Event.BACK_SPACE) {
				if (textline.length() > 0)
					textline = textline.substring(0, textline.length() - 1);
			} else if ((char) key == Event.ENTER) {
				textline = textline.replace(' ', '|');
				String tScolor = "BLACK";
				if (coll_offset == 0) {
					tScolor = "BLACK";
				} else if (coll_offset == 8) {
					tScolor = "RED";
				} else if (coll_offset == 16) {
					tScolor = "GREEN";
				} else if (coll_offset == 24) {
					tScolor = "BLUE";
				} else if (coll_offset == 32) {
					tScolor = "YELLOW";
				}
				writeLine("TEXT " + tScolor + " " + textline + " " + pointx1+ " " + pointy1 + "\n");
				textline = "";
				// After sending, the line and x position are reset and text mode is left, so
				// further keys are ignored until textmode is set again.
				pointx1 = 0;
				textmode = false;
			} else {
				textline = textline + (char) key;
			}
		}
		// Both panels repaint on every key, even outside text mode, and returning true marks the
		// key as handled.
		controls.repaint();
		drawingArea.repaint();
		return true;
	}
}
