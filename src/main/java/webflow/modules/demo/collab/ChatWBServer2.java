/*
 * Registers two integer ports with a MetaModule named ChatUser, then, when run, opens two
 * shared-data sessions on the local host: a chat session on port 8100 and a whiteboard session on
 * port 8102, each given one channel. initialize must come before destroy, because destroy releases
 * the ports that initialize creates. The static helpers read a server, port and type from an
 * argument array, and each falls back to a default when its flag is absent.
 */
package webflow.modules.demo.collab;

import SharedData.Session;
import SharedData.SessionFactory;
import SharedData.SharedDataException;

import java.io.IOException;
import java.net.InetAddress;

import webflow.backend.MetaModule;
import webflow.backend.Module;

public class ChatWBServer2 implements ChatDebugFlags, Module {

  static private Stringobj sessionName;
  IntPort chatport, wbport;
  ChatClient client;
  WhiteBoardClient wbclient;
  Session chatSession, wbSession;

  public MetaModule initialize() {

    MetaModule metaModule = new MetaModule("ChatUser");
    wbport = new IntPort();
    metaModule.putPortID(wbport.getPortID());
    chatport = new IntPort();
    metaModule.putPortID(chatport.getPortID());
    return metaModule;
  }

  public void run() {
    client = null;
    wbclient = null;
    chatSession = null;
    wbSession = null;

    String WBSERVER = null;

    String cSessionName = new String("ChatSession");
    String wbSessionName = new String("WBSession");
    try {
       WBSERVER = InetAddress.getLocalHost().getHostName();
    }
    catch (IOException ioe) {}
    int WBPORT = 8102;
    int CPORT = 8100;
    String WBTYPE = "socket";

    // both sessions live on the local host, on different ports
    String url = "coll://" + WBSERVER + ":" + CPORT + "/" + WBTYPE + "/Session/" + cSessionName;
    String wbURL = "coll://" + WBSERVER + ":" + WBPORT + "/" + WBTYPE + "/Session/" + wbSessionName;


    // If either session or channel creation throws, the remaining steps are skipped and only
    // Done.. is printed, so the chat session can exist without the whiteboard one.
    try {

      // create the chat session.
      chatSession = SessionFactory.createSession(url);
      System.out.println("chat session created..");
      System.out.println(url);
      chatSession.createChannel("ChatChannel", true);
      System.out.println("chat channel created..");

      // Create the wb session.
      wbSession = SessionFactory.createSession(wbURL);
      System.out.println("wb session created...");
      System.out.println(wbURL);
      wbSession.createChannel("WBChannel", true);
      System.out.println("wb channel created...");

      System.out.println("Setup and bound ChatWBServer...");

    }
    catch (SharedDataException sde) {
      System.out.println("Done..");
    }
  }

  public void destroy() {
     chatport.destroyPort();
     wbport.destroyPort();
  }

  public void stop() {
  }

  //-----------------------------------------------------------------------------------//
  private static String getHost(String[] cmd) {
    String host = "stard";
    int nCmd = cmd.length;

    for (int i = 0; i < nCmd; i++) {
      // The pre-increment moves to the value after the flag; if the flag is the last argument, the
      // index reaches the end, the test fails and the default is returned.
      if (cmd[i].equals("-server") && ++i < nCmd) {
        return cmd[i];
      } 
    }
    return host;
  }
  //-----------------------------------------------------------------------------------//
  private static int getPort(String[] cmd) {
    int port = 4461;
    int nCmd = cmd.length;

    for (int i = 0; i < nCmd; i++) {
      if (cmd[i].equals("-port") && ++i < nCmd) {
        // A non-numeric value after -port makes parseInt throw NumberFormatException rather than
        // fall back to 4461.
        return (Integer.parseInt(cmd[i]));
      } 
    }
    return port;
  }
  //-----------------------------------------------------------------------------------//
  private static String getType(String[] cmd) {
    String type = "socket";
    int nCmd = cmd.length;

    for (int i = 0; i < nCmd; i++) {
      if (cmd[i].equals("-type") && ++i < nCmd) {
        return cmd[i];
      } 
    }
    return type;
  }
  //-----------------------------------------------------------------------------------//

}
