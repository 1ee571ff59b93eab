/*
 * Whiteboard module that initialize sets up: it opens a listening socket on a free port and
 * returns a MetaModule whose HTML embeds WBApp with this host and that port. run then waits for
 * the applet to connect and sends 1, and destroy sends 0 and destroys the port. initialize has to
 * run before run, and run before sendtoapp or confirm, since each step uses what the one before it
 * set.
 */
package webflow.modules.demo.collab;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import webflow.backend.MetaModule;
import webflow.backend.Module;

public class WBClient implements WhiteBoardDebugFlags,Module{
	ServerSocket listener;
	Socket as;
        String hostName;
        int portNumber;
	IntPort wbport;
        DataOutputStream dos;
	Stringobj datarec;
   	
  
	public MetaModule initialize(){
	
                MetaModule retval=new MetaModule("ChatUser");
                
                this.wbport = new IntPort();
                
                retval.putPortID(this.wbport.getPortID());
            
                try{
			hostName=InetAddress.getLocalHost().getHostName();
			// Port 0 lets the system pick a free port, and that port goes into the page so the
			// applet can connect back to it.
			listener=new ServerSocket(0);
			portNumber =listener.getLocalPort();}
		
		catch(IOException e){}
		
		String act = new String("9101");
		
	
		// The fragment starts inside the applet tag with its CODE attribute, and port 8102 matches
		// the default session port of WhiteBoardUserA.
		String html = new String(" CODE = "+"\"webflow.modules.demo.collab.WBApp.class"+"\"  WIDTH=700 HEIGHT=300>\n<PARAM Name=Host") ;
		html = html+" VALUE=";
		html = html + hostName;
		
			html = html + ">\n<PARAM NAME = portnum VALUE = ";
		html = html + portNumber;
		html = html + ">\n";
		html = html + "<PARAM NAME =\"server\" VALUE =\"" + hostName + "\">\n";
		html = html + "<PARAM NAME =\"port\" VALUE =" +"\"" + "8102"+ "\">\n";
		html = html + "<PARAM NAME =\"width\" VALUE =\"" + "700"+ "\">\n";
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
		as=listener.accept();
		dos=new DataOutputStream(as.getOutputStream());
		}
		catch(IOException e) {
                    System.out.println(e);                    
                  }
		confirm(1); }
        public void stop(){}
	public void sendtoapp(){
		int getlen=datarec.getlen();
		// Writes the string count as an int, then the bytes of each string with no length for each
		// one; writeBytes keeps only the low byte of each char.
		try{dos.writeInt(getlen);
                for(int i=0;i<getlen;i++){
			dos.writeBytes(datarec.getstr(i));}}
                catch(IOException e){System.out.println(e);}}
	
	public void destroy(){
            confirm(0);
            wbport.destroyPort();}
	
	/**
	 * run sends 1 once the applet has connected, and destroy sends 0.
	 */
	public void confirm(int state){
		try{dos.writeInt(state);}
		catch(IOException e){}}
	
}
