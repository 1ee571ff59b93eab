/*
 * Forwards each object arriving on its data port to a SciVis display, stamping it with a window
 * name and a running time step. initialize registers the port, opens a listener on a free local
 * port, and reads the display's host and port from a local SciVis.config. If that file is missing,
 * too short or has a non-numeric port, initialize instead starts an info reader on the listener
 * and attaches applet HTML that points back at this host and port. run loops: receive, set name
 * and time, send non-null objects and advance the step. destroy closes the port's socket, destroys
 * the port and stops any info reader.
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

public class SciVis1D_ser implements Module
{
    SciVisPort1D_ser sciVisDataPort; // data port
    
    SciVisInfoReader infoReader; // Applet Info Reader Thread
    ServerSocket listener; // Socket Listener
    Socket aSocket; // Socket
    
    String hostName; // Host Name of the local computer
    int portNumber;  // Port Number 
    String SciVisHost; // Host 
    /**
     * Remains -1 unless the config yields a numeric port.
     */
    int SciVisPort = -1; // Port Num
    String winName;
    
    
    
    public MetaModule initialize() 
    {
	MetaModule module = new MetaModule( "SciVis1D_ser" );
	System.out.println("I am in SciVis1D_ser Module");
	// sciVisDataPort 
	sciVisDataPort = new SciVisPort1D_ser(); 
	
	// register port
	module.putPortID( sciVisDataPort.getPortID() );
	
	
	// get host name/port number to start socket
	
	try 
	    {
		hostName =  InetAddress.getLocalHost().getHostName();
		// Port 0 lets the system pick any free port; the chosen number is read back for the applet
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
		// Both lines must be present; an empty or one-line file falls back to the applet
		// interface.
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

	winName = new String("Voyayer");
	return module;
    }
    
    void defineInterface(MetaModule module) 
    {
	System.out.println("File does not exist");
	// Uses the listener opened earlier in initialize, which is null here if opening it failed.
	infoReader = new SciVisInfoReader(listener,sciVisDataPort);
	
	// Builds the tail of an APPLET tag from its CODE attribute on. With host foo and port 4321,
	// the parameters read Host VALUE=foo and portnum VALUE=4321.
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
		// Name and time are set again after every receive, so send always sees the current step.
		Object o = sciVisDataPort.receive();
		sciVisDataPort.setWinName(winName);
		sciVisDataPort.setTime(timeStep);
		if (o != null) 
		    {
			System.out.println(" I will send data for "+timeStep+
					   " to the SciVis "+winName);
			
			sciVisDataPort.send(o);
			// The step advances only after a send, so null receives leave it unchanged. Three
			// sends go out stamped 0.0, 1.0 and 2.0.
			timeStep+=(float)1.0;
		    }
	    }
	System.out.println(" I am out of ru() in SciVis1D_ser.java ");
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
	SciVis1D_ser m = new SciVis1D_ser();
	
	m.initialize();
	m.destroy();
    }    
}
