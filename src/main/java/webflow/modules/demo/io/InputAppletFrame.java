/*
 * Opens a client socket to a module, loads an image from the applet's code base, shows it on a
 * Show canvas, and on a background thread answers the module's control words. Each 0 gets the
 * canvas's width, height and pixel bytes, and send returns 0 so run asks for the next word. Any
 * other word or an I/O error makes send return 1, which ends the loop; the socket is then closed
 * and the window disposed.
 */
package webflow.modules.demo.io;

import webflow.backend.ImgData;
import webflow.modules.demo.Show;

public class InputAppletFrame extends java.awt.Frame implements Runnable
{
	String ImgUrl=new String("http://images.example:9080/frog.gif");
	ImgData imgdat;
	java.awt.Panel panel1;
	java.awt.Button Start;
	java.net.Socket s;
	java.io.DataInputStream dis;
	java.io.DataOutputStream dos;
	Thread runner;
	String hostName;
	int portNum;
	
	Show can;
	int flags;
	boolean flagi=true;
	java.awt.Image img;
	java.awt.Frame frame;
	java.awt.Canvas View;
	java.awt.Panel panel;
	java.awt.MediaTracker mt;
	String name;

	public InputAppletFrame(String hostN,int portN,String moduleName,java.applet.Applet tempApplet)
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
		}

		img=tempApplet.getImage(tempApplet.getCodeBase(),"doc/images/frog.gif");
		// The module may ask for the pixels at once, so the picture must be loaded first.
		mt=new java.awt.MediaTracker(this);
		mt.addImage(img,0);
		try
		{
			// Blocks until image 0 has finished loading or failed; an interruption is ignored.
			mt.waitForID(0);
		}
		catch (InterruptedException e) {}
		can=new Show();
		can.get(img);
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
			// flags starts at 0, so the loop runs until send first returns 1.
			while((flagi==true)&&(flags==0))
			{
				flags=send();		
			}
			try
			{
				s.close();
			}
			catch (java.io.IOException e) {}
			
			dispose();
	}
	
	// Waits for a control word; on 0 replies with width, height and the RGBA pixels of the image.
	public int send()
	{
		// Starting at 1 means a failed read is treated as a request to stop.
		int control=1;

		try
		{
			control=dis.readInt();
			
			if(control==0)
			{
				ImgData imdat=can.GetPixels();
				
				dos.writeInt(imdat.width);
				dos.writeInt(imdat.height);
				
				// Four bytes per pixel follow the two ints, so a 100x80 image sends 32000 bytes.
				dos.write(imdat.pixels,0,imdat.width*imdat.height*4);
				return 0;
			}
		}	
		catch(java.io.IOException e) 
		{
		}
		return 1;
	}
	
	public void stop()
	{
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
