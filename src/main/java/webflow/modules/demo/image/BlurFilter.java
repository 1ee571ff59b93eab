/*
 * Blurs each image arriving on the input port with the gjt fblur filter and emits it on the output
 * port. initialize sets up the filter, gives it its parameter and creates both ports, whose IDs go
 * into the returned MetaModule. run blocks on the input forever, packing four bytes per pixel into
 * ints for trans. trans filters these ints, stores the result over the received ImgData and sends
 * it.
 */
package webflow.modules.demo.image;

import gjt.filter.fblur;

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

/**
 * A module that will blur an image.
 *
*/
public class BlurFilter implements Module {

    fblur emb1;

    public BlurFilter(){
    }

    public MetaModule initialize(){
	MetaModule mm;
	imgdat = null;
	mm = new MetaModule("mm");
        emb1= new fblur();
	// This filter takes its setting through setparameter with a string, called once before any
	// image.
	emb1.setparameter("2",0);
        // Unlike the other modules here, both ports are created without a type name.
        outport = new OutputPort();
        mm.putPortID(outport.getPortID());
        inport = new InputPort();
        mm.putPortID(inport.getPortID());
	return mm;
    }

    public void run(){
	int w,h,pixels[];
	while(true) {
	    imgdat = (ImgData)inport.receive();
	    if(imgdat != null) {
		w = imgdat.width;
		h = imgdat.height;
		pixels = new int[w*h];
		for(int i = 0; i < w*h; i++){
		    // Each pixel is packed as ARGB, first byte highest. The masks clear the sign bits that
		    // byte promotion spreads.
		    pixels[i] = (imgdat.pixels[4*i] <<24 & 0xff000000) | (imgdat.pixels[4*i+1] << 16 & 0x00ff0000) |  (imgdat.pixels[4*i+2] << 8 & 0x0000ff00) | (imgdat.pixels[4*i+3] & 0x000000ff);
		}
		trans(pixels);
	    }
	}
    }
	
	public void trans(int p[]){
		int w,h,pixels2[];
		w = imgdat.width;
		h = imgdat.height;
		pixels2 = emb1.filter(p,w,h);
		for(int i = 0 ; i < h*w; i++){
			// The shared i means a single pass over all w*h pixels, and an empty image writes
			// nothing.
			for(i = 0; i< w*h; i++){
			imgdat.pixels[4*i] = (byte) ((pixels2[i] >> 24) & 0xff);
			imgdat.pixels[4*i+1] = (byte)((pixels2[i] >> 16) & 0xff);
			imgdat.pixels[4*i+2] = (byte)((pixels2[i] >> 8) & 0xff);
			imgdat.pixels[4*i+3] = (byte) ((pixels2[i] ) & 0xff);
				 }
				 }
				 outport.send(imgdat);
				   }
    
	public void send(){
		try {
			DataOutputStream dos;
			// Writes the same width, height and bytes layout that BWFilterApplet.receive reads,
			// and drops any IOException.
			dos = new DataOutputStream(aSocket.getOutputStream());
			dos.writeInt(imgdat.width);
			dos.writeInt(imgdat.height);
			dos.write(imgdat.pixels,0,imgdat.width*imgdat.height*4);
		}
		catch(IOException e ) {
		}
	}
    
	public void destroy() {
		inport.destroyPort();
		outport.destroyPort();
	}

public void stop(){
}

    Image image;
    ImgData imgdat;
    InputPort inport;
    OutputPort outport;
    ServerSocket listener;
    Socket aSocket;
    String hostName;
    int portNumber;

}
