/*
 * Receives ImgData frames from an input port, packs their four bytes per pixel into one int each,
 * runs the ints through a wrapLRFilter and unpacks the result into the same ImgData before sending
 * it on the output port. initialize must run first, since it builds the filter and both ports. run
 * and trans then share the current frame through imgdat.
 */
package webflow.modules.demo.image;

import gjt.filter.wrapLRFilter;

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

public class Wrap_LR implements Module {
    Image image;
    ImgData imgdat;
    InputPort inport;
    OutputPort outport;
    ServerSocket listener;
    Socket aSocket;
    String hostName;
    int portNumber;
    wrapLRFilter wraplr;

    public Wrap_LR() {
        }
        
    public void stop() {
    }

    public MetaModule initialize() {
    imgdat=null;
        MetaModule mm = new MetaModule("mm");
        wraplr = new wrapLRFilter();
	outport = new OutputPort("ImgData");
        mm.putPortID(outport.getPortID());
	inport = new InputPort("ImgData");
        mm.putPortID(inport.getPortID());
        return mm;
    }

    
    public void run()  {
    while(true) {
      imgdat = (ImgData)inport.receive();
      if (imgdat!=null) {
        int iw = imgdat.width;
        int ih = imgdat.height;
        // pack four bytes per pixel into one int
        int [] rgbi = new int[iw * ih];
        for (int i = 0; i < iw * ih; i++) {
          // The masks undo byte sign extension: a byte 0xff is read as -1, shifting it by 16 gives
          // 0xffff0000, and the mask cuts that to 0x00ff0000.
          rgbi[i] =(imgdat.pixels[4*i]<<24 & 0xff000000) | (imgdat.pixels[4*i+1]<<16 & 0x00ff0000) | (imgdat.pixels[4*i+2]<<8 & 0x0000ff00) | (imgdat.pixels[4*i+3] & 0x000000ff) ;
        }
        // Reads the sixth pixel, so a frame needs at least six pixels to get past this line.
        System.out.println(rgbi[5]);
        trans(rgbi);
      }
    }
    }
  
    public void trans(int [] rgbi) {
      int iw = imgdat.width;
      int ih = imgdat.height;
      int [] rgbo = wraplr.filter(rgbi,iw,ih);      
      for (int i = 0; i < iw*ih; i++) {
        // This loop reuses i, so the outer loop body runs only once.
        for (i = 0; i < iw*ih; i++) {
          // Writes back in place, highest byte first, so the filter must return at least iw*ih
          // values.
          imgdat.pixels[4*i]   = (byte)((rgbo[i]>>24) & 0xff); 
          imgdat.pixels[4*i+1] = (byte)((rgbo[i]>>16) & 0xff);
          imgdat.pixels[4*i+2] = (byte)((rgbo[i]>>8) & 0xff);  
          imgdat.pixels[4*i+3] = (byte)(rgbo[i] & 0xff);       
        }
      }
      outport.send(imgdat);
    }
  
    public void send() {
        try  {
            DataOutputStream  dos = new DataOutputStream(aSocket.getOutputStream());
            dos.writeInt(imgdat.width);
            dos.writeInt(imgdat.height);
            dos.write(imgdat.pixels,0,imgdat.width*imgdat.height*4);
         } catch (IOException e) {}
    }
    
    public void destroy() {
        inport.destroyPort();
        outport.destroyPort();
    }
}
