/*
 * Takes images from its input port and streams them over a socket to a display applet. initialize
 * creates diagnostics and the input port, opens a server socket on a free port and returns a
 * MetaModule whose HTML names the output applet with this host and port. run accepts one
 * connection, then loops without end: it waits on the port, skips null results, and writes control
 * word 1, width, height and pixel bytes. destroy writes 0, then closes the connection, the input
 * port and the listener.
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
import webflow.backend.InputPort;
import webflow.backend.MetaModule;
import webflow.backend.Module;

public class OutputModule implements Module
{
	// Definitions....
	String JeevPortNum = new String("9080/filters");
	InputPort inport;
	ImgData imgdat;
	
	ServerSocket listener;
	Socket aSocket;
	String hostName;
	int portNumber;
	DataInputStream dis;
	DataOutputStream dos;
	Diagnostic diag;
	
	// Implementation of Module interface
	
	public MetaModule initialize()
	{
		MetaModule mm=new MetaModule("mm");
		diag=new Diagnostic("outModule.diag");
		inport=new InputPort();
		diag.activate(true);
		diag.write("diagnostic activated");
		mm.putPortID(inport.getPortID());
		
		// Create the socket for waiting....
		
		try
		{
			hostName=InetAddress.getLocalHost().getHostName();
			
			listener=new ServerSocket(0);    // port ID automatically.
			// The chosen port is read back so it can go into the applet HTML.
			portNumber=listener.getLocalPort();
			diag.write("listener activated");
		}
		catch (UnknownHostException e){ System.out.println(e);}
		catch (IOException e) { System.out.println(e);}	
		
		String appletDeclaration=new String("CODE = \"webflow.modules.demo.io.OutputApplet.class\"  WIDTH=300 HEIGHT=300>\n<PARAM Name=Host");
		appletDeclaration=appletDeclaration+" VALUE="+hostName+">\n<PARAM NAME = portnum VALUE = ";
		appletDeclaration=appletDeclaration+String.valueOf(portNumber)+">\n<PARAM Name=FName VALUE=Output>\n</APPLET>\n</P>\n";
		mm.setHTML(appletDeclaration);
		diag.write("Done Initializing");
		return mm;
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
		}
		catch (IOException e){System.out.println(e);}

		// Execute Logic.
		
		diag.write("going for data");
		while(true)
		{
			diag.write("waiting for data");
			// The cast throws ClassCastException if the port delivers anything other than ImgData.
			imgdat=(ImgData)inport.receive();
			// null once the sender has gone: wait for the next one
			if(imgdat==null)
				continue;
			diag.write("accepted data");
			send();
			diag.write("sent data");
		}
	}
	
	// Sends control word 1 followed by width, height and the pixel bytes.
	void send()
	{
		try
		{
			diag.write("Sending data"+imgdat.width+" "+imgdat.height);
			// Word 1 keeps the applet's read loop going; it then expects width and height.
			confirm(1);
			dos.writeInt(imgdat.width);
			dos.writeInt(imgdat.height);
			// Four bytes per pixel, so a 2x3 image writes 24 bytes after the two ints.
			dos.write(imgdat.pixels,0,imgdat.width*imgdat.height*4);
		}
		catch(IOException e) { System.out.println(e);}

		diag.write("Sent Image");
	}
	
	public void stop()
	{
	}
	
	public void destroy()
	{
		// A word other than 1 ends the applet's read loop.
		confirm(0);
		
		try
		{
			if(aSocket!=null)
				aSocket.close();
		}
		catch (IOException e) {System.out.println(e);}
		inport.destroyPort();
		// A run still waiting for the applet to connect ends here.
		try { listener.close(); } catch (IOException e) {System.out.println(e);}
	}
	
	void confirm(int conf)
	{
		try
		{
			// dos is null until run accepts a connection, so nothing is written before that.
			if(dos==null)
			{
				return;
			}
			dos.writeInt(conf);
		}
		catch (IOException e){ System.out.println(e);}
	}
	
}
