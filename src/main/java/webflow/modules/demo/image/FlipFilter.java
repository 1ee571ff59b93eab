/*
 * Runs each image reaching this dataflow module through a flipFilter from gjt.filter. initialize
 * creates the filter and one ImgData input and output port and registers their IDs; run must
 * follow it, since it loops forever taking images from the input port. Each image's byte pixels
 * are packed into ARGB ints, filtered, unpacked back into the same ImgData in place, and that
 * object is sent on the output port.
 */
package webflow.modules.demo.image;

import gjt.filter.flipFilter;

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

public class FlipFilter implements Module{

  Image image;
  ImgData imgdat;
  InputPort inport;
  OutputPort outport;
  ServerSocket listener;
  Socket aSocket;
  String hostName;
  int portNumber;
  flipFilter emb1;

  public MetaModule initialize (){
    imgdat = null;
    MetaModule mm = new MetaModule("mm");
   
    //initialize the webflow vars
    emb1 = new flipFilter();
    outport = new OutputPort("ImgData");
    mm.putPortID(outport.getPortID());
    inport = new InputPort ("ImgData");
    mm.putPortID(inport.getPortID());
    return mm;
  }

  public void run (){
    while(true){
      imgdat = (ImgData)inport.receive();
      // A null receive is skipped and the loop waits for the next image.
      if (imgdat != null){
	int w = imgdat.width;
	int h = imgdat.height;
	int pixels[] = new int[w*h];
	
	for (int i = 0 ; i < w*h ; i++){
	  // Four bytes per pixel in alpha, red, green, blue order; the shift happens before the mask,
	  // and the mask drops sign extension, so a red byte of -128 (0x80) becomes 0x00800000.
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
    int []destimage = emb1.filter(pixels,w,h);
    
    for (int i = 0 ; i < w*h ; i++){
      // Unpacks each int to its alpha, red, green and blue bytes and overwrites the received
      // image's pixels, so the object sent is the same one that arrived.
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
      dos.writeInt(imgdat.width);
      dos.writeInt(imgdat.height);
      dos.write(imgdat.pixels, 0, imgdat.width*imgdat.height*4);
    }
    catch (IOException e) {
    }
  }
  
  //closes all the ports on destroying
  public void destroy(){
    
    inport.destroyPort();
    outport.destroyPort();
    
  }
  
  public void stop(){ }
  
  public static void main(String argv[]) {
    Filter filter = new Filter();
    filter.initialize();
    filter.destroy();
    
  }
}
