/*
 * Rotates each received image with a rot90Filter and sends it on. initialize must run before run,
 * because it creates the filter and registers the output port and then the input port. run
 * receives frames forever, packs four bytes per pixel into one int each and calls trans. trans
 * filters the ints, copies the filter's width and height into the frame, unpacks the pixels into
 * the frame's existing byte array and sends that same frame.
 */
package webflow.modules.demo.image;

import gjt.filter.rot90Filter;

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

public class Rotate_90 implements Module 
{
	Image image;
	ImgData imgdat;
	InputPort inport;
	OutputPort outport;
	ServerSocket listener;
	Socket aSocket;
	String hostName;
	int portNumber;


	rot90Filter rot90;

	public MetaModule initialize() {

		imgdat = null;
		MetaModule mm = new MetaModule("mm");

		rot90= new rot90Filter();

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
			// A null from receive skips the frame, and any other type fails the ImgData cast.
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

			 	trans(charpix);
			}
		}

	}

	public void trans(int[] charpix)
	{
		int w = imgdat.width;
		int h = imgdat.height;
		int[] tchar;

		tchar = rot90.filter(charpix,w,h);
		// The filter's own width and height replace the frame's, so the sizes must be read after
		// filter() has run; a 40x30 frame rotated to 30x40 keeps 1200 pixels.
		w = rot90.getWidth();
		h = rot90.getHeight();
		imgdat.width = w;
		imgdat.height = h;
		
		// The loop bound uses the new size, while the byte array keeps its old length.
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
			// Stream format: width int, height int, then four bytes per pixel.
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
