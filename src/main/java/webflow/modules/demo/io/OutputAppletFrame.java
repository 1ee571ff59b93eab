/*
 * Connects to a module's socket and shows each image it receives on a Show canvas. A background
 * thread reads a control word, then calls receive, which reads width, height and four bytes per
 * pixel and builds an AWT image from them, and repaints the canvas. The loop ends after the pass
 * in which the word is not 1 or a read throws; the socket is then closed and the window disposed.
 */
package webflow.modules.demo.io;

import webflow.backend.ImgData;
import webflow.modules.demo.Show;

public class OutputAppletFrame extends java.awt.Frame implements Runnable
{
	ImgData imgdat;
	java.awt.Panel panel1;
	java.net.Socket s;
	java.io.DataInputStream dis;
	java.io.DataOutputStream dos;
	Thread runner;
	String hostName;
	int portNum;

	java.awt.Frame frame;
	Show can;
	java.awt.Image img;
	java.awt.Panel panel;
	int flag=1;
	String name;

	public OutputAppletFrame(String hostN,int portN,String moduleName,java.applet.Applet tempApplet)
	{
		hostName=hostN;
		portNum=portN;
		name=moduleName;
		
		try 
		{
			s=new java.net.Socket(hostName,portNum);
   			dis=new java.io.DataInputStream(s.getInputStream());
	  		dos=new java.io.DataOutputStream(s.getOutputStream());
		}
		catch (java.io.IOException e)
		{	
			System.out.println(e);
			e.printStackTrace();
		}	

		can=new Show();
   
		setTitle(name);
		add("Center",can);
		resize(300,300);
		validate();
		show();
		start();
	}
	
	public void start()
	{
		if (runner == null)
		{
			runner = new Thread(this);
			runner.start();
		}
	}
	
	public void run()
	{		
		while(flag==1)
		{
			flag=1;
		
			try
			{	   
				// receive still runs when this word is not 1; only the next loop test stops.
				flag=dis.readInt();
				receive();
				// If receive failed, img still holds the previous image, or null before the first
				// one.
				can.get(img);
			        can.repaint();
			}
			catch(java.io.IOException e)
			{
				flag=0;
			}
		}
		
		try
		{
			s.close();
		}
		catch (java.io.IOException e) {}
		
		dispose();
	}

	public void receive()
	{
		int width,height;
		int pixels[];
		byte actpixels[];

		try
		{
			width=dis.readInt();
			height=dis.readInt();
			if(width<0 || height<0 || (width!=0 && height>Integer.MAX_VALUE/4/width))
			{
				throw new java.io.IOException("invalid image size "+width+"x"+height);
			}
		
			// The size was checked above, so this product cannot overflow; width 0 gives an empty
			// array.
			actpixels=new byte[height*width*4];			
			dis.readFully(actpixels,0,width*height*4);
			
			imgdat=new ImgData(actpixels,width,height);	
			if((imgdat!=null))
			{
				// Pack four bytes per pixel into ARGB ints, first byte as the high byte.
				pixels=new int[width*height];
				for (int i=0; i<width*height; i++)
				{
					// The masks drop the sign extension of the signed bytes; bytes FF 10 20 30
					// give 0xFF102030.
					pixels[i]=((imgdat.pixels[4*i]<<24)&0xff000000)|((imgdat.pixels[4*i+1]<<16)&0x00ff0000)|((imgdat.pixels[4*i+2]<<8)&0x0000ff00)|(imgdat.pixels[4*i+3]&0x000000ff);
				}
				// Offset 0 and scan width mean the rows lie one after another in the array.
				img=createImage(new java.awt.image.MemoryImageSource(width,height,pixels,0,width));
			}  			

		}
		catch (java.io.IOException e) {}		
	}


	public void stop()
	{		
	        System.out.println(" I will be STOPPED ");
		if (runner != null)
		{
			runner.stop();
			runner = null;
		}		

		try 
		{
			s.close();
		}
		catch (java.io.IOException e){}

		dispose();
	}

}
