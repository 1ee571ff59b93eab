/*
 * Carries int values one way over TCP from a parameter frame to a contrast filter, with one class
 * serving both ends. run picks its role by whether filt is null: the module end reads ints until
 * the stream fails and passes each to filt.setval, while the frame end waits for one int, or a
 * read failure, and then disposes the frame. send writes the frame's values.
 */
package webflow.modules.demo.image;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class FilterSocketC implements Runnable{
    
    Socket socket;
    private Thread runner;
    ContrastFilter filt;
    BrightParam param;
    boolean bool;
    DataOutputStream dos;
    DataInputStream dis;
    int percent;
    
    //Parameter frame side. If the connection fails the streams stay null: the thread disposes the
    //frame without waiting and send sends nothing.
    public FilterSocketC(String host, int port, BrightParam param){
	this.param = param;
	try{
	    socket = new Socket(host,port);
	    dos = new DataOutputStream(socket.getOutputStream());
	    dis = new DataInputStream(socket.getInputStream());
	}
	catch (IOException e) { System.out.println(e);}
	filt = null;
	start();
    }

    //Filter module side
    public FilterSocketC(Socket socket, ContrastFilter filt){
	this.filt = filt;
	this.socket = socket;
	start();
    }

    public void start(){
	if( runner == null){
	    runner = new Thread(this);
	    runner.start();
	}
    }

    public void run(){
	if(filt != null){
	    System.out.println("Getting Stream");
	    try
		{
		    dis = new DataInputStream(socket.getInputStream());
		}
	    
	    catch (IOException e) { System.out.println(e);}
	    System.out.println("going Into Loop");
	    while(true){
		System.out.println("In loop");
		try
		{
		    System.out.println("READING VALUES");  
		    // Blocks until four bytes arrive and reads them big-endian, so the bytes 00 00 00 32
		    // give 50.
		    percent = dis.readInt();
		    System.out.println("READ VALUES");
		    filt.setval(percent);
		}
		catch (IOException e) { System.out.println(e); return;}
	    }
	}
	else { 
	    try 
		{
		    if(dis != null) dis.readInt();
		    
		} 
	    catch (IOException e) { System.out.println(e);  }
	    param.dispose();
	}
    }

    public void send(int value){
	// The module-side constructor never opens dos, so send does nothing on that end.
	if(dos == null) return;
	try{
	    System.out.println("WRITING VALUES");
	    dos.writeInt(value);
	}
	catch (IOException e) { System.out.println(e);}
    }

    public void stop(){
	if ((runner != null)){
	    runner.stop(); runner = null;
	    try { socket.close(); } catch (IOException e) { System.out.println(e);}
	}
    }    

}
