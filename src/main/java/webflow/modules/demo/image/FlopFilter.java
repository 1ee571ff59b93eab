/*
 * Passes images through a flopFilter from gjt.filter inside a dataflow module. initialize builds
 * the filter and registers an ImgData output port and input port with the returned MetaModule; run
 * then loops forever on the input port. Pixels travel as four signed bytes each, are packed into
 * ARGB ints for the filter, and the filter's ints are written back into the received ImgData
 * before it is sent on.
 */
package webflow.modules.demo.image;

import gjt.filter.flopFilter;

import java.awt.Image;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import webflow.backend.ImgData;
import webflow.backend.InputPort;
import webflow.backend.MetaModule;
import webflow.backend.Module;
import webflow.backend.OutputPort;

public class FlopFilter implements Module{

  Image image;
  ImgData imgdat;
  InputPort inport;
  OutputPort outport;
  ServerSocket listener;
  Socket aSocket;
  String hostName;
  int portNumber;
  flopFilter emb1;

  public MetaModule initialize (){
    imgdat = null;
    MetaModule mm = new MetaModule("mm");
   
    //initialize the webflow vars
    emb1 = new flopFilter();
    outport = new OutputPort("ImgData");
    mm.putPortID(outport.getPortID());
    inport = new InputPort ("ImgData");
    mm.putPortID(inport.getPortID());
    return mm;
  }

  public void run (){
    while(true){
      imgdat = (ImgData)inport.receive();
      if (imgdat != null){
	int w = imgdat.width;
	int h = imgdat.height;
	// A zero width or height gives an empty array; the packing loop does nothing and the image
	// still goes to trans.
	int pixels[] = new int[w*h];
	
	for (int i = 0 ; i < w*h ; i++){
	  int a = imgdat.pixels[4*i]<< 24 & 0xff000000;
	  int r = imgdat.pixels[4*i+1]<< 16 & 0x00ff0000;
	  int g = imgdat.pixels[4*i+2]<< 8 & 0x0000ff00;
	  int b = imgdat.pixels[4*i+3]& 0x000000ff;
	  pixels[i] = a|r|g|b;
	}
	
	trans(pixels);
      }
    }
  }
  
  public void trans(int pixels[]){
    int w = imgdat.width;
    int h = imgdat.height;
    // trans reads w*h entries of the array that filter returns.
    int []destimage = emb1.filter(pixels,w,h);
    
    for (int i = 0 ; i < w*h ; i++){
      byte a = (byte)((destimage[i]>> 24) & 0xff);
      byte r = (byte)((destimage[i]>> 16) & 0xff);
      byte g = (byte)((destimage[i]>> 8) & 0xff);
      byte b = (byte)((destimage[i]>> 0) & 0xff);
      imgdat.pixels[4*i] = a;
      imgdat.pixels[4*i+1] = r;
      imgdat.pixels[4*i+2] = g;
      imgdat.pixels[4*i+3] = b;
    }
    
    for (int i = 0 ; i < w*h ; i++){
      byte a = (byte)((destimage[i]>> 24) & 0xff);
      byte r = (byte)((destimage[i]>> 16) & 0xff);
      byte g = (byte)((destimage[i]>> 8) & 0xff);
      byte b = (byte)((destimage[i]>> 0) & 0xff);
      imgdat.pixels[4*i] = a;
      imgdat.pixels[4*i+1] = r;
      imgdat.pixels[4*i+2] = g;
      imgdat.pixels[4*i+3] = b;
    }  
    outport.send(imgdat);
  }
  
  public void send (){
    DataOutputStream dos;
    try {
      dos = new DataOutputStream (aSocket.getOutputStream());
      // send writes width and height as big-endian ints followed by width*height*4 pixel bytes; a
      // write failure is ignored.
      dos.writeInt(imgdat.width);
      dos.writeInt(imgdat.height);
      dos.write(imgdat.pixels, 0, imgdat.width*imgdat.height*4);
    }
    catch (IOException e) {
    }
  }
  
  //closes all the ports on destroying
  public void destroy(){
    
    // destroy releases both ports created in initialize.
    inport.destroyPort();
    outport.destroyPort();
    
  }
  
  public void stop(){ }
  
}
