/*
 * Port that takes two-dimensional records in on its own socket and passes them on to a SciVis
 * viewer, opening a new TCP connection for each send. Each receive call reads one record and
 * answers with a confirmation. The ready flag links the calls: receive or either prepareCustom
 * method sets it. send runs only while ready is set, a host is known and the port is not -1, and a
 * finished write clears it. The port keeps a window name and a time and copies both onto each
 * record just before writing it.
 */
package webflow.modules.demo.SciVis;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import webflow.backend.Port;

public class SciVisPort2D_bbser2d extends Port implements SciVisViewer {

    DataInputStream is;
    DataOutputStream os;

    SciVisData2D_bbser2d Sdata;
    /**
     * Set by receive and by both prepareCustom methods, and cleared after a finished send; send
     * does nothing while it is false.
     */
    boolean ready = false;
    String SciVisHostName;
    /**
     * -1 means no viewer port is known, and send then returns at once.
     */
    int SciVisPort = -1; 
    String winName;
    float  wTime;

    public SciVisPort2D_bbser2d(){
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

    /**
     * Builds a fixed series of ten sine points with x starting at 0 and rising by PI/10, so x
     * reaches 0.9*PI but never PI; at i = 5, x = PI/2 and y = 1. It also sets ready.
     */
    public SciVisData prepareCustom(){

	ready = true;
	String nam = new String("Voyager#1");
	double lam = 10.1;

	int    i;
	int    ni = 10;
	double x []           = new double[ni];
	double y []           = new double[ni];


	for(i = 0; i < ni; i++){
	    x[i] = Math.PI/ni*i;
	    y[i] = Math.sin(x[i]);
	}

	return new SciVisData_ser(nam,lam,ni,x,y);

    }


    /**
     * Builds two fixed ten-point series on the same x grid, sine for the first and cosine for the
     * second; at j = 5 they give 1 and about 0.
     */
    public SciVisData prepareCustom12(){

	ready = true;
	String nam = new String("Voyager#2");

	int    j;
	int     nnlam = 2;
	double  lam[] = new double [nnlam];
	int     ni[]  = new int[nnlam];

	double  x[][] = new double[nnlam][10];
	double  y[][] = new double[nnlam][10];
	 
	lam[0] = 10.1;
	lam[1] = 9.1;

	ni[0] = 10;
	ni[1] = 10;

	

	for (j= 0; j < ni[0]; j++) {
	    x[0][j] = Math.PI/ni[0]*j;
	    y[0][j] = Math.sin(x[0][j]);
	    
	}

	for (j = 0; j < ni[1]; j++) {
	    x[1][j] = Math.PI/ni[1]*j;
	    y[1][j] = Math.cos(x[1][j]);
	    
	}


	return new SciVisData_mser(nam,nnlam,lam,ni,x,y);

    }



    public void send(Object outputData){

	System.out.println("I am in send() of SciVisPort2D_ser2d.java ");
	
	System.out.println(" SciVisHostName " + SciVisHostName);
	System.out.println(" SciVisPort " + SciVisPort);
	System.out.println(" ready " + ((ready)?("TRUE") : ("FALSE")));
        if(!ready ||SciVisHostName == null || SciVisPort == -1 || outputData == null){ return;}  // data is not requested

	// Data of any other type throws ClassCastException here.
	Sdata = (SciVisData2D_bbser2d)outputData;
	
	Socket socketConn = null;

	try{
	    socketConn  = new   Socket(SciVisHostName, SciVisPort);
	    
	    DataOutputStream os = new DataOutputStream(new BufferedOutputStream(socketConn.getOutputStream()));
	    // Stamped before writeTo so the record carries the port's current window name and time.
	    Sdata.setWinName(winName);
	    Sdata.setTime(wTime);
	    Sdata.writeTo(os);

	    
	    System.out.println("I sent the data to SciVis -- SciVisPort2D_ser2d.java win " + winName + " time " + wTime);
	    
	    
	    // Closing flushes the buffered bytes and also closes the socket.
	    os.close();
	}catch(IOException ioe){
	    // On failure ready stays set, so a later send call is still allowed through.
	    return;
	}

	ready = false;

    }

    /**
     * Reads one record from the port socket, then acknowledges it with a 4-byte zero. ready is set
     * even when readFrom does not return 1, and in that case null is returned. An IOException
     * drops the connection, returns null and leaves ready unchanged. With no connection it waits
     * half a second and returns null.
     */
    public Object receive(){
        
	SciVisData2D_bbser2d sciData = null;
	System.out.println("receive in SciVisPort2D_ser2d.java ");
	if (getSocket() != null) {

	    try{


		is = new DataInputStream(new BufferedInputStream(getSocket().getInputStream()));
		sciData  =   new SciVisData2D_bbser2d();

		if (sciData.readFrom(is) != 1){
		    sciData = null;
		}
		
		ready = true;

		os = new DataOutputStream(getSocket().getOutputStream());
		os.writeInt(0);
		
		
	    }catch(IOException ioe){
		System.out.println("a1");


		for ( int kk = 0; kk < 1000; kk++) System.out.println("a1");
	    
		closeSocket();
		receiveConnection(null);

		return null;
	    } 
	} else {
	    System.out.println("Socket is EMPTY! receive in SciVisPort2D_ser2d.java ");
	    // The pause keeps a caller that loops on receive from spinning while no connection exists.
	    try { Thread.sleep(500); } catch (InterruptedException e) {}
	}
	 
	return sciData;

    }


    /**
     * Does nothing when no socket is attached; a failed close is ignored.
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
