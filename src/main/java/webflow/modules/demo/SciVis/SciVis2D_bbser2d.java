/*
 * Forwards each object arriving on its data port to a SciVis display, giving every instance its
 * own numbered window name. initialize registers the port, opens a listener on a free local port,
 * and tries to read the display host and port from a local SciVis.config. On a missing or
 * malformed file, initialize starts an info reader on the listener and publishes applet HTML with
 * this host and port instead. run repeatedly receives, stamps the window name and time step, sends
 * non-null objects and counts the step up by one. destroy closes the port's socket, destroys the
 * port and stops any info reader.
 */
package webflow.modules.demo.SciVis;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import webflow.backend.MetaModule;
import webflow.backend.Module;

public class SciVis2D_bbser2d implements Module
{
    SciVisPort2D_bbser2d sciVisDataPort; // data port
    
    SciVisInfoReader infoReader; // Applet Info Reader Thread
    ServerSocket listener; // Socket Listener
    Socket aSocket; // Socket
    
    String hostName; // Host Name of the local computer
    int portNumber;  // Port Number 
    String SciVisHost; // Host 
    /**
     * Remains -1 unless the config provides a numeric port.
     */
    int SciVisPort = -1; // Port Num
    String winName;
    /**
     * Shared by all instances and incremented in initialize, so each module that initializes gets
     * the next number.
     */
    static int modnum=0;
    
    public MetaModule initialize() 
    {
	MetaModule module = new MetaModule( "SciVis2D_bbser2d" );
	System.out.println("I am in SciVis2D_ser2d Module");
	// sciVisDataPort 
	sciVisDataPort = new SciVisPort2D_bbser2d(); 
	
	// register port
	module.putPortID( sciVisDataPort.getPortID() );
	
	
	// get host name/port number to start socket
	
	try 
	    {
		hostName =  InetAddress.getLocalHost().getHostName();
		// Asking for port 0 binds any free port; its real number is then stored for the applet
		// parameters.
		listener = new  ServerSocket(0);
		portNumber = listener.getLocalPort();
	    } // try
	catch(UnknownHostException e) 
	    {
		System.out.println("SciVis_ser:"+e);
	    } // catch
	catch(IOException e) 
	    {
		System.out.println("SciVis_ser:"+e);
	    }// catch
    
	// Read the Config file
	try
	    {
		String s1,s2;
		BufferedReader SciVisinfo = new BufferedReader(new InputStreamReader(
		    new FileInputStream("SciVis.config")));
		s1 = SciVisinfo.readLine();
		s2 = SciVisinfo.readLine();
		// A file with fewer than two lines falls back to the applet interface, just as a missing
		// one does.
		if(s1 != null && s2 != null) 
		    {
			SciVisHost = s1.trim();
				
			try 
			    {
				SciVisPort = Integer.parseInt(s2.trim());
				sciVisDataPort.setSciVisHostName(SciVisHost);
				sciVisDataPort.setSciVisPort(SciVisPort);
				
			    }
			catch(NumberFormatException e) 
			    {
				defineInterface(module);
			    }
    
		    }
		else defineInterface(module);
	    }
	
	catch(IOException e)
	    {
		defineInterface(module);
	    }

	// The first instance to initialize gets "Action Point 0 Viewer", the second "Action Point 1
	// Viewer".
	winName = new String("Action Point "+modnum+" Viewer");
	modnum++;
	return module;
    }
    
    void defineInterface(MetaModule module) 
    {
	System.out.println("File does not exist");
	// Relies on the listener created earlier in initialize; if that failed, the reader gets null.
	infoReader = new SciVisInfoReader(listener,sciVisDataPort);
	
	// Produces the APPLET tag from CODE onward. Host foo and port 4321 give the parameters Host
	// VALUE=foo and portnum VALUE=4321.
	String tmp = new String("CODE =\"webflow.modules.demo.SciVis.SciVisApplet.class\" width=200 height=200>\n");
       
	tmp = tmp + "<PARAM name=Host VALUE=" + hostName + " > ";
	
	tmp = tmp + "<PARAM name=portnum VALUE=" + 
	    String.valueOf(portNumber) + " > ";
	
	tmp = tmp + "<PARAM name=FName Value=SciVisInput>\n"+
	    "</APPLET></p>\n";
	System.out.println(tmp);
	module.setHTML(tmp);
    }

    public void run() 
    {
	boolean flag = true;
	
	sciVisDataPort.setWinName(winName);
	
	float timeStep = (float)0.0;
	
	while (flag) 
	    {
		Object o = sciVisDataPort.receive();
		// Reapplied after each receive so the stamp matches the step about to be sent.
		sciVisDataPort.setWinName(winName);
		sciVisDataPort.setTime(timeStep);
		if (o != null) 
		    {
			System.out.println("Sending 2D data");
			sciVisDataPort.send(o);
			// Only sends count. After two non-null objects the next one is stamped 2.0.
			timeStep+=(float)1.0;
		    }
	    }
	System.out.println(" I am out of ru() in SciVis2D_ser2d.java ");
    }
  
    public void destroy()
    {
	sciVisDataPort.closeSocket();
	sciVisDataPort.destroyPort();
	if(infoReader!=null) 
	    {
		infoReader.stop();
	    }
    }

    public void stop()
    {
    }
    
    public static void main(String[] args)
    {
	// Exercises SciVis2D_ser2d's initialize and destroy rather than this class's.
	SciVis2D_ser2d m = new SciVis2D_ser2d();
	
	m.initialize();
	m.destroy();
    }    
}
