/*
 * Shows images streamed over a socket in a frame. init reads the Host and portnum parameters,
 * connects, builds the window and shows a first image loaded from a URL. start then reads, on each
 * pass, one flag int and then one image, and it repaints the Show canvas. When the flag is no
 * longer 1, it closes the socket and disposes the frame.
 */
package webflow.modules.demo.image;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

import webflow.backend.ImgData;
import webflow.modules.demo.Show;

/**
 * An applet to display the filtered image.
 */


public class BWFilterApplet extends Applet{
    ImgData imgdat;
    Panel panel1;
    Socket s;
    Frame frame;
    Show can;
    DataInputStream dis;
    DataOutputStream dos;
    Thread runner;
    Image img;
    int flag=1;
    String hostName;
    int portNum;
    Panel panel;
    Checkbox chk;
 
    public void init() {
	hostName = getParameter("Host");
	// parseInt throws NumberFormatException when portnum is missing or not a number.
	portNum = Integer.parseInt(getParameter("portnum"));
        try {
	    s = new Socket(hostName,portNum);
	    dis = new DataInputStream(s.getInputStream());
	    dos = new DataOutputStream(s.getOutputStream());
        }
        catch(IOException e){
	    // If the connection fails, dis and dos stay null.
	    System.out.println(e);
        }
        frame = new Frame("Output");
      
	frame.setLayout(new GridLayout(2,1));
        panel = new Panel(new BorderLayout());
	can = new Show();
	panel.add("Center",can);
	frame.add(panel);
	panel = new Panel();
        chk = new Checkbox("NEG");
	panel.add(chk);
	frame.resize(300,300);
	try {
	    img = getImage(new URL("http://images.example:8000/Joggler0.gif"));
	    can.get(img);
	}
	catch(MalformedURLException e ) {
	    System.out.println(e);
	}
	frame.show();
	can.repaint();
    }
	
	
    public void start(){
	while(flag == 1) {
	    // Zeroing the flag first makes a failed read end the loop after this pass. The image is
	    // still received and shown, whatever value the flag has.
	    flag = 0;
	    try {
		flag = dis.readInt();
		
	    }
	    catch(IOException e) {
		System.out.println(e);
	    }
	    receive();
	    can.get(img);
	    can.repaint();
	}
	try {
	    s.close();
	    frame.dispose();
	}
	catch(IOException e) {
	    System.out.println(e);
	}
    }
        public void receive(){
	    try {
		int w,h;
		byte array[];
		w = dis.readInt();
		h = dis.readInt();
		// The size is checked in long so it cannot overflow. For example, 40000 by 40000 gives
		// 6,400,000,000 bytes, which is above Integer.MAX_VALUE, so it is rejected instead of
		// wrapping round.
		if (w < 0 || h < 0 || (long)w * h * 4 > Integer.MAX_VALUE) {
		    throw new IOException("Invalid image size " + w + "x" + h);
		}
		array = new byte[h*w*4];
		// readFully blocks until all w*h*4 bytes have arrived, or it throws at end of stream.
		dis.readFully(array,0,w*h*4);
		imgdat = new ImgData(array,w,h);
		if(imgdat != null){
		    int pixels2[];
		    pixels2 = new int[w*h];
		    for(int i = 0; i < w*h; i++){
			pixels2[i] = (imgdat.pixels[4*i] <<24 & 0xff000000) | (imgdat.pixels[4*i+1] << 16 & 0x00ff0000) |  (imgdat.pixels[4*i+2] << 8 & 0x0000ff00) | (imgdat.pixels[4*i+3] & 0x000000ff);
		    }
		    // MemoryImageSource reads the packed ARGB ints row by row, starting at offset 0, with
		    // a scan of w per row.
		    img =createImage(new MemoryImageSource(w,h,pixels2,0,w));
		}
	    }
	    catch ( IOException e )  {
		// After a failure, img keeps its earlier image, and start shows that one again.
		System.out.println("a1");
	    }
	}
}
