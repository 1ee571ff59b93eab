/*
 * Bleaches each image received on the input port with the gjt bleachFilter and forwards it on the
 * output port. initialize must run before run: it creates the filter and the two ports and records
 * their IDs in the MetaModule. run waits for images forever, packs each image's bytes into ints
 * and passes them to trans, which filters them, overwrites the received image's bytes and sends
 * that same object.
 */
package webflow.modules.demo.image;

import gjt.filter.bleachFilter;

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
 * A module that will bleach an image.
 *
*/
public class BleachFilter implements Module {

    bleachFilter emb1;

    public BleachFilter(){
    }

    public MetaModule initialize(){
	MetaModule mm;
	imgdat = null;
	mm = new MetaModule("mm");
	emb1  = new bleachFilter();
        outport = new OutputPort("ImgData");
        mm.putPortID(outport.getPortID());
        inport = new InputPort("ImgData");
        mm.putPortID(inport.getPortID());
	return mm;
    }

    public void run(){
	int w,h,pixels[];
	while(true) {
	    // null input is skipped, and the loop waits again.
	    imgdat = (ImgData)inport.receive();
	    if(imgdat != null) {
		w = imgdat.width;
		h = imgdat.height;
		pixels = new int[w*h];
		for(int i = 0; i < w*h; i++){
		    // The first byte of each group of four becomes the high byte. The masks drop sign
		    // extension, so a byte 0xFF shifted by 8 adds only 0x0000FF00.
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
	    // Because i is shared, this loop converts every pixel and the outer loop then stops.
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
	    // Sends width, height and the w*h*4 bytes in the order BWFilterApplet.receive expects.
	    // IOException is ignored.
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
