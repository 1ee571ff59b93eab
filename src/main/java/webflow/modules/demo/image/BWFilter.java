/*
 * Converts each image arriving on the input port with the gjt bwFilter and sends it on through the
 * output port. initialize must run first, since it builds the filter and both ports and registers
 * their IDs in the returned MetaModule. run then loops forever: it unpacks each image into packed
 * ints and calls trans, which filters them and writes the result back into the same ImgData before
 * sending it.
 */
package webflow.modules.demo.image;

import gjt.filter.bwFilter;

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
 * A module that will Convert an image to black and white.
 *
*/
public class BWFilter implements Module {

    bwFilter emb1;
  
    public BWFilter(){
    }

    public MetaModule initialize(){
	MetaModule mm;
	imgdat = null;
	mm = new MetaModule("mm");
	emb1  = new bwFilter(1);
        outport = new OutputPort("ImgData");
        mm.putPortID(outport.getPortID());
        inport = new InputPort("ImgData");
        mm.putPortID(inport.getPortID());
	return mm;
    }

    public void run(){
	int w,h,pixels[];
	while(true) {
	    // A null result is skipped by the check below, and the loop waits for the next image.
	    imgdat = (ImgData)inport.receive();
	    if(imgdat != null) {
		w = imgdat.width;
		h = imgdat.height;
		pixels = new int[w*h];
		for(int i = 0; i < w*h; i++){
		    // Bytes 4i to 4i+3 become bits 31-24 down to 7-0. The masks undo byte sign extension:
		    // byte 0x80 shifted by 16 gives 0xFF800000, and the mask leaves 0x00800000.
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
	    // The inner loop reuses i, so every pixel is written once and the outer loop then ends.
	    // When w*h is 0, nothing is written.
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
	    // Writes width and height as big-endian ints, then w*h*4 pixel bytes, which is the layout
	    // BWFilterApplet.receive reads. A failed write is ignored.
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
