/*
 * Runs a collaborative image editor in an AWT frame. It loads one image from the applet codebase,
 * turns it into an ARGB int array, and applies filters to that array, rebuilding the canvas image
 * after each filter. While disconnected, filter buttons draw locally through redraw. After
 * Collaborate, connect joins a shared-data session with an image channel and a chat channel;
 * filter buttons then broadcast the command name and Say sends typed text. A static superuser
 * flag, together with the local name, decides which commands a user may send or apply.
 */
package webflow.modules.demo.collab;

import SharedData.Channel;
import SharedData.Data;
import SharedData.Session;
import SharedData.SessionFactory;
import SharedData.SharedDataException;

import gjt.filter.bleachFilter;
import gjt.filter.fblur;
import gjt.filter.fedgedetectimage;
import gjt.filter.fembossimage;
import gjt.filter.flipFilter;
import gjt.filter.flopFilter;
import gjt.filter.fsharpen;
import gjt.filter.fwaveimage;
import gjt.filter.negFilter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * A Frame that is also a Runnable, but run is empty, so all the work happens in AWT event
 * callbacks through action.
 */
public class ImageToolUser extends Frame implements ImageToolDebugFlags, Runnable
{


	Button setNameButton;
	Button sayButton;
	Button signOffButton;
	TextField nameField;
	TextField typeField;
    TextArea messageArea;
	ClientFrame cf;
	Panel panel;
	protected String name;
	private Session session;
	private ImageToolClient client;
 	private Channel channel;
 	private Channel channel2;
    	private ImageToolConsumer     imageToolConsumer;
    	private ImageToolConsumer2    imageToolConsumer2;
	private Data data;


       /**
        * Set from connect's return value in action; writeLine and writeLine2 send only while it is
        * true.
        */
       boolean connected=false;

       int bool ;
	/**
	 * Static, so every ImageToolUser in the same JVM shares this flag; action, redraw and
	 * checkSuperUser set it, and the permission checks in action and redraw read it.
	 */
	static boolean superuser;

	/**
	 * Defaults that ImgApp overwrites before init; init passes them to resize for both the frame
	 * and the main panel.
	 */
	int width = 450;
	int height = 450;
	/**
	 * Read only in connect to build the session address, together with hostport and sessionType.
	 */
	String hostname ="collab.example";
	int hostport = 4461;
	String sessionType = "socket";

	/**
	 * Built in the constructor from the Host and portnum applet parameters, separately from the
	 * hostname and hostport that connect uses.
	 */
	public DataSocketImg si;

	private Thread running;
       public byte[] buf;
       public Image img;
	public int imgw, imgh;
	MediaTracker tracker = new MediaTracker(this);
	String fname,urlstr;
	/**
	 * Working copy of the image as packed ARGB ints, row-major with imgw values per row; every
	 * filter reads it and replaces it, so effects build up from one click to the next.
	 */
	public int pixel[];

       /**
        * Has sixteen slots, but init fills and disables only indexes 0 to 5, and enable_but
        * enables the same six, so a new filter button needs both loops widened.
        */
       Button bt[] = new Button[16];
	public ImageCanvas viewer;

	/**
	 * Starts true; only a fully successful connect sets it false and only a fully successful
	 * disconnect sets it back; action uses it to choose between local drawing and broadcasting.
	 */
	public boolean disconnected = true;

        ImgApp applet;
        String hostName;
        int  portNum;

       /**
        * Only creates the socket helper and keeps the applet; no window exists until init, which
        * needs applet to load the image.
        */
       public ImageToolUser(String hName, int pNum,ImgApp a) {
           si = new DataSocketImg(hName, pNum, this);

           applet = a;
       }


	/**
	 * The image must be loaded and converted to pixels before the ImageCanvas is built from it;
	 * the filter, Collaborate and Say buttons all start disabled.
	 */
	public synchronized void init() {

		this.panel = new Panel();
		Font f = new Font("Helvetica", Font.BOLD, 14);

		GridBagLayout gran;
		gran = new GridBagLayout();

		GridBagConstraints grcon = new GridBagConstraints();
		grcon.fill = GridBagConstraints.NONE;
		grcon.weightx = 1.0;
		grcon.gridwidth = GridBagConstraints.REMAINDER;

		resize(width, height);
		add(this.panel);

                // The path is resolved against the applet codebase in getImg, which blocks until
                // loading ends, so iToPixels can read real dimensions.
                fname = "doc/images/frog.gif";

		System.out.println("got frog.gif");
		urlstr = "http://www.university.example/~user";

		System.out.println("Codebase for Img "+fname);
		getImg(fname);
		iToPixels(img);

		Container gp1 = new Panel();
		gp1.setLayout(new BorderLayout());

		viewer = new ImageCanvas(img);
		viewer.setBackground(Color.white);
		panel.add(viewer);

		Container buttonPanel;
		buttonPanel = new Panel();
		buttonPanel.setLayout(new BorderLayout());

		Container filtPanel;
		Container spacer;
		Container filtPanel2;

                filtPanel = new Panel();
                spacer = new Panel();
                filtPanel2 = new Panel();

                filtPanel.setLayout(new FlowLayout());

		filtPanel.add(bt[0] = new Button("graying"));

		filtPanel.add(bt[1] = new Button("negative"));

		filtPanel.add(bt[2] = new Button("flip"));

                spacer.setLayout(new FlowLayout());

                filtPanel2.setLayout(new FlowLayout());

		filtPanel2.add(bt[3] = new Button("sharpen"));
		filtPanel2.add(bt[4] = new Button("smooth"));
		filtPanel2.add(bt[5] = new Button("blur"));

		// These six stay disabled until enable_but runs.
		for(int i = 0; i < 6; i++)
			 bt[i].disable();

		buttonPanel.add("North", filtPanel);
		buttonPanel.add("Center", spacer);
		buttonPanel.add("South", filtPanel2);

		Container centerPanel = new Panel();
		centerPanel.setLayout(gran);

		Panel sidePanel = new Panel();
		gran.setConstraints(sidePanel, grcon);

		gp1.add("Center", viewer);
		sidePanel.add(setNameButton = new Button("Collaborate"));
		sidePanel.add(nameField = new TextField(15));
		nameField.setFont(f);
		sidePanel.setBackground(Color.black);
		sidePanel.setForeground(Color.white);

		gp1.add("South", sidePanel);

		Container outPanel = new Panel();
		centerPanel.add(outPanel);
		gran.setConstraints(outPanel, grcon);
		outPanel.add(messageArea = new TextArea(5, 25));
                // Collaborate is disabled here as well; enable_but turns it back on together with
                // the filter buttons.
                setNameButton.disable();

		Container inPanel = new Panel();
		inPanel.setLayout(gran);

		gran.setConstraints(inPanel, grcon);
		inPanel.add(sayButton = new Button("Say"));

                // Say is enabled only by a Collaborate click in action.
                sayButton.disable();
		inPanel.add(typeField = new TextField(30));

		setLayout(new BorderLayout());
		panel.add("North", gp1);
		panel.add("East", buttonPanel);
		panel.add("West", centerPanel);
		panel.add("South", inPanel);


                panel.resize(this.width, this.height);

		show();

	}

	/**
	 * Skips the AWT default of clearing the background first, so each repaint draws straight over
	 * the previous one.
	 */
	public void update(Graphics g)
    {
       paint(g);
       }

	/**
	 * Draws the field img, the loaded original, at a fixed 30-pixel offset; filtered results
	 * appear in viewer instead.
	 */
	public void paint(Graphics g)
    {
		g.drawImage(img, 30, 30, imgw, imgh, this);
		}


        /**
         * Wraps the array in a MemoryImageSource with offset 0 and scan width ww, so inp must hold
         * at least ww*hh ARGB values in row order.
         */
        public Image pixelsToI(int inp[],int ww,int hh){
        		MemoryImageSource mis = new MemoryImageSource(ww,hh,inp,0,ww);
        		Image dis = createImage(mis);

        		return dis;
      		}

  	/**
  	 * Applies the effect named by name to pixel and shows the result on viewer. Each branch is a
  	 * separate if, so an unknown name changes nothing; two fixed names set or clear the static
  	 * superuser flag instead of filtering.
  	 */
  	public void redraw(String name) {

           if ("graying".equals(name)) {
              Color pixel_color;
              for(int i=0;i<this.pixel.length ;i++) {

                  pixel_color = toRGB(pixel[i]);
                  // A weighted sum truncated to int. For 0xFF804020, red 128, green 64 and blue 32
                  // give 38.4 + 38.4 + 3.2 = 80, so the pixel becomes toPixel(80, 80, 80), which
                  // is 0xFF505050.
                  int grayc = (int)( .3  * pixel_color.getRed() + .6 * pixel_color.getGreen()  + .1 * pixel_color.getBlue());
                  pixel[i] = toPixel(grayc,grayc,grayc);
                 }

        	System.out.println("Filter done..." + pixel.length + " length");
		viewer.image = pixelsToI(pixel,this.imgw,this.imgh);
  		viewer.repaint();
         }

	  // Case-sensitive matches: the lowercase form clears superuser and the capitalized form sets
	  // it; action broadcasts the capitalized form when the matching user collaborates.
	  if ("alice".equals(name)) {
          superuser = false;
          System.out.println("SuperUser is out ....");
          }
	  if ("Alice".equals(name)) {

          superuser = true;
          System.out.println("SuperUser is IN!!!!! ....");
          }

	   if ("flip".equals(name)) {
       		// By Java precedence, the flip is applied unless superuser is set and the local name
       		// is neither of the two fixed names.
       		if (((superuser) && ("bob".equals(this.name))||"alice".equals(this.name))||((!superuser)))
             {
                	// Each filter is given imgw and imgh for the row layout and returns the array
                	// that replaces pixel; the viewer image is then rebuilt from it.
                	pixel =  (new flipFilter()).filter(pixel,this.imgw,this.imgh);
                	viewer.image = pixelsToI(pixel,this.imgw,this.imgh);
  		        viewer.repaint();
    		}
              }

		 if ("flop".equals(name)) {
      		System.out.println("You clicked to flop the image..");
                        	flopFilter fl = new flopFilter();
                	System.out.println("After flopFilter object instantiation");
    			pixel = fl.filter(pixel,this.imgw,this.imgh);
			viewer.image = pixelsToI(pixel,this.imgw,this.imgh);
  			System.out.println("After pixelstoI method...");
 			viewer.repaint();
  			System.out.println("After repainting of viewer...");
    		}

                if ("wave".equals(name)) {
                  fwaveimage wave =  new fwaveimage();
                  wave.setBackground(Color.white);
                  // The wave filter takes six settings as strings by index; they are fixed here,
                  // so every wave click uses the same settings.
                  wave.setparameter("10",0);
                  wave.setparameter("10",1);
                  wave.setparameter("0",2);
                  wave.setparameter("0",3);
                  wave.setparameter("0",4);
                  wave.setparameter("-1",5);

                  		  pixel = wave.filter(pixel,this.imgw,this.imgh);
	                    viewer.image = pixelsToI(pixel,this.imgw,this.imgh);
  		            viewer.repaint();
                 }

                 if ("negative".equals(name)) {
                        negFilter negative = new negFilter();
                  		  pixel = negative.filter(pixel,this.imgw,this.imgh);
	                    viewer.image = pixelsToI(pixel,this.imgw,this.imgh);
  		            viewer.repaint();
                }

      		if ("bleach".equals(name)) {
                  bleachFilter bleach = new bleachFilter();
                  		  pixel = bleach.filter(pixel,this.imgw,this.imgh);
	                    viewer.image = pixelsToI(pixel,this.imgw,this.imgh);
  		            viewer.repaint();
                }

 		 if ("eDetect".equals(name)) {
  	      	fedgedetectimage edgeDetectImage = new fedgedetectimage();
		// Edge detection and emboss both set their index-0 direction parameter to West.
		edgeDetectImage.setparameter("West" , 0);
		pixel = edgeDetectImage.filter(pixel,this.imgw,this.imgh);
		viewer.image = pixelsToI(pixel,this.imgw,this.imgh);
  		viewer.repaint();
        	}

 	      if ("emboss".equals(name)) {
    		fembossimage e = new fembossimage();
		e.setparameter("West" , 0);
		pixel = e.filter(pixel,this.imgw,this.imgh);
		viewer.image = pixelsToI(pixel,this.imgw,this.imgh);
  		viewer.repaint();
        	}


        	  if ("sharpen".equals(name)) {
      		         	fsharpen sharpen = new fsharpen();
	          	  pixel = sharpen.filter(pixel,this.imgw,this.imgh);
	        	viewer.image = pixelsToI(pixel,this.imgw,this.imgh);
  		        viewer.repaint();
                    }

         	   if ("blur".equals(name)) {
      		          fblur blur = new fblur();
	          	    blur.setparameter( "2" , 0);

	          	  pixel = blur.filter(pixel,this.imgw,this.imgh);
	        	viewer.image = pixelsToI(pixel,this.imgw,this.imgh);
  		        viewer.repaint();
                    }



       }

	  /**
	   * Blocks the caller until the MediaTracker reports image ID 0 as finished; an interrupt is
	   * ignored and the method simply returns.
	   */
	  public void getImg(String fileName) {
	        img = applet.getImage(applet.getCodeBase(),fileName);
	          tracker.addImage(img, 0);
         	try {
         		tracker.waitForID(0);
		        } catch (InterruptedException e) { }
      	}

                /**
                 * Reads the size, allocates a new pixel array and fills it with default ARGB ints,
                 * with scan width imgw. The grabber reads the field img, and init passes that same
                 * image. On interrupt the method returns with the array allocated but possibly
                 * unfilled.
                 */
                public void iToPixels(Image m) {
        		imgw = m.getWidth(null);
        		imgh = m.getHeight(null);
         		pixel =  new int[imgw*imgh];
        		PixelGrabber grab = new PixelGrabber(img,0,0,imgw,imgh,pixel,0,imgw);
        		try {
                                    grab.grabPixels();
                   	} catch (InterruptedException e) { return; }
      		}

      		/**
      		 * Unpacks the red, green and blue bytes of a packed int and drops alpha, so 0xFF804020
      		 * gives Color(128, 64, 32).
      		 */
      		public Color toRGB(int input) {
        		return new Color((input >> 16) & 255,(input >> 8) & 255,input & 255);
      		}


      		/**
      		 * Packs the components with alpha forced to 255; each must be 0 to 255, since a larger
      		 * value would spill into the neighbouring byte.
      		 */
      		public int toPixel(int r,int g,int b){
          		return( (255 << 24) | (r << 16) | (g << 8) | b);
        }

       private boolean isConnected() {

	    return connected;
    }
      /**
       * Re-enables the six filter buttons and Collaborate that init disabled; Say stays off until
       * collaboration starts.
       */
      public void enable_but(){
           for(int i = 0; i < 6; i++)
            	   	  	 bt[i].enable();
             	   	  	 setNameButton.enable();
                      }

	/**
	 * Joins the session first and then each channel through it. A SharedDataException returns
	 * false and leaves disconnected true; any other failure is rethrown as an Error.
	 */
	private boolean connect()
    {

			String sessionName  = "ImageToolSession";

     		try
      		{
			System.out.println("Creating a ImageToolMember...");
          		// Multiplication binds before concatenation, so the client name is the user name
          		// followed by the product of two draws from 0 to 1000; draws of 12 and 5 append
          		// 60.
          		client = new ImageToolClient(name + rrange(0,1000) * rrange(0,1000));

          		try
          		{

          			String sessionDest = "coll://" + hostname + ":" + hostport + "/" + sessionType +"/Session/" + sessionName;
             		session = null;

               		session = SessionFactory.createSession(sessionDest);

             		System.out.println("process in full swing...");

               		session.join(client);

               		System.out.println(name + " joined to session...");

          		channel = Channel.join(session, "ImageToolChannel", client);

               		System.out.println(name + " joined to Channel ...");

          		// The image channel's consumer receives the current image and this frame; the chat
          		// channel's consumer receives only messageArea.
          		imageToolConsumer = new ImageToolConsumer(client.getName(),img, this);

               		channel.setConsumer(client, imageToolConsumer);
          	System.out.println("Image Channel fine ..: ");

          		channel2 = Channel.join(session, "ChChannel", client);

          	imageToolConsumer2 = new ImageToolConsumer2(client.getName(),messageArea);

          	channel2.setConsumer(client, imageToolConsumer2);

          	System.out.println("ImageTool channel is also fine ...");
          	// Cleared only after every join and consumer step has succeeded, so a partial failure
          	// leaves the frame in local mode.
          	disconnected = false;
          	repaint();

      		}
      		catch (SharedDataException e)
      		{
       			System.out.print("Caught exception in ");
       			System.out.println("ImageToolUser.connect: " + e.typeToString(e.getType()));
       			return false;
    		}


      	}
      	catch (Throwable e)
      	{
        		System.err.println("ImageToolUser: connect caught: " + e);
         	throw new Error("SetClient.start failed : " + e);
      	}
       	System.out.println("ImageTool Session Resolved...");

      return true;
   }

	/**
	 * When connected, broadcasts a command string at priority 1 on the image channel; any failure
	 * is printed and otherwise ignored. Each call replaces the data field.
	 */
	private void writeLine(String s)
    {
				if(isConnected())
       {
          				try
          				{


          					data = new Data(s);
          					data.setPriority(1);

                                                   channel.sendToAll(client, data);

          				}
          				catch (Exception e)
          				{
           		  System.out.print("Caught exception in ");
           		  System.out.println("ImageToolUser.writeLine(): " + e);
          				}

       }
    }

	/**
	 * The same as writeLine, but it sends on the second channel, which carries the chat text from
	 * Say.
	 */
	private void writeLine2(String s)
    {
				if(isConnected())
       {
          				try
          				{


          					data = new Data(s);
          					data.setPriority(1);

                                                   channel2.sendToAll(client, data);

          				}
          				catch (Exception e)
          				{
           		  System.out.print("Caught exception in ");
           		  System.out.println("ImageToolUser.writeLine(): " + e);
          				}

       }
    }



	/**
	 * Removes both consumers before leaving the session; an exception stops the sequence and
	 * leaves disconnected unchanged.
	 */
	private void disconnect()
	{
  						try
  						{
    							channel.setConsumer(client, null);
                                           System.out.println("channel's consumer nullified...");
                                           System.out.println("client left channel...");
                                           channel2.setConsumer(client, null);
                                           System.out.println("channel2's consumer nullified...");
                                           System.out.println("client left channel2..");
    							session.leave(client);
                                           System.out.println("client left session...");

                                           System.out.println( "Imaging Tool User disconnected...");
    							disconnected = true;
    						}
    						catch (Exception e)
    						{
      					System.err.println("Caught exception while trying to disconnect from ImageTool server: " + e);
    						}

  					}

        /**
         * Prints the client names the image channel reports; any failure, including a call before
         * connect, prints one error line.
         */
        public void displayListOfChannelClients() {

          try{
                  java.lang.String nam[];

                   nam = channel.listClientNames();
                  System.out.println("Number of Channel clients = "+ nam.length);

                  for ( int u=0; u < nam.length;u++)
                       System.out.println("Channel Client " +u+ "is " + nam[u]);
         } catch(Exception e)  { System.out.println("Screwed up !!!!!!"); }
   }
    /**
     * The same listing, for the whole session rather than one channel.
     */
    public void displayListOfConnectedClients() {

          try{
             java.lang.String listUsers[];
             listUsers = session.listClientNames();
             System.out.println("Number of Session clients = "+ listUsers.length);

             for ( int u=0; u < listUsers.length;u++)
                  System.out.println("Session Client " +u+ "is " + listUsers[u]);
           }catch(Exception e) { System.out.println("Screwed up !!!!!!"); }

     }

   /**
    * Sets the static flag unconditionally, for every instance.
    */
   public void checkSuperUser(){

      	 superuser = true;

   }

   /**
    * Removes only the image channel's consumer; the chat channel and session membership remain,
    * and writeLine can still send.
    */
   public void exitChannels() {

  						try
  						{
  							channel.setConsumer(client, null);
                                           System.out.println("Channels no longer listened to!!!.");
    						}
    						catch (Exception e)
    						{
      					System.err.println("Caught exception while trying to disconnect from ImageTool server: " + e);
    						}


               }

   /**
    * Reinstalls the consumer that connect created, undoing exitChannels; before connect, channel
    * is null and the exception path prints an error.
    */
   public void enterChannels() {

                 try {
                      System.out.println("Preperations to return in full swing ");

                      System.out.println("Image Channel fine ..: ");
               		 channel.setConsumer(client, imageToolConsumer);
                         System.out.println("Image Channel fine ..: ");

                   }
  					catch (Exception e)
  					{
    					System.out.print("Caught exception in ");
              			System.out.println("ImageToolUser.connect: " + e);
  		    }
               }
    /**
     * Starts the thread at most once; run is empty, so the thread ends right away.
     */
    public void start()
    {
        if(running == null)
        {
            running= new Thread(this);
           	running.start();
        }
    }

    public void stop()
	{
		if(running != null)
		{
			running.stop();
			running= null;
		}
	}

    public void run()
	{
    }

    /**
     * Drops the thread reference without stopping the thread, leaves the session only if connect
     * succeeded, then disposes the frame.
     */
    public void destroy()
	{
    if(running != null)
    {
       running= null;
       System.out.println("running thread nullified...");
    }
    if (!disconnected){
    	  disconnect();
        System.out.println("After disconnect..");
        }
     dispose();
        System.out.println("After dispose...");
    }

    /**
     * Returns an int from low to high inclusive: Math.random() is below 1, so with 0 and 1000 the
     * double lies in [0, 1001), and truncation gives 0 to 1000.
     */
    private int  rrange(int low,int high)
  	{
       int  	k;


            double d = Math.random() * (high-low+1) + low;
          	k = (int) d;


      		return k;
 	}
	/**
	 * An AWT 1.0 handler keyed on the button label in arg; true marks the event as handled. For
	 * filters, a disconnected frame draws locally, while a connected one only sends the command
	 * name on the image channel and draws nothing here.
	 */
	public boolean action(Event evt, Object arg)
	{
	    if ("Collaborate".equals(arg)) {

		  // An empty name puts a prompt in the field and returns before connecting.
		  name = nameField.getText();
		  if (name == null || name.equals("")) {
		    nameField.setText("Need to give a name before \"Set Name\"");
		    return true;
		  }


		  // connected takes connect's result, but the name field is locked and Say enabled either
		  // way.
		  connected = connect();
		  nameField.setEditable(false);

              sayButton.enable();

           // This lowercase fixed name turns superuser on locally and sends the capitalized form
           // on the image channel, a name that redraw treats as setting superuser.
           if ("alice".equals(this.name)) {
            superuser = true;
            System.out.println("Super User is IN!!!!!");
             try {
                   writeLine("Alice");
             } catch (Exception e) {
                     System.err.println("Caught exception while invoking fil" + e);
             }
         }
	  return true;

	     }

 		 if ("flop".equals(arg)) {
 	         if (disconnected)  {
 		  	   redraw("flop");
        		 return true;
        		 }

                    // Sending is allowed for one fixed name while superuser is off, or for the
                    // other fixed name at any time; for anyone else nothing is sent, but the event
                    // still counts as handled.
                    if (("bob".equals(this.name) && !superuser) || "alice".equals(this.name)) {
         		try
          		{
                      writeLine("flop");

          		}  catch (Exception e)  {
      		System.err.println("Caught exception while invoking fil" + e);
  		      }
              	  System.out.println("Bytes dumped");
                 }
            return true;
                 }
      		  if ("wave".equals(arg)) {
       		 if (disconnected) {
			  redraw("wave");
        	    return true;
            	}

                      if (("bob".equals(this.name) && !superuser) || "alice".equals(this.name)) {
       		try
        		{
                    writeLine("wave");
          	
        		}
        		catch (Exception e)
        		{
      		System.err.println("Caught exception while invoking fil" + e);
  		      }
              	System.out.println("Bytes dumped");
                    }
                        	 return true;
            }
          if ("eDetect".equals(arg)) {
       	 if (disconnected) {
			  redraw("eDetect");
        	return true;
            	}

                        if (("bob".equals(this.name) && !superuser)||"alice".equals(this.name)) {
       		try
        		{
                    writeLine("eDetect");
          		
        		}catch (Exception e) {
      		System.err.println("Caught exception while invoking fil" + e);
  		      }
              	System.out.println("Bytes dumped");
                      }
                           return true;
            }
          if ("emboss".equals(arg)) {
       		 if (disconnected) {
			  redraw("emboss");
        	return true;
            	}

                         if (("bob".equals(this.name) && !superuser)||"alice".equals(this.name)) {
       		try
        		{
                    writeLine("emboss");
          		
        		} catch (Exception e) {
      		System.err.println("Caught exception while invoking fil" + e);
  		      }
              	System.out.println("Bytes dumped");
                         }
                            return true;
                }

          if ("bleach".equals(arg)) {
       		 if (disconnected) {
			  redraw("bleach");
        	return true;
            	}

                                 // Unlike the other filters, this one has no superuser condition;
                                 // either fixed name may send it.
                                 if ("bob".equals(this.name)||"alice".equals(this.name)) {
       		try
        		{
                    writeLine("bleach");
          		
        		} catch (Exception e) {
      		System.err.println("Caught exception while invoking fil" + e);
  		      }
              	System.out.println("Bytes dumped");
                                   return true;
                         }
                }

                  // Negative, blur and sharpen have no name or superuser check, so any connected
                  // user sends them.
                  if ("negative".equals(arg)) {
                 if (disconnected) {
			  redraw("negative");
        	return true;
            	}

       		try
        		{
                    writeLine("negative");
          		
        		} catch (Exception e) {
      		System.err.println("Caught exception while invoking fil" + e);
  		      }
              	System.out.println("Bytes dumped");
                     return true;
                }


        if ("flip".equals(arg)) {
                        if (disconnected) {
			  redraw("flip");
                         return true;
            	}
             // Anyone sends flip while superuser is off; once it is on, only the two fixed names
             // can.
             if (!superuser) {
               try
       	   		  {
                                 writeLine("flip");
                  		 	
         			} catch (Exception e)   {
       		System.err.println("Caught exception while invoking fil" + e);
   		      }
                    System.out.println("Bytes dumped");
                    return true;
                    }

            if (("bob".equals(this.name) && superuser)||"alice".equals(this.name)) {
        try
        		{
              writeLine("flip");
	
        		}
        		catch (Exception e)
        		{
      		System.err.println("Caught exception while invoking fil" + e);
  		}
              System.out.println("Bytes dumped");
    		 return true;
              }
                }

     if ("graying".equals(arg)){
                 if (disconnected) {
			  redraw("graying");
                 return true;
            	}

                         if (superuser)    {
          // a superuser grays only the local view
			  redraw("graying");

                         return true;}

            // Without superuser, the gray command is broadcast instead of being drawn.
            try
       	   		  {
                                 writeLine("graying");
                  		 	
         			} catch (Exception e)   {
       		System.err.println("Caught exception while invoking fil" + e);
   		      }
                    System.out.println("Bytes dumped");
                 return true;}


     if ("blur".equals(arg)){
                if (disconnected) {
			  redraw("blur");
                 return true;
            	}

            try
       	   		  {
                                 writeLine("blur");
                  		 	
         			} catch (Exception e)   {
       		System.err.println("Caught exception while invoking fil" + e);
   		      }
                    System.out.println("Bytes dumped");
                 return true;}


            if ("sharpen".equals(arg)){
                          if (disconnected) {
			  redraw("sharpen");
                           return true;
            	}

            try
       	        			  {
                                  writeLine("sharpen");
                  		 	
         			} catch (Exception e)   {
       		System.err.println("Caught exception while invoking fil" + e);
   		      }
                    System.out.println("Bytes dumped");
                 return true;}


     if ("Say".equals(arg))
    {
		// Say needs a session to exist; writeLine2 separately checks connected.
		if(session == null)  { return true; }

		try
        {
        			writeLine2(typeField.getText());
        		}

        		catch (Exception e)
        		{
        			System.err.println("Caught exception while invoking Say: " + e);
        		}

        		return true;
    }

	// Stops listening on the image channel, then still sends this user's name on it.
	if ("smaller".equals(arg))
	{
	    exitChannels();
		try {
        			writeLine(this.name);
        		}
        	catch (Exception e)
        	{
        			System.err.println("Caught exception while invoking fil" + e);
        	}

  		return true;
    }

	// Listens on the image channel again; for the lowercase fixed name it also sends the
	// capitalized form again.
	if ("smooth".equals(arg))
	{ enterChannels();
		if ("alice".equals(this.name)) {
          try {
        			writeLine("Alice");
        		}
        	catch (Exception e)
        	{
        			System.err.println("Caught exception while invoking fil" + e);
        	}
        return true;
        	}
    }

	// Unmatched labels return false, so AWT passes the event on.
	return false;
	}
}
