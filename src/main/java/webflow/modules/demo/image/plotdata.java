/*
 * Streams an animated cosine curve to a plot client over the socket behind a PlotPort. For 1000
 * frames run fills 100 x and y values, sends them with send21 and waits in confirm for a 0 reply
 * before advancing the time t by one. initialize must run first to create the port.
 */
package webflow.modules.demo.image;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import webflow.backend.IntData;
import webflow.backend.MetaModule;
import webflow.backend.Module;
import webflow.backend.PlotPort;

public class plotdata implements Module {
    ServerSocket listener = null;
    ServerSocket sender;
    Double pixel_value;
    DataInputStream dis;
    double temp1;
    IntData val;
    Math m;
    /**
     * Only the first 100 entries are filled and sent.
     */
    double Ypixels[]= new double[360];
    double Xpixels[]= new double[360];
    String hostName;
    int    portNumber;
    DataOutputStream dos;
    boolean bool=false;
    PlotPort p1;
    int Pt;
    float t;
    double temp;
    public plotdata(){
    }    
    public void stop() {
    }
    public MetaModule initialize() {
	MetaModule mm = new MetaModule("mm");
	p1 = new PlotPort();
        mm.putPortID(p1.getPortID());
        return mm;
    }
    public void run()  {
        try {
	         Socket aSocket = p1.getSocket();
		 dis = new DataInputStream(aSocket.getInputStream());
		 int i;
		 int n=100;
		 for(i=0;i<1000;i++) {
		 	plot(t);
		 	p1.send21(n,Xpixels,Ypixels);
	        	confirm(0);
		 	t=t+1;
		 }
	 } catch (IOException e) {}       
    }	

    public void plot(float t){
    int i;
    int n=100;
    // w is 0.1π per step of t, so the curve repeats every 20 frames.
    double w=2*Math.PI*0.05;
    double x=0.0;
    for(i=0;i<n;i++){
	temp= Math.cos(x+w*t);
	Ypixels[i]=temp;
        Xpixels[i]=x;
	// x is updated after it is stored, so Xpixels[0] and Xpixels[1] are both 0 and Xpixels[2] is
	// π/100.
	x=i*Math.PI/n;
        }
    }               
    	public void destroy() {
   	 if (p1!=null) p1.destroyPort();
   	}
    // blocks until the peer answers with the given code
    void confirm(int code) throws IOException {
	    int yesno;
	    try {
		yesno=dis.readInt();
		// Codes other than the expected one are read and dropped. An IOException is printed and
		// ends run, as the peer is gone.
		while (!(yesno==code))
	  	yesno=dis.readInt();
	    	} catch (IOException ee) {
		System.out.println(ee);
		throw ee;
	    	}
    }


}
