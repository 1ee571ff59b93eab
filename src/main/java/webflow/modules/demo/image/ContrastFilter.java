package webflow.modules.demo.image;

import gjt.filter.contrastFilter;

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
 * Applies a contrast filter to one received image and filters it again each time the control
 * applet sends a new value.
 */
public class ContrastFilter implements Module
{
  Image image;
  ImgData imgdat;
  InputPort inport;
  OutputPort outport;
  ServerSocket listener;
  ServerSocket sender;
  Socket aSocket;
  int w,h;
  int pixels[];
  String hostName;
  int portNumber;
  DataOutputStream dos;
  int portNumber1;
  contrastFilter emb1;
  boolean bool = false;

  FilterSocketC socket;

  public MetaModule initialize()
  {
    imgdat = null;

    MetaModule currentModule = new MetaModule("mm");

    // Starts at contrast -100, the same value setval gives for an incoming 0.
    emb1 = new contrastFilter(-100,0);

    outport = new OutputPort("ImgData");
    currentModule.putPortID( outport.getPortID() );

    inport = new InputPort("ImgData");
    currentModule.putPortID( inport.getPortID() );

    try
      {
        hostName = InetAddress.getLocalHost().getHostName();
        // Port 0 lets the system choose a free port. The chosen number is read back and put into
        // the applet HTML so the control applet can connect.
        listener = new ServerSocket(0);
        portNumber = listener.getLocalPort();
      } catch(UnknownHostException e){System.out.println(e);}
    catch(IOException e){System.out.println(e);}

    // applet parameters telling the control applet where to connect
    String htmlApplet=" CODE = \"webflow.modules.demo.image.BrightApplet.class\"  WIDTH=350 HEIGHT=120>\n<PARAM Name=Host";
    htmlApplet+=" VALUE=";
    htmlApplet+=hostName;
    htmlApplet+=">\n<PARAM NAME = portnum VALUE = ";
    htmlApplet+=String.valueOf(portNumber);
    htmlApplet+=">\n<PARAM Name=FName VALUE=ContrastFilterParam ";
    htmlApplet+=">\n<PARAM Name=Sname VALUE=Contrast>\n </APPLET>\n</P>\n";
    currentModule.setHTML(htmlApplet);

    return currentModule;


  }
  public void run()
  {
    try
      {
        // Blocks until the control applet connects. Only after that is the image received, and
        // only one connection is ever accepted.
        aSocket = listener.accept();
        socket = new FilterSocketC(aSocket,this);
        dos = new DataOutputStream(aSocket.getOutputStream());
      }
    catch(IOException e){System.out.println(e);}

    // Only one image is received. Later passes filter it again and leave it as it is.
    imgdat = (ImgData)inport.receive();

    transform();


  }
  public void trans(int[] data)
  {
    int w,h;
    w = imgdat.width;
    h = imgdat.height;
    // wait until a running filter pass is done (transform and setval hold the module's lock)
    while(bool);
    bool = true;
    int tmp[] = emb1.filter(data,w,h);
    bool = false;
    // The result goes out in an image of its own; the field imgdat keeps the received image.
    ImgData imgdat = new ImgData(w,h);
    for(int index = 0; index < w*h; ++index)
      for(index = 0; index < w*h; ++index)
	{
	  // Unpacks each int into four bytes, highest byte first, which is the order transform packs
	  // them in.
	  imgdat.pixels[4*index] = (byte)((tmp[index]>>24)&0xff);
	  imgdat.pixels[4*index+1] = (byte)((tmp[index]>>16)&0xff);
	  imgdat.pixels[4*index+2] = (byte)((tmp[index]>>8)&0xff);
	  imgdat.pixels[4*index+3] = (byte)(tmp[index]&0xff);

	} //end of for loop
    outport.send(imgdat);

  }

  public void destroy()
  {
    // Writes 0 on the control connection, if one was made, before the socket is closed. Closing
    // the listener ends a run still waiting in accept.
    confirm(0);
    if(socket != null) socket.stop();
    try
      {
	if(aSocket != null) aSocket.close();

      } catch(IOException i){System.out.println(i);}
    inport.destroyPort();
    outport.destroyPort();
    try { listener.close(); } catch(IOException i){System.out.println(i);}
  }

  synchronized void transform()
  {
    // Until an image has arrived this does nothing, so setval only swaps the filter.
    if(imgdat!=null)
      {
	w = imgdat.width;
	h = imgdat.height;
	pixels = new int[w*h];

	// pack four bytes per pixel into one int
	for(int index = 0; index < w*h; ++index)
	  {
	    byte p1 = imgdat.pixels[4*index];
	    byte p2 = imgdat.pixels[4*index+1];
	    byte p3 = imgdat.pixels[4*index+2];
	    byte p4 = imgdat.pixels[4*index+3];
	    // The masks remove sign extension from Java bytes. For example, (byte)0xFF is -1, and &
	    // 0xff turns it back into 255 instead of setting every bit.
	    pixels[index] = (p1<<24)&0xff000000 | (p2<<16)&0x00ff0000 | (p3<<8)&0x0000ff00 | p4&0x000000ff;
	  }
    trans(pixels);

  }
  }
  void confirm(int i)
  {
    try
      {
        if(dos != null) dos.writeInt(i);
      }
    catch(IOException e)
      {
        System.out.println(e);
      }
  }

  public void stop() { }

  public synchronized void setval(int val)
  {
    while(bool);
    // Incoming values are offset by 100, so 150 gives contrast 50 and 0 gives -100.
    val = val - 100;

    // transform re-packs imgdat.pixels, the received image, so each new value filters the
    // original.
    emb1 = new contrastFilter(val,0);
    transform();

  }



  public static void main(String args[])
  {
    Filter tmp = new Filter();
    tmp.initialize();
    tmp.destroy();

  }

}
