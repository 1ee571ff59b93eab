/*
 * Client end of a module's notification socket for a ChatUserA: the constructor connects and
 * starts a thread that waits for the first int, enables the user's button, waits for the second
 * int, closes the socket and then destroys the user. destroy is also reached when a read fails.
 */
package webflow.modules.demo.collab;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class DataSocket implements Runnable {
  private Thread runner;
  Socket socket;
  DataInputStream dis;
  DataOutputStream dos;
  int flag;
  ChatUserA object;
  String data[];

  public DataSocket(String host, int port, ChatUserA object) {
    try {
      socket = new Socket(host, port);
      dis = new DataInputStream(socket.getInputStream());
      dos = new DataOutputStream(socket.getOutputStream());
      this.object = object;
      // If connecting fails, the thread is never started.
      start();
    }
    catch(IOException ioe) {
    }
  }

  public void start() {
    if (runner == null) {
      runner = new Thread(this);
      runner.start();
    }
  }

  public void stop() {
    if (runner != null) {
      runner.stop();
      runner = null;
    }
  }

  public void run() {
    try{
      System.out.println("Got data");
      flag = dis.readInt();
      System.out.println("ButtonEnabled" + flag);
      object.enable_but();
      flag = dis.readInt();
      socket.close();
    }
    catch (IOException ioe){
    }
    object.destroy();
  }

  public int getflag() {
    return flag;
  }

}
