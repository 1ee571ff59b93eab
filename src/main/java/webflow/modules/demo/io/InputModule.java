/*
 * Receives images from a remote applet over a socket and passes each one on through an ImgData
 * output port. initialize sets up diagnostics and the port, opens a server socket on a free port
 * and returns a MetaModule whose HTML names the input applet with this host and port. run then
 * accepts one connection and loops: it writes control word 0, reads width, height and pixel bytes,
 * and forwards the image, returning once a read fails. destroy writes 1, then closes the
 * connection, the port and the listener.
 */
package webflow.modules.demo.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import webflow.backend.Diagnostic;
import webflow.backend.ImgData;
import webflow.backend.MetaModule;
import webflow.backend.Module;
import webflow.backend.OutputPort;

public class InputModule implements Module
{
	OutputPort outport;
	/**
	 * Holds the last image read; get sets it to null on any failure, which is the signal run uses
	 * to stop.
	 */
	ImgData imgdat;
	
	ServerSocket listener;
	Socket aSocket;
	String hostName;
	int portNumber;
	DataInputStream dis;
	DataOutputStream dos;
	Diagnostic diag;
	
	// Implementation of Module interface

	public webflow.backend.MetaModule initialize()
	{
		MetaModule id=new MetaModule("Input Module ");
		
		diag=new Diagnostic("inModule.diag");
		diag.activate(true);
		diag.write("diagnostic activated");
		
		// Create the OutputPort for sending images.....
		
		outport=new OutputPort("ImgData");
		id.putPortID(outport.getPortID());
		
		// Create the socket for waiting....
		
		try
		{
			hostName=InetAddress.getLocalHost().getHostName();
			
			// Port 0 lets the system choose a free port, which is read back and written into the
			// applet HTML so the applet knows where to connect.
			listener=new ServerSocket(0);
			portNumber=listener.getLocalPort();
			diag.write("listener socket activated");
		}
		catch (UnknownHostException e){ System.out.println(e);}
		catch (IOException e) { System.out.println(e);}
	
		
		// Create the HTML String for the AppletFrame to display as its appearance....
		
		String appletDeclaration=new String("CODE = \"webflow.modules.demo.io.InputApplet.class\"  WIDTH=300 HEIGHT=300>\n<PARAM Name=Host");
		appletDeclaration=appletDeclaration+" VALUE="+hostName+">\n<PARAM NAME = portnum VALUE = ";
		appletDeclaration=appletDeclaration+String.valueOf(portNumber)+">\n<PARAM Name=FName VALUE=Input>\n</APPLET>\n</P>\n";
		id.setHTML(appletDeclaration);
		diag.write("done initializing");
		return id;
	}

	public ServerSocket getSocket()
	{
		return listener;
	}

	public void run() 
	{
		// Accept connection...
 
		try
		{
			aSocket=listener.accept();
			diag.write("accepted connection");
			dos=new DataOutputStream(aSocket.getOutputStream());
			dis=new DataInputStream(aSocket.getInputStream());
			new String("TazzaLogo.gif");
		}
		catch (IOException e){ System.out.println(e); return;}
		
		// A confirmation of 0 asks the applet for the next image.
		diag.write("confirmation 0 will be sent");
		confirm(0);
		diag.write("confirmation 0 sent");
		while(true)
		{
			get(); 
			// No image: the applet has closed its connection or sent a broken one.
			if(imgdat==null)
				return;
			diag.write("image received");
	  		sendImg();
			confirm(0);
			diag.write("confirmation 0 sent");  			
		}
	}
	
	void get()
	{
		int width,height;
		byte pixels[];
		
		try
		{
			width=dis.readInt();
			height=dis.readInt();			
			diag.write("width = "+width+" height = "+height);
			// Keeps width*height*4 within int range; with width 1000 the limit is
			// 2147483647/4/1000 = 536870, so height 536871 is rejected. Width 0 skips the division
			// and gives an empty array.
			if(width<0 || height<0 || (width!=0 && height>Integer.MAX_VALUE/4/width))
			{
				throw new IOException("invalid image size "+width+"x"+height);
			}
			
			pixels=new byte[height*width*4];
			// readFully blocks until every byte has arrived and throws if the stream ends first,
			// leaving imgdat null.
			dis.readFully(pixels,0,width*height*4);
			imgdat=new ImgData(pixels,width,height);
		}
		catch (IOException e)
		{
			System.out.println(e);
			imgdat=null;
		}
	}
	
	public void sendImg()
	{
		diag.write("Sending image");
		outport.send(imgdat);
		diag.write("sent image");
	}
	
	public void stop()
	{		
	}
	
	public void destroy()
	{
		// Any nonzero word makes the applet's send return 1 and close its side.
		confirm(1);
		diag.write("confirmation 1 (die) sent");
		try
		{
			if(aSocket!=null)
			{
				aSocket.close();
				diag.write("socket closed");
			}
			else
			{
				System.out.println(" aSocket is NULL ");
			}
		}
		catch (IOException e) {System.out.println(e);e.printStackTrace();}
		if(outport!=null)
			outport.destroyPort();
		diag.write("image port destroyed, terminating");
		// A run still waiting for the applet to connect ends here.
		try { listener.close(); } catch (IOException e) {System.out.println(e);}
	}
	
	void confirm(int conf)
	{
		try
		{
			// dos stays null until run accepts a connection, so a call before that writes nothing.
			if(dos==null)
			{
				return;
			}
			dos.writeInt(conf);
		}
		catch (IOException e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
	}
}
