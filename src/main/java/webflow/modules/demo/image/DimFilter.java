/*
 * Dims each image that arrives on the input port and passes it on through the output port.
 * initialize must run first: it builds the dimFilter and both ports and returns the MetaModule
 * that lists their IDs. run then loops for good. It packs each received image into one int per
 * pixel and hands the ints to trans, which filters them and writes the result back into the same
 * ImgData before sending it. The field imgdat carries the image from run to trans.
 */
package webflow.modules.demo.image;

import gjt.filter.dimFilter;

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

public class DimFilter implements Module
{
  Image image;
  ImgData imgdat;
  InputPort inport;
  OutputPort outport;
  ServerSocket listener;
  Socket aSocket;
  String hostName;
  int portNumber;
  dimFilter emb1;

  public MetaModule initialize()
  {
    imgdat = null;

    MetaModule currentModule = new MetaModule("mm");

    // The argument 20 is fixed here, and no method in this class replaces emb1 afterwards.
    emb1 = new dimFilter(20);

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
	// A null receive is skipped, and the loop goes back to wait for the next image.
	if(imgdat != null)
	  {
	    int w,h;
	    w = imgdat.width;
	    h = imgdat.height;
	    int temp;
	    int src[]= new int[w*h];
	    for(int index = 0; index < w*h; ++index)
	      {
		// Bytes are signed, so each shifted byte is masked to its own octet. For example, the
		// bytes 0x80, 0x10, 0x20, 0xFF pack to 0x801020FF. Unmasked, a byte of -1 shifted by 16
		// would give 0xFFFF0000 and set the top byte as well.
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
    int tmp[] = emb1.filter(data,w,h);
    // Both loops share index, so the inner loop covers every pixel once. It leaves index at w*h,
    // and the outer test then fails.
    for(int index = 0; index < w*h; ++index)
      for(index = 0; index < w*h; ++index)
	{
	  // Each int is split high byte first, which reverses the packing in run and keeps the pixel
	  // layout.
	  imgdat.pixels[4*index] = (byte)((tmp[index]>>24)&0xff);
	  imgdat.pixels[4*index+1] = (byte)((tmp[index]>>16)&0xff);
	  imgdat.pixels[4*index+2] = (byte)((tmp[index]>>8)&0xff);
	  imgdat.pixels[4*index+3] = (byte)((tmp[index])&0xff);

	} //end of for loop
    // The object sent is the received ImgData, now holding the dimmed pixels.
    outport.send(imgdat);

  }
  public void send()
  {
    try
      {
	// Writes the width and height as ints, then width*height*4 pixel bytes. An IOException is
	// dropped silently.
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
}
