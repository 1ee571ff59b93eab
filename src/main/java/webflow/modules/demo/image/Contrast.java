/*
 * Changes the contrast of each image received on the input port with a fixed gjt contrastFilter
 * and sends it to the output port. initialize must come first, because it creates the filter and
 * both ports and puts their IDs in the returned MetaModule. run loops forever, packs each image
 * into ints and calls trans. trans filters them, writes the result into the received ImgData and
 * sends it.
 */
package webflow.modules.demo.image;

import gjt.filter.contrastFilter;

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
 * A module that will change the contrast of an image.
 *
*/
public class Contrast implements Module {


    contrastFilter cont;

    public Contrast(){
    }

    public MetaModule initialize(){
	MetaModule mm;

	imgdat = null;
	mm = new MetaModule("mm");
	// The filter is built once with the constant arguments 25 and 0, so every image gets the same
	// setting.
	cont = new contrastFilter(25,0);
        outport = new OutputPort("ImgData");
        mm.putPortID(outport.getPortID());
        inport = new InputPort("ImgData");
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
		    // The bytes at 4i to 4i+3 fill bits 31 down to 0. The masks remove the high bits that
		    // negative bytes bring in.
		    pixels[i] = (imgdat.pixels[4*i] <<24 & 0xff000000) | (imgdat.pixels[4*i+1] << 16 & 0x00ff0000) |  (imgdat.pixels[4*i+2] << 8 & 0x0000ff00) | (imgdat.pixels[4*i+3] & 0x000000ff);
		}
		// Prints the sixth packed pixel. For an image under six pixels, this throws and the
		// exception leaves run.
		System.out.println(pixels[5]);
		trans(pixels);
	    }
	}
    }
	
    public void trans(int p[]){
	int w,h,pixels2[];
	w = imgdat.width;
	h = imgdat.height;
	pixels2 = cont.filter(p,w,h);
	for(int i = 0 ; i < h*w; i++){
	    // The inner loop reuses i, so all pixels are written in one pass.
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
	    // Sends width and height, then the w*h*4 bytes, as BWFilterApplet.receive reads them. A
	    // failed write is ignored.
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
