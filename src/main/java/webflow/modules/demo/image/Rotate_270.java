/*
 * Rotates each incoming image with a rot270Filter and forwards it. initialize builds the filter
 * and both ports and must come before run. run loops without end. Each received frame is packed
 * from four bytes per pixel into one int and passed to trans. trans filters the ints, takes the
 * new width and height from the filter, stores them in the frame, writes the pixels back into the
 * frame's byte array and sends the frame on. Fields shared across these calls hold the frame, the
 * ports and the filter.
 */
package webflow.modules.demo.image;

import gjt.filter.rot270Filter;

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

public class Rotate_270 implements Module 
{
	Image image;
	ImgData imgdat;
	InputPort inport;
	OutputPort outport;
	ServerSocket listener;
	Socket aSocket;
	String hostName;
	int portNumber;


	rot270Filter rot270;

	public MetaModule initialize() {

		imgdat = null;
		MetaModule mm = new MetaModule("mm");

		rot270= new rot270Filter();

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

		tchar = rot270.filter(charpix,w,h);
		// Width and height are read from the filter after filter() runs, and are stored in imgdat
		// before the loop so that the loop and any later send use the rotated size.
		w = rot270.getWidth();
		h = rot270.getHeight();
		imgdat.width = w;
		imgdat.height = h;
		
		// The byte array is not reallocated here, so the new width times height must not exceed
		// the pixel count it already holds.
		for(int i=0;i<w*h;i++)
		{
			for(i=0;i<w*h;i++)
			{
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
			// Sends the updated width and height as big-endian ints, then width*height*4 pixel
			// bytes.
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
