/*
 * Brightens each image received on the input port with a fixed gjt briteFilter and sends it to the
 * output port. initialize has to run first: it builds the filter and both ports and registers
 * their IDs in the MetaModule. run loops forever, packing each image into ARGB ints for trans.
 * trans filters them, writes the bytes back into the received ImgData and sends that object.
 */
package webflow.modules.demo.image;

import gjt.filter.briteFilter;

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
 * A module that will brighten an image.
 *
*/

public class Brighten implements Module {

    briteFilter bright;
    public Brighten(){
    }

    public MetaModule initialize(){
	MetaModule mm;
	imgdat = null;
	mm = new MetaModule("mm");
	// Built once with the constant arguments 30 and 0, so every image gets the same setting.
	bright = new briteFilter(30,0);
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
		    // Four bytes per pixel are packed high to low. The masks stop the sign of negative
		    // bytes from spilling into the other bytes.
		    pixels[i] = (imgdat.pixels[4*i] <<24 & 0xff000000) | (imgdat.pixels[4*i+1] << 16 & 0x00ff0000) |  (imgdat.pixels[4*i+2] << 8 & 0x0000ff00) | (imgdat.pixels[4*i+3] & 0x000000ff);
		}
		// Prints the sixth packed pixel. An image of fewer than six pixels throws here, and the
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
	pixels2 = bright.filter(p,w,h);
	for(int i = 0 ; i < h*w; i++){
	    // i is shared with the outer loop, so each pixel is converted once.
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
	    // Writes width, height and the w*h*4 bytes in BWFilterApplet.receive's layout. Errors are
	    // ignored.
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
