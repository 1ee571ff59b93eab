/*
 * Relays int values over TCP from a plot frame to a plot filter, with one class serving both ends.
 * The host-and-port constructor connects from the frame; the socket constructor wraps an accepted
 * connection for the filter. On the filter end run reads ints in a loop and passes each to setval,
 * stopping at the first read failure; on the frame end it blocks for a single int or a failure and
 * then disposes the frame.
 */
package webflow.modules.demo.image;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class FilterSocketsp implements Runnable{
    
    Socket socket;
    private Thread runner;
    plotfiltersp filt;
    plotframesp pframe;
    boolean bool;
    DataOutputStream dos;
    DataInputStream dis;
    int Pt;
    
    // Frame end. If the connection fails the streams stay null: the thread disposes the frame
    // without waiting and send sends nothing.
    public FilterSocketsp(String host, int port, plotframesp pframe){
	this.pframe = pframe;
	try{
	    socket = new Socket(host,port);
	    dos = new DataOutputStream(socket.getOutputStream());
	    dis = new DataInputStream(socket.getInputStream());
	}
	catch (IOException e) { System.out.println(e);}
	filt = null;
	start();
    }

    public FilterSocketsp(Socket socket, plotfiltersp filt){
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
        	try
		{
		    dis = new DataInputStream(socket.getInputStream());
		}
	
		catch (IOException e) { System.out.println(e);}
		System.out.println("going Into Loop");
		while(true){
		    try
		    {
			Pt = dis.readInt();
			filt.setval(Pt);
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
		    pframe.dispose();
	}
    }

    public void send(int value){
	if(dos == null) return;
	try{
	    dos.writeInt(value);
	}
	catch (IOException e) { System.out.println(e);}
    }

    public void stop(){
	if ((runner != null)){
	    // Closing the socket after the thread is stopped releases the connection on either end.
	    runner.stop(); runner = null;
	    try { socket.close(); } catch (IOException e) { System.out.println(e);}
	}
    }    

}
