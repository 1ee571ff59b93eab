/*
 * Negates each image received on the input port and sends it on through the output port. Call
 * initialize before run: it makes the negFilter and both ports and returns the MetaModule with
 * their IDs. run receives images forever and packs each pixel's four bytes into one int. It then
 * calls trans, which filters the ints and unpacks them into the received ImgData before sending
 * that same object. The field imgdat links run and trans.
 */
package webflow.modules.demo.image;

import gjt.filter.negFilter;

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

public class Filter implements Module
{
  Image image;
  ImgData imgdat;
  InputPort inport;
  OutputPort outport;
  ServerSocket listener;
  Socket aSocket;
  String hostName;
  int portNumber;
  negFilter emb1;

  public MetaModule initialize()
  {
    imgdat = null;

    MetaModule currentModule = new MetaModule("mm");

    // One negFilter serves every image; it is never replaced.
    emb1 = new negFilter();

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
	// Null receives are skipped; only real images are packed and filtered.
	if(imgdat != null)
	  {
	    int w,h;
	    w = imgdat.width; 
	    h = imgdat.height;
	    int temp;
	    int src[]= new int[w*h];
	    for(int index = 0; index < w*h; ++index)
	      {
		// Each byte is masked after shifting because Java bytes are signed. For instance, byte
		// 0x90 is -112; shifted by 16 it would be 0xFF900000, and the mask leaves 0x00900000.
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

    // trans reads the size from imgdat, so data must be the packing of that very image.
    int tmp[] = emb1.filter(data,w,h);
    // The inner loop reuses the outer index, so it writes all pixels in one go and leaves index at
    // w*h, ending the outer loop too.
    for(int index = 0; index < w*h; ++index)
      for(index = 0; index < w*h; ++index)
	{
	  imgdat.pixels[4*index] = (byte)((tmp[index]>>24)&0xff);
	  imgdat.pixels[4*index+1] = (byte)((tmp[index]>>16)&0xff);
	  imgdat.pixels[4*index+2] = (byte)((tmp[index]>>8)&0xff);
	  imgdat.pixels[4*index+3] = (byte)((tmp[index])&0xff);

	} //end of for loop
    // The received object is sent back out with its pixels overwritten.
    outport.send(imgdat);

  }
  public void send()
  {
    try
      {
	// Sends two ints (width, height) and then width*height*4 pixel bytes. IO errors are discarded.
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
    // Creates a Filter, runs initialize and then destroy, which exercises setup and teardown
    // without run.
    Filter tmp = new Filter();
    tmp.initialize();
    tmp.destroy();

  }

}
