/*
 * Port that reads one two-dimensional record per receive call from its own socket and sends back a
 * confirmation. send then forwards the record to a SciVis viewer over a fresh TCP connection.
 * Forwarding needs the ready flag, which receive sets, plus a host name and a port other than -1;
 * a completed write clears ready. The window name and time set on the port are copied onto each
 * record right before it is written.
 */
package webflow.modules.demo.SciVis;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import webflow.backend.Port;

public class SciVisPort2D_ser2d extends Port implements SciVisViewer {

    DataInputStream is;
    DataOutputStream os;

    SciVisData2D_ser2d Sdata;
    /**
     * Raised by receive and cleared only when send finishes writing.
     */
    boolean ready = false;
    String SciVisHostName;
    /**
     * -1 stands for no viewer port, which keeps send from doing anything.
     */
    int SciVisPort = -1; 
    String winName;
    float  wTime;

    public SciVisPort2D_ser2d(){
	super();
	
    }


    public void setSciVisHostName(String name){
	SciVisHostName = new String(name);
    }

    public String getSciVisHostName(){
	if(SciVisHostName != null){
	    return new String(SciVisHostName);
	}else{
	    return null;
	}
    }


    public int getSciVisPort(){
	return SciVisPort;
    }


    public void setSciVisPort(int port){
	SciVisPort = port;
    }



    public void setTime(float time){
	wTime =  time;
    }

    public void setWinName(String name){
	winName = new String(name);
    }


    public void send(Object outputData){

	System.out.println("I am in send() of SciVisPort2D_ser2d.java ");
	
	System.out.println(" SciVisHostName " + SciVisHostName);
	System.out.println(" SciVisPort " + SciVisPort);
	System.out.println(" ready " + ((ready)?("TRUE") : ("FALSE")));
        if(!ready ||SciVisHostName == null || SciVisPort == -1 || outputData == null){ return;}  // data is not requested

	System.out.println("I will send of SciVisPort2D_ser2d.java ");

	// Data of any other type throws ClassCastException.
	Sdata = (SciVisData2D_ser2d)outputData;
	
	Socket socketConn = null;

	try{
	    socketConn  = new   Socket(SciVisHostName, SciVisPort);
	    
	    DataOutputStream os = new DataOutputStream(new BufferedOutputStream(socketConn.getOutputStream()));
	    // Stamping before writeTo puts the port's current window name and time into the outgoing
	    // record.
	    Sdata.setWinName(winName);
	    Sdata.setTime(wTime);
	
	    System.out.println("I will send the data to SciVis -- SciVisPort2D_ser2d.java ");
	    Sdata.writeTo(os);
	    
	    System.out.println("I sent the data to SciVis -- SciVisPort2D_ser2d.java win " + winName + " time " + wTime);
	    
	    
	    // Closing flushes the buffer and closes the socket with it.
	    os.close();

	    // Reached only after a full write; an IOException skips it and leaves ready set, so a
	    // later send may try again.
	    ready = false;
	}catch(IOException ioe){
	}

	System.out.println("send() is finished -- SciVisPort2D_ser2d.java ");

    }

    /**
     * Returns null when readFrom does not return 1 or when an IOException occurs, which also drops
     * the connection; with no connection it waits half a second first. After a read, ready is set
     * and a 4-byte zero is sent back as the confirmation.
     */
    public Object receive(){
        
	SciVisData2D_ser2d sciData = null;
	System.out.println("receive in SciVisPort2D_ser2d.java ");
	if (getSocket() != null) {

	    try{

		is = new DataInputStream(new BufferedInputStream(getSocket().getInputStream()));
		sciData  =   new SciVisData2D_ser2d();
		
		if(sciData.readFrom(is)!= 1 ){
		    sciData = null;
		}
	    


		System.out.println("I read the data -- SciVisPort2D_ser2d.java ");
	    
		ready = true;

		// The reply goes through an unbuffered stream, so the four bytes leave without an explicit
		// flush.
		os = new DataOutputStream(getSocket().getOutputStream());
		os.writeInt(0);
		System.out.println("I wrote confirm -- SciVisPort2D_ser2d.java ");
	    }catch(IOException ioe){
		System.out.println("a1");
		closeSocket();
		receiveConnection(null);
		sciData = null;
	    } 
	} else {
	    System.out.println("Socket is EMPTY! receive in SciVisPort2D_ser2d.java ");
	    // Sleeping keeps a caller that loops on receive from spinning while unconnected.
	    try { Thread.sleep(500); } catch (InterruptedException e) {}
	}
	 
	System.out.println("end of receive in SciVisPort2D_ser2d.java ");
	return sciData;

    }


    /**
     * Returns quietly when no socket is attached or when close fails.
     */
    public void closeSocket(){
	try{
	    if(getSocket() == null)
		return;
	    getSocket().close();
	    
	} catch (IOException e){
	    return;
	}
    }



}
