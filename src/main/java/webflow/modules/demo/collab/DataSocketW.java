/*
 * Notification client for a WhiteBoardUserA: after the module's first int arrives, the connected
 * socket itself is handed to wb_connect. A second int is then awaited before the socket closes and
 * the user is destroyed.
 */
package webflow.modules.demo.collab;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class DataSocketW implements Runnable {
  private Thread runner;
  Socket socket;
  DataInputStream dis;
  DataOutputStream dos;
  int flag;
  WhiteBoardUserA object;
  String data[];

  public DataSocketW(String host, int port, WhiteBoardUserA object) {
    try {
      socket = new Socket(host, port);
      dis = new DataInputStream(socket.getInputStream());
      dos = new DataOutputStream(socket.getOutputStream());
      this.object = object;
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
      // Unlike DataSocket, there is no button call here; the user gets the open socket, which this
      // thread closes after the second int.
      object.wb_connect(socket);
      System.out.println("ButtonEnabled" + flag);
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
