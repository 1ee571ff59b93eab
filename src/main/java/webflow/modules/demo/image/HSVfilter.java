package webflow.modules.demo.image;

import gjt.filter.HSVeditFilter;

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
 * Module that listens for one parameter connection and filters the received image with
 * HSVeditFilter. It filters again each time setval supplies new h, s, b values.
 */
public class HSVfilter implements Module{

  Image image;
  ImgData imgdat;
  InputPort inport;
  OutputPort outport;
  ServerSocket listener;
  ServerSocket sender;
  Socket aSocket;
  int w;
  int h;
  int[] pixels;
  String hostName;
  int portNumber;
  DataOutputStream dos;
  int portNumber1;
  HSVeditFilter emb1;
  boolean bool = false;
  int H;
  int S;
  int V;
  FilterSocket socket;
  String JeevPortNum = new String("9001/filters");

  public MetaModule initialize (){
    imgdat = null;
    MetaModule mm = new MetaModule("mm");
    //initialize the webflow vars
    emb1 = new HSVeditFilter(0,0,0,0);
    outport = new OutputPort("ImgData");
    mm.putPortID(outport.getPortID());
    inport = new InputPort ("ImgData");
    mm.putPortID(inport.getPortID());

    try {
      hostName = (InetAddress.getLocalHost()).getHostName();
      // Port 0 lets the system pick a free port, and that number is put into the applet HTML.
      listener = new ServerSocket(0);  
      portNumber = listener.getLocalPort();
    }
    
    catch (UnknownHostException e) {   System.out.println(e);}
    catch (IOException e) { System.out.println(e); }
    
    // The fragment starts at the CODE attribute and closes APPLET and P. Host, portnum and FName
    // are passed as PARAMs.
    String html = new String(" CODE = \"webflow.modules.demo.image.HSVApplet.class\"  WIDTH=600 HEIGHT=1000>\n");
    html = html + "<PARAM Name=Host"+" VALUE="+hostName+">\n";
    html = html + "<PARAM NAME = portnum VALUE = " +portNumber+">\n";
    html = html + "<PARAM Name=FName VALUE=HSVParam "+">\n </APPLET>\n</P>\n";
    System.out.println(html);
    
    mm.setHTML(html);
    return mm;
  }


  public void run (){
    try {
      System.out.println("accepting socket"); 
      // Blocks until the parameter side connects. Only one connection is accepted, and only one
      // image is read from inport per run.
      aSocket = listener.accept();
      System.out.println("getting socket");
      socket = new FilterSocket(aSocket, this);
      dos = new DataOutputStream (aSocket.getOutputStream());
    }
    catch (IOException e) { System.out.println(e);}
    System.out.println("Received Data");
    imgdat = (ImgData)inport.receive();
    transform();
  }

  public void trans(int pixels[]){
    int w = imgdat.width;
    int h = imgdat.height;
    System.out.println("Bool ="+bool);
    // bool is true only while emb1.filter runs. transform and setval hold the module's lock, so
    // one pass filters at a time.
    while(bool){}
    bool = true;
    int [] destimage = emb1.filter(pixels,w,h);
    bool = false;
    // The result goes out in an image of its own; the field imgdat keeps the received image.
    ImgData imgdat = new ImgData(w,h);
    
    for (int i = 0 ; i < w*h ; i++){
      byte a = (byte)((destimage[i]>> 24) & 0xff);
      byte r = (byte)((destimage[i]>> 16) & 0xff);
      byte g = (byte)((destimage[i]>> 8) & 0xff);
      byte b = (byte)((destimage[i]>> 0) & 0xff);
      imgdat.pixels[4*i] = a;
      imgdat.pixels[4*i+1] = r;
      imgdat.pixels[4*i+2] = g;
      imgdat.pixels[4*i+3] = b;
    }

    for (int i = 0 ; i < w*h ; i++){
      byte a = (byte)((destimage[i]>> 24) & 0xff);
      byte r = (byte)((destimage[i]>> 16) & 0xff);
      byte g = (byte)((destimage[i]>> 8) & 0xff);
      byte b = (byte)((destimage[i]>> 0) & 0xff);
      imgdat.pixels[4*i] = a;
      imgdat.pixels[4*i+1] = r;
      imgdat.pixels[4*i+2] = g;
      imgdat.pixels[4*i+3] = b;
    }    
    outport.send(imgdat);
  }

  //closes all the ports on destroying
  public void destroy(){
    // Writes 0 to the connected peer, if one has connected, before the sockets and ports are
    // closed. Closing the listener ends a run still waiting in accept.
    confirm(0);
    if(socket != null) socket.stop();
    try { if(aSocket != null) aSocket.close(); } catch (IOException e) { System.out.println(e);}
    inport.destroyPort();
    outport.destroyPort();
    try { listener.close(); } catch (IOException e) { System.out.println(e);}
  }
  
  synchronized void transform(){
    // transform reads imgdat.pixels, the image received, which trans leaves as it is. Each setval
    // therefore filters that image afresh.
    if (imgdat != null){
      w = imgdat.width;
      h = imgdat.height;
      pixels = new int[w*h];
      for (int i = 0 ; i < w*h ; i++){
	int a = imgdat.pixels[4*i]<< 24 & 0xff000000;
	int r = imgdat.pixels[4*i+1]<< 16 & 0x00ff0000;
	int g = imgdat.pixels[4*i+2]<< 8 & 0x0000ff00;
	int b = imgdat.pixels[4*i+3]& 0x000000ff;
	pixels[i] = a|r|g|b;}
      
      System.out.println(pixels[5]);
      trans(pixels);
    }
  }
  
   void confirm(int i){
    try {
      // Writes a single int on the accepted socket's output stream, if one was accepted.
      if(dos != null) dos.writeInt(i); 
    }
    catch (IOException e) { System.out.println(e); }
  }

  public void stop(){ }
  
  public static void main(String argv[]) {
    Filter filter = new Filter();
    filter.initialize();
    filter.destroy();
    
  }
  public synchronized void setval(int h, int s, int b){
    System.out.println("will be Applying CHANGED VALUES");
    while(bool){}
    System.out.println("Applying CHANGED VALUES");
    // The first argument stays 0, as in initialize. h, s and b fill the other three.
    emb1 = new HSVeditFilter(0,h,s,b);
    transform();
  }

}
