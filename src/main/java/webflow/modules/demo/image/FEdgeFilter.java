/*
 * Runs an edge-detection filter over each image received on the input port and forwards the result
 * on the output port. initialize sets up the filter and both ports and must precede run. run
 * blocks on the input port in an endless loop and packs four bytes per pixel into ints, first byte
 * highest. trans filters the ints and writes them back into the received ImgData, which it then
 * sends. imgdat is the state shared between the two methods.
 */
package webflow.modules.demo.image;

import gjt.filter.fedgedetectimage;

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

public class FEdgeFilter implements Module
{
  Image image;
  ImgData imgdat;
  InputPort inport;
  OutputPort outport;
  ServerSocket listener;
  Socket aSocket;
  String hostName;
  int portNumber;
  fedgedetectimage emb1;

  public MetaModule initialize()
  {
    imgdat = null;

    MetaModule currentModule = new MetaModule("mm");

    emb1 = new fedgedetectimage();
    // The filter is configured once here, before any image arrives, and this setting is kept for
    // every image.
    emb1.setparameter("West",0);

    outport = new OutputPort("ImgData");
    currentModule.putPortID( outport.getPortID() );

    inport = new InputPort("ImgData");
    currentModule.putPortID( inport.getPortID() );



    return currentModule;


  }
  public void run()
  {
    while(true)
      {
	imgdat = (ImgData)inport.receive();
	// A null image is ignored, and the next receive is awaited.
	if(imgdat != null)
	  {
	    int w,h;
	    w = imgdat.width; 
	    h = imgdat.height;
	    int temp;
	    int src[]= new int[w*h];
	    for(int index = 0; index < w*h; ++index)
	      {
		// Packing example: the bytes 0x01, 0x02, 0x03, 0x04 give 0x01020304. The masks stop a
		// negative byte from spreading ones into the higher bytes.
		temp = imgdat.pixels[4*index]<<24;
		temp &=0xff000000;
		temp|=(imgdat.pixels[4*index+1]<<16)&0x00ff0000;
		temp|=(imgdat.pixels[4*index+2]<<8)&0x0000ff00;
		temp|=imgdat.pixels[4*index+3]&0x000000ff;
		src[index] = temp;
	      }
	    System.out.println(src[5]);	  
	    trans(src);
	  }    
      }
  }
  public void trans(int[] data)
  {
    int w,h;
    w = imgdat.width;
    h = imgdat.height;
    // The dimensions come from imgdat, so trans relies on run having stored the image that data
    // was packed from.
    int tmp[] = emb1.filter(data,w,h);
    // Because both loops use the same index, every pixel is written exactly once and the outer
    // loop stops after the inner one.
    for(int index = 0; index < w*h; ++index)
      for(index = 0; index < w*h; ++index)
	{
	  imgdat.pixels[4*index] = (byte)((tmp[index]>>24)&0xff);
	  imgdat.pixels[4*index+1] = (byte)((tmp[index]>>16)&0xff);
	  imgdat.pixels[4*index+2] = (byte)((tmp[index]>>8)&0xff);
	  imgdat.pixels[4*index+3] = (byte)((tmp[index])&0xff);

	} //end of for loop
    // The received ImgData is reused as the output, now holding the filtered pixels.
    outport.send(imgdat);

  }
  public void send()
  {
    try
      {
	// Writes the width, then the height, then width*height*4 bytes of pixels. An IOException is
	// ignored.
	DataOutputStream dos = new DataOutputStream(aSocket.getOutputStream());
	dos.writeInt(imgdat.width);
	dos.writeInt(imgdat.height);
	dos.write(imgdat.pixels,0,imgdat.width*imgdat.height*4);
      }catch( IOException e){}
  }

  public void destroy()
  {

    inport.destroyPort();
    outport.destroyPort();
  }
  public void stop() { }

}
