package webflow.modules.demo.image;

import gjt.filter.briteFilter;

import java.awt.Image;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import webflow.backend.ImgData;
import webflow.backend.InputPort;
import webflow.backend.MetaModule;
import webflow.backend.Module;
import webflow.backend.OutputPort;

/**
 * A module that will Brighten an image.
 *
*/
public class BrightFilter implements Module {


    public BrightFilter(){
    }

    FilterSocketB socket;

    briteFilter emb1;
    /**
     * Binds a listener and writes the host name and bound port into the HTML as the Host and
     * portnum applet parameters, so the applet named in CODE can connect back.
     */
    public MetaModule initialize(){

    MetaModule mm;

	imgdat = null;
	mm = new MetaModule("mm");
	emb1  = new briteFilter(0,0);
        outport = new OutputPort("ImgData");
        mm.putPortID(outport.getPortID());
        inport = new InputPort("ImgData");
        mm.putPortID(inport.getPortID());
	try {
	    hostName = InetAddress.getLocalHost().getHostName();
	    // Port 0 lets the system choose a free port; getLocalPort returns the one bound.
	    listener = new ServerSocket(0);
	    portNumber = listener.getLocalPort();
	}
	catch(UnknownHostException e) {
	    System.out.println(e);
	}
	catch(IOException e) {
	    System.out.println(e);
	}
	// If lookup or binding failed, the fragment still gets built, with hostName written as "null"
	// and port 0.
	String parm;

	parm = new String(" CODE = \"webflow.modules.demo.image.BrightApplet.class\"  ");
	parm += "WIDTH=350 HEIGHT=100>\n";
	parm += "<PARAM Name=Host";
	parm += " VALUE=";
	parm += hostName;
	parm += ">\n";
	parm = parm +"<PARAM NAME = portnum VALUE = ";
	parm = parm + String.valueOf(portNumber);
	parm +=  ">\n" ;
	parm += "<PARAM Name=FName VALUE=BrightnessFilterParam ";
	parm += ">\n" ;
        parm += "<PARAM Name=Sname VALUE=Brightness>\n ";
	parm += "</APPLET>\n" ;
	parm += "</P>\n";
	mm.setHTML(parm);
      return mm;
    }
    
    DataOutputStream dos;

    /**
     * Accepts one connection, blocking until it arrives, and processes just one input image; later
     * changes come only through setval.
     */
    public void run(){
	try {
	    aSocket = listener.accept();
	    socket = new FilterSocketB(aSocket,this);
	    dos = new DataOutputStream(aSocket.getOutputStream());
	}
	catch (IOException e) {
	    System.out.println(e);
	}
	imgdat =(ImgData)inport.receive();
	transform();
    }
    boolean bool  = false;
    int w,h,pixels[];
    /**
     * bool is held while the filter runs; transform and setval hold the module's lock, so one pass
     * filters at a time.
     */
    public void trans(int p[]){
	int w,h,pixels2[];
	w = imgdat.width;
	h = imgdat.height;
	while(bool == true);
	bool = true;
	pixels2 = emb1.filter(p,w,h);
	bool = false;
	// The result goes out in an image of its own; the field imgdat keeps the received image.
	ImgData imgdat = new ImgData(w,h);
	for(int i = 0 ; i < h*w; i++){
	    for(i = 0; i< w*h; i++){
		imgdat.pixels[4*i] = (byte) ((pixels2[i] >> 24) & 0xff);
		imgdat.pixels[4*i+1] = (byte)((pixels2[i] >> 16) & 0xff);
		imgdat.pixels[4*i+2] = (byte)((pixels2[i] >> 8) & 0xff);
		imgdat.pixels[4*i+3] = (byte) ((pixels2[i] ) & 0xff);
	    }
	}
	outport.send(imgdat);
    }
    
    public void destroy() {
	// The 0 is written before the socket is closed; reversing the order loses it. With no
	// window connected yet there is no socket, and closing the listener ends the run's accept.
	confirm(0);
	if(socket != null) socket.stop();
	try {
	    if(aSocket != null) aSocket.close();
	}
	catch(IOException e ) {
	    System.out.println(e);
	}
        inport.destroyPort();
        outport.destroyPort();
	try { listener.close(); } catch(IOException e) { System.out.println(e); }
    }

    /**
     * Uses the fields w, h and pixels, not the locals of trans.
     */
    synchronized void transform() {
	if(imgdat != null) {
	    w = imgdat.width;
	    h = imgdat.height;
	    pixels=new int[w*h];
	    for(int i = 0; i < w*h; i++){
		byte a,b,c,d;
		a = imgdat.pixels[4*i] ;
		b=  imgdat.pixels[4*i+1] ;
		c= imgdat.pixels[4*i+2] ;
		d = imgdat.pixels[4*i+3];
		pixels[i] = (a << 24 & 0xff000000) |
		    (b  << 16 & 0x00ff0000) | 
		    (c << 8 & 0x0000ff00) 
		    | (d & 0x000000ff);
	    }
	    trans(pixels);
	}
    }
    void confirm(int val) {
	try {
	    if(dos != null) dos.writeInt(val);
	}
	catch(IOException e ) {
	    System.out.println(e);
	}
    }
    
    public void stop(){
    }
    /**
     * Reruns transform on imgdat, the received image, which trans leaves as it is, so each new
     * value is applied to the original.
     */
    public synchronized void setval(int val){
	while(bool == true);
	emb1 = new briteFilter(val,0);
	transform();
    }
   

    public static void main(String args[]) {
	Filter filter;
	filter = new Filter();
	filter.initialize();
	filter.destroy();
    }
    
    Image image;

    ImgData imgdat;
    InputPort inport;
    OutputPort outport;
    ServerSocket listener,sender;
    Socket aSocket;
    
    String hostName;
    int portNumber;

    int portNumber1;
}
