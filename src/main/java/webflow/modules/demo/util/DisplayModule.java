package webflow.modules.demo.util;

import java.awt.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import webflow.backend.ImgData;
import webflow.backend.InputPort;
import webflow.backend.MetaModule;
import webflow.backend.Module;
import webflow.backend.OutputPort;

/**
 * DisplayModule.java
 * Sends and Recieves IC data for the OutputApplet Demo.
 * The module displays the Input image.
 *
 * @see Module
**/

public class DisplayModule implements Module{

  Image image;
  ImgData imgdat;

// WebFlow ports
  InputPort   inport;	
  OutputPort outport;	

// for socket communication
  ServerSocket listener;
  Socket       aSocket;			             // socket object
  String    	 hostName;
  int          portNumber;
  DataInputStream  dis;		  // output and input streams
  DataOutputStream dos;		

/**
 * Initializes the module: creates server socket connection and
 * generates HTML APPLET code to embedd into the webpage.
 * @return the module description with its ports and HTML code.
**/
  public MetaModule initialize(){

//  initialize
		imgdat = null;

//  create the return object
    MetaModule mm = new MetaModule("mm");

//  create all the ports
// Output Image

			outport = new OutputPort("ImgData");
      mm.putPortID(outport.getPortID());


// Input Image
			inport = new InputPort("ImgData");
      mm.putPortID(inport.getPortID());

// Server socket stuff:
    try {

	    // If this lookup or the bind fails, the error is only printed, and the HTML then carries a
	    // null host or port 0.
	    hostName = InetAddress.getLocalHost().getHostName();
			// Port 0 lets the system pick any free port. The port actually bound is read back
			// below and handed to the applet.
			listener = new ServerSocket (0); 
      portNumber = listener.getLocalPort ();

    } catch (java.net.UnknownHostException e){ System.out.println(e);
  	} catch (java.io.IOException e){ System.out.println (e); }

// Do the whole HTML stuff

// Create path to class files:
// default location is on the server side.
		String CLASS_LOC = new String("9001/filters");

//  open the string
		String s = new String("CODE = \"webflow.modules.demo.io.OutputApplet.class\"  "+
					 "WIDTH=600 HEIGHT=1000>\n"+
					 "<PARAM Name=Host");
   	// Host and portnum tell the applet where to connect back to this module's server socket.
   	s+= " VALUE=";
  	s+= hostName;
    s+=">\n<PARAM NAME = portnum VALUE = ";
    s+= String.valueOf(portNumber);
//  finish the html code:
  	s+=">\n<PARAM Name=FName VALUE=Display>\n</APPLET>\n</P>\n";

//  set the HTML code in the return object:
    mm.setHTML(s);

  	return mm;
  }

/**
 * Executes the module functionality.
**/
  public void run(){

      try{
					// The viewer applet connects once; every image goes over that connection.
					aSocket = listener.accept();
          dos = new DataOutputStream( aSocket.getOutputStream ());
          dis = new DataInputStream( aSocket.getInputStream());
      } catch (java.io.IOException e){ System.out.println (e); }

		while(true){

// Recieve the data (null once the sender has gone: wait for the next one)
			imgdat = (ImgData) inport.receive();
			if (imgdat == null) continue;

// send to the applet
		send();

// send to the next module:
		outport.send(imgdat);
    }

  }

/**
 * Sends the current image data to the connected applet.
**/
  public void send(){
  	// The applet reads a flag int first. 1 means width, height and pixel bytes follow, and destroy
  	// sends 0 instead.
  	try {
// tell the others that data is ready:
	  	confirm(1);

// send the image data	
			dos.writeInt(imgdat.width);
      dos.writeInt(imgdat.height);
			// Four bytes per pixel: a 100x50 image writes 20000 bytes after the two ints.
			dos.write(imgdat.pixels, 0, imgdat.width*imgdat.height*4);
  	} catch (java.io.IOException e){
  	}
  }

	public void stop(){};	

/**
 * Clean up any resources used.
**/
  public void destroy(){

// send kill to applet/fifo
		confirm(0);

// shut down sockets
		try {
      // There is none until the viewer has connected; closing the listener ends a run still
      // waiting for it.
      if (aSocket != null) aSocket.close();
    } catch (java.io.IOException e){ System.out.println (e); }

// delete fifo and sockets

    inport.destroyPort();
    outport.destroyPort();
    try { listener.close(); } catch (java.io.IOException e){ System.out.println (e); }
  }

  /**
   * dos exists only after run has accepted a connection; until then nothing is written. Write
   * errors are printed and otherwise ignored.
   */
  void confirm(int flag){
    try{
      if (dos != null) dos.writeInt(flag);
    } catch (java.io.IOException e){ 
      System.out.println (e); 
    }
  }


}
