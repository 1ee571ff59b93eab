/*
 * Module that relays two-dimensional SciVis records through a SciVisPort2D_ser2d. initialize
 * registers the port, opens a local listening socket and looks for the viewer's host and port in
 * the first two lines of SciVis.config. When the file is missing or unusable, defineInterface
 * publishes applet HTML that advertises the listening socket and gives it to a SciVisInfoReader.
 * run repeatedly receives from the port and passes each non-null record to send with the window
 * name and a time counter. destroy closes the port and stops any reader.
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

public class SciVis_2D implements Module  {
	
    SciVisPort2D_ser2d sciVisDataPort;

    SciVisInfoReader infoReader;

    ServerSocket listener = null;
    Socket       aSocket  = null;

    // The following are set in initialize() or from the config file

    String hostName;
    int portNumber;

    String SciVisHost;
    int SciVisPort = -1;

    String winName;

    public SciVis_2D() {
    }
    
    public MetaModule initialize(){        
	MetaModule metaModule = new MetaModule("SciVis_2D");

	System.out.println("I am in SciVis2D_ser2d Module");
	sciVisDataPort = new SciVisPort2D_ser2d();

        // add the Port to the MetaModule
        metaModule.putPortID(sciVisDataPort.getPortID());

	try {

	    hostName = InetAddress.getLocalHost().getHostName();
	    // Asking for port 0 lets the system choose a free port; a failure leaves listener null and
	    // portNumber 0, and those values then appear in the HTML.
	    listener = new ServerSocket(0);
	    portNumber = listener.getLocalPort();
	    
	} catch (UnknownHostException e1) {
	    System.out.println("SciVis_ser:"+e1);
	} catch (IOException e2) {
	    System.out.println("SciVis_ser:"+e2);
	}

	try{
	    BufferedReader inConfig = new BufferedReader(
                                                 new InputStreamReader(
                                                 new FileInputStream("SciVis.config"))); 
	    String currentLine = inConfig.readLine();
	    String nxtLine = inConfig.readLine();
	    // The first line is the host and the second the port, both trimmed; a missing second line
	    // or a non-integer such as "x12" leads to defineInterface instead.
	    if (currentLine == null || nxtLine == null){
		defineInterface(metaModule);
	    } else {
		SciVisHost = currentLine.trim();
		try{
		    SciVisPort = Integer.parseInt(nxtLine.trim());
		    sciVisDataPort.setSciVisHostName(SciVisHost);
		    sciVisDataPort.setSciVisPort(SciVisPort);
		} catch (NumberFormatException e){
		    defineInterface(metaModule);
		}
		
	    }
	} catch (IOException e){
	    defineInterface(metaModule);
	}

	winName = new String("Voyayer3");	
	return metaModule;
    }

    void defineInterface(MetaModule metaModule)  
    {
        System.out.println("File does not exist");
	// The reader exists only when this path runs, so destroy must check it for null.
	infoReader = new SciVisInfoReader(listener, sciVisDataPort);
        String s = new String("CODE =\"webflow.modules.demo.SciVis.SciVisApplet.class\" width=200 height=200>\n");
        
        s = s + "<PARAM name=Host VALUE=" + hostName + " > ";    
        
        s = s + "<PARAM name=portnum VALUE=" + String.valueOf(portNumber) + " > ";
        
        s = s + "<PARAM name=FName Value=SciVisInput>\n</APPLET></p>\n";
        
        System.out.println(s);
        
        metaModule.setHTML(s);
    }


    public void run()  {
	Object sciData;
	int  stay = 1;
	sciVisDataPort.setWinName(winName);
	float time = 0.0f;
	// Each pass blocks in receive, or waits half a second when unconnected; time goes 0, 1, 2 and
	// counts forwarded records only, so null results do not advance it.
	while(stay!=0){
	    sciData = sciVisDataPort.receive();
	    sciVisDataPort.setWinName(winName);

	    sciVisDataPort.setTime(time);
	    if(sciData != null){
		System.out.println(" I will send data for " + time  + " to the SciVis " + winName);
		sciVisDataPort.send(sciData);
		time++;
	    }
	}

	System.out.println(" I am out of ru() in SciVis2D_ser2d.java ");
	
	
	
    }
    
    public void destroy() {

        sciVisDataPort.closeSocket();
	sciVisDataPort.destroyPort();
	// infoReader stays null when the config file gave a usable host and port.
	if (infoReader != null) infoReader.stop();

    }
       
    public void stop(){
    }
    

    public static void main(String args[]){
	SciVis2D_ser2d o=new SciVis2D_ser2d();
	o.initialize();
	o.destroy();
    }

}
