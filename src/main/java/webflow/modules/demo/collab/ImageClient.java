package webflow.modules.demo.collab;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import webflow.backend.MetaModule;
import webflow.backend.Module;

public class ImageClient implements ChatDebugFlags, Module
{
	//for creating a socket between the client and server to maintain channels
	ServerSocket listener;
	Socket clientSocket;
	String hostName;
	int portNumber;
	ImgPort imgport;

	//for writing packets on the socket
	DataOutputStream dos;	

	public MetaModule initialize()
	{
		MetaModule module=new MetaModule("ImgUser");
		
		imgport=new ImgPort();module.putPortID(imgport.getPortID());
		
		try
		{
			//creating a socket for the client and server to communicate on
			//for the applet to get the correct html, the portnumber and hostname
			//of the server is needed dynamically. thus they are got and formed into 
			//a valid html string below
		        hostName=InetAddress.getLocalHost().getHostName();
		        // Port 0 lets the system pick any free port. The port actually bound is read back
		        // next and written into the applet page.
		        listener=new ServerSocket(0);
		        portNumber = listener.getLocalPort();
		}
		catch(IOException e)
		{ }

		String str="9101";
      		// The applet gets two ports. portnum is this module's own listener, and port is the
      		// shared-data session port 8500 that ImageServer1 uses.
      		String html =  "CODE=\"webflow.modules.demo.collab.ImgApp.class\"  WIDTH=700 HEIGHT=700>\n<PARAM Name=Host";
		html += " VALUE=";
		html +=hostName;
		html +=">\n<PARAM NAME = portnum VALUE = ";
		html +=portNumber;
		html +=">\n";	
	       	html +="<PARAM NAME =\"server\" VALUE =\"";
       		html +=hostName;
       		html +="\">\n<PARAM NAME =\"port\" VALUE =\"8500";
       		html +="\">\n<PARAM NAME =\"width\" VALUE =\"650";
       		html +="\">\n<PARAM NAME =\"height\" VALUE =\"500";
       		html +="\">\n<PARAM NAME =\"type\" VALUE =\"socket";
       		html +="\">\n</APPLET>\n</P>\n";
       		System.out.println(html);
       		module.setHTML(html);
       		System.out.println("out");
		return module;
	}
	
	/**
	 * accept blocks until the applet connects. confirm(1) then tells the applet the socket is
	 * ready.
	 */
	public void run()
	{
		try
		{
			//listening to the port for client to connect
			clientSocket = listener.accept();
			//creating an outputstream for writing data to client
			dos=new DataOutputStream(clientSocket.getOutputStream());
		}
		catch(IOException e)
		{ System.out.println(e); }
		
		//confirming that socket has been created
		confirm(1);
	}
	
	public void stop()
	{
	}

	/**
	 * Sends 0 so the applet stops listening before the port is destroyed. dos must already have
	 * been set by run.
	 */
	public void destroy()
	{
		//informing the client to stop listening
		confirm(0);	
		imgport.destroyPort();
	}

	/**
	 * writeInt sends 4 bytes, high byte first. Write errors are ignored.
	 */
	public void confirm(int val)
	{
		try
		{ 
			dos.writeInt(val);
		}
		catch(IOException e)
		{ }
	}
}
