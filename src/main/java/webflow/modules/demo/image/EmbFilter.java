/*
 * Embosses each image that arrives on the input port and sends it on through the output port.
 * initialize has to come first: it creates the fembossimage filter and both ports and returns the
 * MetaModule holding their IDs. run then receives images in an endless loop and packs four bytes
 * per pixel into an int array. trans filters that array and overwrites the received ImgData with
 * the result before sending it. run and trans share the image through the field imgdat.
 */
package webflow.modules.demo.image;

import gjt.filter.fembossimage;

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

public class EmbFilter implements Module
{
  Image image;
  ImgData imgdat;
  InputPort inport;
  OutputPort outport;
  ServerSocket listener;
  Socket aSocket;
  String hostName;
  int portNumber;
  fembossimage emb1;

  public MetaModule initialize()
  {
    imgdat = null;

    MetaModule currentModule = new MetaModule("mm");

    // A single filter object is built once and reused for every image.
    emb1 = new fembossimage();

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
	// When receive yields null, that pass is skipped and the loop waits again.
	if(imgdat != null)
	  {
	    int w,h;
	    w = imgdat.width; 
	    h = imgdat.height;
	    int temp;
	    int src[]= new int[w*h];
	    for(int index = 0; index < w*h; ++index)
	      {
		// The masks undo sign extension of the byte values. A byte 0xFF is -1, so shifting it by 8
		// gives 0xFFFFFF00, and only the & 0x0000ff00 leaves 0x0000FF00 in its slot.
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

    // Width and height are taken from imgdat, so data must come from the image run just stored.
    int tmp[] = emb1.filter(data,w,h);
    // index is shared by both loops, so the pixels are written in a single pass: the inner loop
    // ends at w*h, which also ends the outer loop.
    for(int index = 0; index < w*h; ++index)
      for(index = 0; index < w*h; ++index)
	{
	  imgdat.pixels[4*index] = (byte)((tmp[index]>>24)&0xff);
	  imgdat.pixels[4*index+1] = (byte)((tmp[index]>>16)&0xff);
	  imgdat.pixels[4*index+2] = (byte)((tmp[index]>>8)&0xff);
	  imgdat.pixels[4*index+3] = (byte)((tmp[index])&0xff);

	} //end of for loop
    // The input image object itself goes out, changed in place.
    outport.send(imgdat);

  }
  public void send()
  {
    try
      {
	// The stream format is width int, height int, then four bytes per pixel. Errors are swallowed.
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
  public void stop()
  {
  }
  public static void main(String[] args)
  {
    // Builds a Filter module, initializes it and destroys it, without ever calling run.
    Filter tmp = new Filter();
    tmp.initialize();
    tmp.destroy();

  }

}
