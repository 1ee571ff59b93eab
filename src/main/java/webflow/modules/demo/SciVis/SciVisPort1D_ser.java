/*
 * Relays one-dimensional data sets from a Port connection to a separate viewer server. receive
 * reads a SciVisData1D_ser from the Port socket, acknowledges it and marks the port ready. send
 * then opens a new socket to the configured host and port, stamps the data with the stored window
 * name and time, writes it and clears ready. Host and port arrive through the SciVisViewer
 * setters, for example from SciVisInfoReader.
 */
package webflow.modules.demo.SciVis;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import webflow.backend.Port;

public class SciVisPort1D_ser extends Port implements SciVisViewer  { 
  DataInputStream is;
  DataOutputStream os;
  SciVisData1D_ser Sdata; 
  boolean ready = false;
  String SciVisHostName;
  int SciVisPort;

	String winName;
	float wTime;

  public SciVisPort1D_ser() {
	// -1 marks that no port is set yet; send will not connect until a real port arrives.
	SciVisPort = -1;
  }



    public void setSciVisHostName(String newSciVisHostName) {
	SciVisHostName = new String(newSciVisHostName);
    }

    public String getSciVisHostName() {
	if (SciVisHostName != null) 
	    return new String(SciVisHostName);
	else return null;
    }

    public int getSciVisPort() {
	return SciVisPort;
    }

    public void setSciVisPort(int newSciVisPort) {
	SciVisPort = newSciVisPort;
    }

	public void setTime (float time) {
		wTime = time;
	}

	public void setWinName (String output) {
		winName = new String (output);
	}


    public void send(Object object_ser) {
      System.out.println("I am in send() of SciVisPort1D_ser.java ");
	System.out.println(" SciVisHostName "+ SciVisHostName);
	System.out.println(" SciVisPort "+ SciVisPort);
	System.out.println(" ready "+ (ready?"TRUE":"FALSE"));
      // Because ready is cleared after a successful write, each received item goes out at most
      // once.
      if (ready && SciVisHostName != null && SciVisPort != -1 && object_ser != null)  {
	System.out.println("I will send of SciVisPort1D_ser.java ");
        // An object of any other type throws ClassCastException, which is not caught here.
        Sdata   =(SciVisData1D_ser)object_ser;
	Socket SciVisSocket = null;
	DataOutputStream os_0 = null;
	try {
		SciVisSocket = new Socket(SciVisHostName, SciVisPort);
		os_0 = new DataOutputStream(new BufferedOutputStream(SciVisSocket.getOutputStream()));

			Sdata.setWinName(winName);
			Sdata.setTime(wTime);	
			System.out.println("I will send the data to SciVis -- SciVisPort1D_ser.java ");
      		Sdata.writeTo(os_0);
			System.out.println("I sent the data to SciVis -- SciVisPort1D_ser.java win "+winName+" time "+wTime);
		// Closing the buffered stream flushes it, so the data actually leaves here.
		os_0.close();
		// Reached only after a successful write; an IOException leaves ready true, so a later send
		// tries again.
		ready = false;
      	}
	catch (IOException i) {
	}
	System.out.println("send() is finished -- SciVisPort1D_ser.java ");
      }
    }

  
  public Object receive() { //Receives the Data from the Port 
    SciVisData sciData = null;
    System.out.println("receive in SciVisPort1D_ser.java ");
    if (getSocket()!=null)
	try {
	    is=new DataInputStream(new BufferedInputStream(getSocket().getInputStream()));
	    sciData = new SciVisData1D_ser();
	    int result = sciData.readFrom(is);
	    // A result other than 1 drops the data but still sets ready and sends the acknowledgment.
	    if (result != 1) sciData = null;
	    System.out.println("I read the data -- SciVisPort1D_ser.java ");
	    ready = true;

	    os = new DataOutputStream(getSocket().getOutputStream());
     	    // The int 0 tells the sender that the data was read.
     	    os.writeInt(0);
	    System.out.println("I wrote confirm -- SciVisPort1D_ser.java ");
	}
	catch(IOException  e) {
	    System.out.println("a1");
	    // On a read or acknowledgment failure, the socket is closed and reset through
	    // receiveConnection, and null is returned.
	    closeSocket();
	    receiveConnection(null);
	    sciData = null;
	}
    else {
	System.out.println("Socket is EMPTY! receive in SciVisPort1D_ser.java ");
	// With no socket, each call waits half a second before returning null, so a polling loop does
	// not spin.
	try { Thread.sleep(500); } catch (InterruptedException e) {}
    }

    return sciData;
  }


  public void closeSocket() {
      try {
	  if (getSocket()==null) return;
	  getSocket().close();
      }
      catch (IOException e) {
	  return;
      }
  }
  
}
