/*
 * Receives ImgData frames, packs each pixel's four bytes into one int, resizes the image with a
 * ziFilter and sends the resulting frame on through an ImgPort. initialize must run first to
 * create the filter and both ports. Unlike a stage that filters in place, trans replaces the
 * frame's width, height and pixel buffer with ones sized to the filter's output.
 */
package webflow.modules.demo.image;

import gjt.filter.ziFilter;

import java.awt.Image;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import webflow.backend.ImgData;
import webflow.backend.ImgPort;
import webflow.backend.MetaModule;
import webflow.backend.Module;

public class Zoom_in implements Module {
    Image image;
    ImgData imgdat;
    ImgPort inport;
    ImgPort outport;
    ServerSocket listener;
    Socket aSocket;
    String hostName;
    int portNumber;
    ziFilter zoomin;

    public Zoom_in() {
        }
        
    public void stop() {
    }

    public MetaModule initialize() {
    imgdat=null;
        MetaModule mm = new MetaModule("mm");
        zoomin = new ziFilter();
	outport = new ImgPort();
        mm.putPortID(outport.getPortID());
	inport = new ImgPort();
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
          // Masking after each shift drops the sign bits that a negative byte brings in, so each
          // byte lands in its own eight bits.
          rgbi[i] =(imgdat.pixels[4*i]<<24 & 0xff000000) | (imgdat.pixels[4*i+1]<<16 & 0x00ff0000) | (imgdat.pixels[4*i+2]<<8 & 0x0000ff00) | (imgdat.pixels[4*i+3] & 0x000000ff) ;
        }
        // Indexes the sixth pixel, so frames of fewer than six pixels throw here.
        System.out.println(rgbi[5]);
        trans(rgbi);
      }
    }
    }
  
    public void trans(int [] rgbi) {
      int [] rgbo = zoomin.filter(rgbi,imgdat.width,imgdat.height);    
      // The new size is read from the filter after filter has run, not from imgdat.
      int ih = zoomin.getHeight();
      int iw = zoomin.getWidth();
      imgdat.width = iw;
      imgdat.height = ih;
      // The buffer is sized from the filter's dimensions at four bytes per pixel: a 2x3 result
      // gives 24 bytes.
      imgdat.pixels = new byte[ih*iw*4];
      for (int i = 0; i < ih*iw; i++) {
        // i is shared with the outer loop, so the outer body runs once.
        for (i = 0; i < ih*iw; i++) {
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
            // Writes width and height as big-endian ints, then width*height*4 pixel bytes. Any
            // IOException is ignored.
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
