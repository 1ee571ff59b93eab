/*
 * Passes images from one port to another and mirrors each one to a viewer applet over a socket.
 * initialize registers two ports, opens a listening socket on a free port and builds the applet
 * HTML with that host and port. run accepts the viewer, then loops: it receives from imgport,
 * streams each image to the viewer and forwards it on imgport1. destroy sends a 0 flag, closes the
 * sockets and releases both ports.
 */
package webflow.modules.demo.collab;

import java.awt.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import webflow.backend.ImgData;
import webflow.backend.MetaModule;
import webflow.backend.Module;

public class DisplayModule implements Module {

  Image image;
  ImgData imgdat;
  ImgPort imgport;
  ImgPort imgport1;
  ServerSocket listener;
  Socket aSocket;
  String hostName;
  int portNumber;
  DataInputStream dis;
  DataOutputStream dos;

  public MetaModule initialize() {

    imgdat=null;
    MetaModule metaModule = new MetaModule("mm");

    //--------------------------------------//
    imgport1 = new ImgPort();
    // imgport1 is the output port and is registered before imgport, the input.
    metaModule.putPortID(imgport1.getPortID());
    //--------------------------------------//

    //--------------------------------------//
    imgport = new ImgPort();
    metaModule.putPortID(imgport.getPortID());
    //--------------------------------------//

    try {
      hostName = InetAddress.getLocalHost().getHostName();
      listener = new ServerSocket(0);
      portNumber = listener.getLocalPort();
    }
    catch (UnknownHostException e) {
      System.out.println(e);
    }
    catch (IOException e) {
      System.out.println(e);
    }

    String outputPort = new String("CODE = \"webflow.modules.demo.io.OutputApplet.class\"  WIDTH=600 HEIGHT=1000>\n<PARAM Name=Host");
    outputPort = outputPort + " VALUE=";
    outputPort = outputPort + hostName;
    outputPort = outputPort + ">\n<PARAM NAME = portnum VALUE = ";
    outputPort = outputPort + portNumber;
    outputPort = outputPort + ">\n<PARAM Name=FName VALUE=Display>\n";
    outputPort = outputPort + "</APPLET>\n</P>\n";

    System.out.println(outputPort);
    metaModule.setHTML(outputPort);
    return metaModule;
    }

  public void run() {
    // The viewer applet connects once; every image is sent to it and then forwarded, until the
    // input gives none.
      try {
        aSocket = listener.accept();
        dos = new DataOutputStream(aSocket.getOutputStream());
        dis = new DataInputStream(aSocket.getInputStream());

      }
      catch (IOException e) {
        System.out.println(e);
      }
    while (true) {
      imgdat =(ImgData)imgport.receive();
      // A null from the input port is the end signal; it is neither shown nor forwarded.
      if (imgdat == null) break;
      send();
      imgport1.send(imgdat);
    }
  }

  /**
   * Each frame is a 1 flag, then width, height and width*height*4 pixel bytes; a 10 by 20 image
   * sends 800 bytes after 12 bytes of ints. The pixel array must hold at least that many bytes. A
   * write error is ignored, so the image is still forwarded.
   */
  public void send() {
    try {
            confirm(1);
            dos.writeInt(imgdat.width);
            dos.writeInt(imgdat.height);
            dos.write(imgdat.pixels, 0, imgdat.width*imgdat.height*4);
    }
    catch (IOException ioe) { }
  }

  public void destroy() {
    try
    { confirm(0);
      if (aSocket != null) aSocket.close();
    }
    catch (IOException e) {
      System.out.println(e);
    }
      imgport.destroyPort();
      imgport1.destroyPort();
      // ends a run still waiting for the viewer to connect
      try { listener.close(); } catch (IOException e) { System.out.println(e); }
  }

  void confirm(int flag) {
    try {
            // dos stays null until a viewer has connected, so a destroy before that writes
            // nothing.
            if (dos != null) dos.writeInt(flag);
    }
    catch (IOException e) {
      System.out.println(e);
    }
  }

  public void stop() {
  }
}
