/*
 * Rotates each incoming image with a rot180Filter and sends it on. initialize creates the filter
 * and registers the output port and then the input port in a MetaModule, which it returns. run
 * repeats forever: it receives a frame, packs every four pixel bytes into one int and calls trans.
 * trans filters the ints and writes them back over the frame's own byte array before sending that
 * frame. Because width and height are never changed, the existing byte array is reused at the same
 * size.
 */
package webflow.modules.demo.image;

import gjt.filter.rot180Filter;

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

public class Rotate_180 implements Module 
{
	Image image;
	ImgData imgdat;
	InputPort inport;
	OutputPort outport;
	ServerSocket listener;
	Socket aSocket;
	String hostName;
	int portNumber;


	/**
	 * Created once in initialize and shared by every call to trans.
	 */
	rot180Filter rot180;

	public MetaModule initialize() {

		imgdat = null;
		MetaModule mm = new MetaModule("mm");

		rot180 = new rot180Filter();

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
					// Byte i*4 fills the top eight bits and byte i*4+3 the lowest; for example the
					// bytes 1, 2, 3, 4 pack to 0x01020304.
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

		tchar = rot180.filter(charpix,w,h);

		// Each int is split back into four bytes, and the & 0xff before the cast keeps exactly the
		// eight bits shifted down.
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
			// The stream carries width and height as big-endian ints, then width*height*4 bytes;
			// aSocket must already be connected.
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
