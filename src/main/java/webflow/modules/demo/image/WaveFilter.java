/*
 * Applies an fwaveimage filter to each incoming image and sends the result on. initialize creates
 * the filter and both ports, and it must run before run. run loops forever: it receives a frame,
 * packs its pixels four bytes to an int and calls trans. trans filters the ints, then takes the
 * new height from the filter while keeping the original width. It gives the frame a new byte array
 * of that size, unpacks the pixels into it and sends the frame.
 */
package webflow.modules.demo.image;

import gjt.filter.fwaveimage;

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

public class WaveFilter implements Module 
{
	Image image;
	ImgData imgdat;
	InputPort inport;
	OutputPort outport;
	ServerSocket listener;
	Socket aSocket;
	String hostName;
	int portNumber;


	fwaveimage waveFilter;

	public MetaModule initialize() {

		imgdat = null;
		MetaModule mm = new MetaModule("mm");

		waveFilter = new fwaveimage();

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
			// A null frame is skipped; a non-ImgData object fails the cast.
			imgdat = (ImgData)inport.receive();
			if (imgdat!= null)
			{
				int w = imgdat.width;
				int h = imgdat.height;

				int[] charpix = new int[w*h];

				// pack the four bytes of each pixel into one int
				for(int i=0;i<w*h;i++)	
				{
					// Each masked term sits in its own byte position, so OR-ing them cannot mix
					// bits between bytes.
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

		tchar = waveFilter.filter(charpix,w,h);
		// The wave adds rows above and below, so the size comes from the filter.
		h = waveFilter.getHeight();
		// The height is updated before the array is allocated, because the allocation size uses h;
		// for example a 100x50 input with a filter height of 60 gets 100*60*4 = 24000 bytes.
		imgdat.height = h;
		imgdat.pixels = new byte[w*h*4];

		for(int i=0;i<w*h;i++)
		{
			for(i=0;i<w*h;i++)
			{
				// Writes into the newly allocated array, so the loop bound and the array length
				// both come from the new height.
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
			// Sends the width, the updated height, then width*height*4 bytes from the new array.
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
