package webflow.modules.demo.util;

import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import webflow.backend.ImgData;
import webflow.backend.InputPort;
import webflow.backend.MetaModule;
import webflow.backend.Module;
import webflow.backend.OutputPort;
import webflow.modules.demo.image.Filter;

/**
 * OneTwoDemux.java
 * Sends imgdata from input port to each of the 2
 * output ports.
 *
 * @see Module
**/

public class OneTwoDemux implements Module{

  ImgData imgdat;
// WebFlow ports
  InputPort   inport;	
  OutputPort outport1;	
  OutputPort outport2;	

// for socket communication
	ServerSocket listener;
  Socket       aSocket;			              // socket object
  String       hostName;
  int          portNumber;

/**
 * Initializes the module: creates the ports.
 * @return the module description with its ports.
**/
  public MetaModule initialize(){

//  initialize
		imgdat = null;

//  create the return object
    MetaModule mm = new MetaModule("mm");

//  create all the ports
// Output Image

			outport1 = new OutputPort("ImgData");
      mm.putPortID(outport1.getPortID());

			outport2 = new OutputPort("ImgData");
      mm.putPortID(outport2.getPortID());

// Input Image
			inport = new InputPort("ImgData");
      mm.putPortID(inport.getPortID());

  	return mm;
  }

/**
 * Executes the module functionality.
**/
  public void run(){
		// Every received image goes to outport1 and then outport2. Both get the same ImgData
		// reference.
		while(true){
// Recieve the data (null once the sender has gone: wait for the next one)
			imgdat = (ImgData) inport.receive();
			if (imgdat == null) continue;
// send to the next module:
			outport1.send(imgdat);
			outport2.send(imgdat);
    }
  }

/**
 * Writes the current image data to the socket.
**/
  public void send(){
  	try {
			// The layout is width, height, then 4 bytes per pixel. A 2x3 image gives 8 header
			// bytes and 24 pixel bytes. IOExceptions are dropped silently.
			DataOutputStream dos = new DataOutputStream( aSocket.getOutputStream ());

// send the image data	
			dos.writeInt(imgdat.width);
      dos.writeInt(imgdat.height);

			dos.write(imgdat.pixels, 0, imgdat.width*imgdat.height*4);
  	} catch (java.io.IOException e){
  	}
  }

	public void stop(){};	

/**
 * Clean up any resources used.
**/
  public void destroy(){
// delete fifo and sockets
    inport.destroyPort();
    outport1.destroyPort();
    outport2.destroyPort();

  }

	/**
	 * Runs only Filter's initialize and destroy. Nothing in this class is exercised.
	 */
	public static void main(String args[]){
		Filter fil = new Filter();
		fil.initialize();
		fil.destroy();
	}

}
