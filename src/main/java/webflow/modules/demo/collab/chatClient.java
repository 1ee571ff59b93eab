/*
 * Chat module that initialize sets up: it opens a listening socket on a port the system picks,
 * builds applet HTML carrying this host and that port, and returns it with the ChatPort id. run
 * then waits for the applet to connect and sends 1 over the stream. The calls must come in that
 * order, since run accepts on the listener made by initialize.
 */
package webflow.modules.demo.collab;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import webflow.backend.MetaModule;
import webflow.backend.Module;

public class chatClient implements ChatDebugFlags,Module{
	ServerSocket listener;
	Socket as;
        String hostName;
        int portNumber;
	ChatPort chatport;
        DataOutputStream dos;
	
  
	public MetaModule initialize(){
	
                MetaModule retval=new MetaModule("ChatUser");
                
                this.chatport = new ChatPort();
                
                retval.putPortID(this.chatport.getPortID());
            
                try{
			hostName=InetAddress.getLocalHost().getHostName();
			// Port 0 lets the system choose a free port, which is written into the page so the
			// applet knows where to connect back.
			listener=new ServerSocket(0);
			portNumber =listener.getLocalPort();}
		
		catch(IOException e){}
		
		String act = new String("9101");
		
	
		// Same page layout as the whiteboard module, but for ChatApp, with the chat server on port
		// 8100 and a 300 by 300 window passed as parameters.
		String html = new String(" CODE = "+"\"webflow.modules.demo.collab.ChatApp.class\""+"  WIDTH=600 HEIGHT=1000>\n<PARAM Name=Host") ;
		
		html = html+" VALUE=";
		
		html = html + hostName;
		
		html = html + ">\n<PARAM NAME = portnum VALUE = ";
		
		html = html + portNumber;
		
		html = html + ">\n";
                html = html + "<PARAM NAME =\"server\" VALUE =\"" + hostName + "\">\n";
		html = html + "<PARAM NAME =\"port\" VALUE =\"" + "8100"+ "\">\n";
		html = html + "<PARAM NAME =\"width\" VALUE =\"" + "300"+ "\">\n";
		html = html + "<PARAM NAME =\"height\" VALUE =\"" + "300"+ "\">\n";
		html = html + "<PARAM NAME =\"type\" VALUE =\"" + "socket"+ "\">\n";
		html = html + "</APPLET>\n";
		html = html +	"</P>\n";

		System.out.println(html);
		retval.setHTML(html);
		System.out.println("out");
                return retval;}

	public void run( ) {
		try{
		// Blocks until one applet connects, and only that connection's stream is kept in dos for
		// later confirmations.
		as=listener.accept();
		dos=new DataOutputStream(as.getOutputStream());
		}
		catch(IOException e) {
                    System.out.println(e);                    
                  }
	   
		confirm(1);
}
        public void stop(){}
	
	/**
	 * Sends 0, if an applet has connected, before destroying the port. Closing the listener ends a
	 * run still waiting for the applet.
	 */
	public void destroy(){
            confirm(0);
            chatport.destroyPort();
            try{listener.close();}catch(IOException e){}}
	
	/**
	 * Writes nothing until run has set dos; write failures are ignored.
	 */
	public void confirm(int state){
		try{if(dos != null) dos.writeInt(state);}
		catch(IOException e){}}
	
}
