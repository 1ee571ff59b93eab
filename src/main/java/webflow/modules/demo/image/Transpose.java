/*
 * Transposes each received image with an ftransp filter and forwards it. Unlike InputPort and
 * OutputPort, the ports here are ImgPort objects, each made with no arguments, and both are
 * registered in the MetaModule that initialize returns. run loops forever, packing every four
 * pixel bytes into one int before it calls trans. trans filters the ints, unpacks them into the
 * received ImgData and sends that object.
 */
package webflow.modules.demo.image;

import gjt.filter.ftransp;

import java.awt.Image;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import webflow.backend.ImgData;
import webflow.backend.ImgPort;
import webflow.backend.MetaModule;
import webflow.backend.Module;

public class Transpose implements Module 
{
	Image image;
	ImgData imgdat;
	/**
	 * The same ImgPort type serves as both input and output; the only thing that tells them apart
	 * is which field holds them.
	 */
	ImgPort inport;
	ImgPort outport;
	ServerSocket listener;
	Socket aSocket;
	String hostName;
	int portNumber;


	ftransp transpose;

	public MetaModule initialize() {

		imgdat = null;
		MetaModule mm = new MetaModule("mm");

		transpose = new ftransp();

		outport = new ImgPort();
		mm.putPortID(outport.getPortID());

		inport = new ImgPort();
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
					// For example, the bytes 0x10, 0x20, 0x30, 0x40 pack to the int 0x10203040.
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

		tchar = transpose.filter(charpix,w,h);

		// imgdat keeps the width and height it arrived with, and only its pixel bytes are
		// replaced.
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
			// Writes width, then height, as big-endian ints, followed by the pixel bytes.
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
