/*
 * Sends each received image through a bwFilter built with argument 1 and passes the result on.
 * initialize creates the filter and the two ports, and it must be called before run. run waits in
 * an endless loop for the next frame. It packs each group of four pixel bytes into one int and
 * hands the array to trans. trans filters the array, unpacks it into the received ImgData and
 * sends that same object on the output port.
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

public class Negative implements Module 
{
	Image image;
	ImgData imgdat;
	InputPort inport;
	OutputPort outport;
	ServerSocket listener;
	Socket aSocket;
	String hostName;
	int portNumber;


	bwFilter negFilter;

	public MetaModule initialize() {

		imgdat = null;
		MetaModule mm = new MetaModule("mm");

		negFilter = new bwFilter(1);

		outport = new OutputPort("ImgData");
		mm.putPortID(outport.getPortID());

		inport = new InputPort("ImgData");
		mm.putPortID(inport.getPortID());
		return mm;
	}

	public void run()
	{
		while(true) {
			// The received object is cast to ImgData, so any other type throws ClassCastException;
			// a null result is skipped and the loop asks again.
			imgdat = (ImgData)inport.receive();
			if (imgdat!= null) {
				int w = imgdat.width;
				int h = imgdat.height;

				int[] charpix = new int[w*h];

				// pack the four bytes of each pixel into one int
				for(int i=0;i<w*h;i++)	{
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

		// The filter instance is made once in initialize and reused for every frame.
		tchar = negFilter.filter(charpix,w,h);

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
			// Writes width and height as four-byte big-endian ints, followed by width*height*4
			// pixel bytes; an IOException ends the method without any report.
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
