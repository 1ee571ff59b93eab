/*
 * Sharpens each image that arrives on the input port with an fsharpen filter and sends it on the
 * output port. initialize creates the filter and both ports, and run and trans depend on them. run
 * loops forever: it packs each pixel's four bytes into one int and passes the array to trans.
 * trans filters the array, writes it back over the same ImgData's bytes and sends that object. The
 * frame stays in imgdat between these calls.
 */
package webflow.modules.demo.image;

import gjt.filter.fsharpen;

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

public class Sharpen implements Module 
{
	Image image;
	ImgData imgdat;
	InputPort inport;
	OutputPort outport;
	ServerSocket listener;
	Socket aSocket;
	String hostName;
	int portNumber;


	fsharpen sharp;

	public MetaModule initialize() {

		imgdat = null;
		MetaModule mm = new MetaModule("mm");

		// A single filter instance serves every frame this module handles.
		sharp = new fsharpen();

		outport = new OutputPort("ImgData");
		mm.putPortID(outport.getPortID());

		inport = new InputPort("ImgData");
		mm.putPortID(inport.getPortID());
		return mm;
	}

	public void run()
	{
		while(true)
		{
			imgdat = (ImgData)inport.receive();
			if (imgdat!= null)
			{
				int w = imgdat.width;
				int h = imgdat.height;

				int[] charpix = new int[w*h];

				// pack the four bytes of each pixel into one int
				for(int i=0;i<w*h;i++)	
				{
					// Masking after each shift discards the sign bits that Java adds when it
					// widens a byte; a first byte of -1 yields 0xff000000 and no other bits.
					charpix[i] = ( 
						(imgdat.pixels[i*4] << 24) & 0xff000000 | 
						(imgdat.pixels[i*4+1] << 16) & 0x00ff0000 | 
						(imgdat.pixels[i*4+2] << 8 ) & 0x0000ff00 |
						(imgdat.pixels[i*4+3]) & 0x000000ff   );
				}
				System.out.println(charpix[5]);

			 	trans(charpix);
			}
		}

	}

	public void trans(int[] charpix)
	{
		int w = imgdat.width;
		int h = imgdat.height;
		int[] tchar;

		tchar = sharp.filter(charpix,w,h);

		for(int i=0;i<w*h;i++)
		{
			for(i=0;i<w*h;i++)
			{
				// The sizes are unchanged, so the bytes go back into the frame's own array at the
				// same positions.
				imgdat.pixels[i*4]= (byte) 		((tchar[i] >> 24) & 0xff);
				imgdat.pixels[i*4+1]= (byte) 	((tchar[i] >> 16) & 0xff);
		    	imgdat.pixels[i*4+2]= (byte) 	((tchar[i] >> 8) & 0xff);
		    	imgdat.pixels[i*4+3]= (byte) 	(tchar[i] & 0xff);	
		    }
		}
		
		outport.send(imgdat);
	}

	/**
	 * write the image size and pixels
	 * to the socket's dataoutputstream
	 */
    public void send() 
	{
        try 
		{
			DataOutputStream	out = 
			    new DataOutputStream(aSocket.getOutputStream());
			// Width and height go out as big-endian ints, then width*height*4 bytes follow; an
			// IOException just returns.
			out.writeInt(imgdat.width);
			out.writeInt(imgdat.height);
			out.write(imgdat.pixels,0,imgdat.width*imgdat.height*4);
        }
	    catch (IOException e) {
			return;
        }
    }

	public void stop() {
	}

	public void destroy() {
		inport.destroyPort();
		outport.destroyPort();
	}

}
