/*
 * Gives an applet the address of a one-shot notification socket, then uses that socket to tell it
 * when the module runs and when it ends. initialize opens a listening socket on a free port and
 * puts the host and port into an applet HTML fragment. run waits for the single connection and
 * writes 1, and destroy writes 0 and releases the port. DataSocket reads two ints in this order.
 */
package webflow.modules.demo.collab;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import webflow.backend.MetaModule;
import webflow.backend.Module;

public class Chatfrontend implements ChatDebugFlags, Module {

  ServerSocket listener;
  Socket as;
  String hostName;
  int portNumber;
  ChatPort chatport;
  DataOutputStream dos;

  public MetaModule initialize() {
    MetaModule metaModule = new MetaModule("ChatUser");
    chatport = new ChatPort();
    metaModule.putPortID(chatport.getPortID());
    try {
      hostName = InetAddress.getLocalHost().getHostName();
      // Port 0 lets the system pick a free port, which is read back so the applet can be told it.
      listener = new ServerSocket(0);
      portNumber = listener.getLocalPort();
    }
    catch (IOException ioe) {
    }

    String outputPort = new String(" CODE = \"webflow.modules.demo.collab.ChatApp.class\"  WIDTH=600 HEIGHT=1000>\n<PARAM Name=Host");
    outputPort = outputPort + " VALUE=";
    outputPort = outputPort + hostName;
    outputPort = outputPort + ">\n<PARAM NAME = portnum VALUE = ";
    outputPort = outputPort + portNumber;
    outputPort = outputPort + ">\n";
    outputPort = outputPort + "<PARAM NAME =\"server\" VALUE =\"" + hostName + "\">\n";
    // 8100 is the chat session port that ChatWBServer2 uses.
    outputPort = outputPort + "<PARAM NAME =\"port\" VALUE =\"8100\">\n";
    outputPort = outputPort + "<PARAM NAME =\"width\" VALUE =\"300\">\n";
    outputPort = outputPort + "<PARAM NAME =\"height\" VALUE =\"300\">\n";
    outputPort = outputPort + "<PARAM NAME =\"type\" VALUE =\"socket\">\n";
    outputPort = outputPort + "</APPLET>\n</P>\n";

    System.out.println(outputPort);
    metaModule.setHTML(outputPort);

    System.out.println("out");
    return metaModule;
  }

  public void run() {
    try {
      as = listener.accept();
      dos = new DataOutputStream(as.getOutputStream());
    }
    catch (IOException e) {
      System.out.println(e);
    }

    confirm(1);
  }
  public void destroy() {
    confirm(0);
    chatport.destroyPort();
  }

  public void confirm(int flag) {
    try {
      dos.writeInt(flag);
    }
    catch (IOException ioe) {}
  }

  public void stop() {
  }

}
