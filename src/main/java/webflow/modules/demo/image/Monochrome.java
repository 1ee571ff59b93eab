/*
 * Gives each image that arrives on the input port a bwFilter built with argument 0 and sends the
 * result on the output port. initialize must run first, because it creates the filter and both
 * ports that run and trans use. run loops forever. For each frame it packs the four bytes of every
 * pixel into one int, then calls trans, which filters the ints, writes them back into the same
 * ImgData and sends that object on. The frame in progress is kept in imgdat, which run sets and
 * which trans and send read.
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

public class Monochrome implements Module 
{
	Image image;
	/**
	 * Frame in progress: run replaces it on every receive, and trans overwrites its pixel bytes in
	 * place before sending it.
	 */
	ImgData imgdat;
	InputPort inport;
	OutputPort outport;
	ServerSocket listener;
	Socket aSocket;
	String hostName;
	int portNumber;


	bwFilter monoFilter;

	public MetaModule initialize() {

		imgdat = null;
		MetaModule mm = new MetaModule("mm");

		monoFilter = new bwFilter(0);

		outport = new OutputPort("ImgData");
		mm.putPortID(outport.getPortID());

		inport = new InputPort("ImgData");
		mm.putPortID(inport.getPortID());
		return mm;
	}

	public void run()
	{
		while(true) {
			imgdat = (ImgData)inport.receive();
			if (imgdat!= null) {
				int w = imgdat.width;
				int h = imgdat.height;

				int[] charpix = new int[w*h];

				// pack the four bytes of each pixel into one int
				for(int i=0;i<w*h;i++)	{
						// Java widens each byte with its sign, so each mask keeps only the eight
						// bits at that byte's position; for example a last byte of -128 widens to
						// 0xFFFFFF80, and & 0x000000ff leaves 0x80.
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

		tchar = monoFilter.filter(charpix,w,h);

		for(int i=0;i<w*h;i++)
		{
			for(i=0;i<w*h;i++)
			{
				// Unpacking mirrors the packing, so the top eight bits return to index i*4 and the
				// four bytes keep their order.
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
