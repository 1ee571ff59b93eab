/*
 * Accepts one connection on a given server socket and keeps reading host/port pairs from it. Each
 * pair is passed to the viewer and saved to a config file. The constructor starts the reader
 * thread at once. send writes an int back on that connection once it exists. stop ends the thread,
 * sends 0 and closes the sockets.
 */
package webflow.modules.demo.SciVis;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

public class SciVisInfoReader implements Runnable {

  Socket aSocket;
  
  DataInputStream dis;
  DataOutputStream dos;

	static final boolean DEBUG = true;

  private static final int CHUNK = 8192;

  ServerSocket listener;
  Thread runner;

  SciVisViewer viewer;

  boolean bool;
  
  public SciVisInfoReader(ServerSocket listener, SciVisViewer viewer)  {

	this.listener = listener;

	this.viewer = viewer;

	start();

   }

  
  public void start() {
      if(DEBUG)System.out.println("start() of SciVisInfoReader.java ");
      // Prevents a second reader thread if start is called again.
      if (runner == null) { 
      runner = new Thread(this);
      runner.start();
    }
      if(DEBUG)System.out.println("end of start() of SciVisInfoReader.java ");
  }

  public void run()
    {
      if(DEBUG)System.out.println("Getting Stream");

      boolean more_data = true;

      try{
	if(DEBUG)System.out.println(" I am waiting for Socket Connection ");
	// Blocks until a client connects; only this one connection is ever read.
	Socket sock = listener.accept();
	if(DEBUG)System.out.println(" I got the Socket Connection ");


	dis = new DataInputStream(sock.getInputStream());
	dos = new DataOutputStream(sock.getOutputStream());

	// Reads host/port pairs until the connection fails
	while (more_data){
	  // Each record is an int byte count, that many host-name bytes, then an int port; end of
	  // stream at the next record leaves the loop through the catch.
	  int len = dis.readInt();
	  if (DEBUG)System.out.println(" I got len as "+ len);
	  byte chars[] = readBytes(dis, len);
	  String SciVisHost = new String(chars);
	  if (DEBUG)System.out.println(" I got SciVisHost as "+ SciVisHost);
	    int SciVisPort = dis.readInt();
	    if (DEBUG)System.out.println(" I got SciVisPort as "+ SciVisPort);
	    if (viewer != null) {
		viewer.setSciVisHostName(SciVisHost);
		viewer.setSciVisPort(SciVisPort);

		// The file is truncated each time, so it holds only the latest pair: the host on one line,
		// then the port with no newline.
		writeToConfig(SciVisHost, SciVisPort, "SciVis.config");
	    
	    }
	}
      }
      catch (IOException ex) { 
	  System.out.println(ex);
      }
    }

    private static byte[] readBytes(DataInputStream in, int len) throws IOException {
	if (len < 0) throw new IOException("negative length: " + len);
	ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, CHUNK));
	byte chunk[] = new byte[Math.min(len, CHUNK)];
	int remaining = len;
	while (remaining > 0) {
	    int n = Math.min(remaining, chunk.length);
	    // readFully blocks until n bytes arrive and throws EOFException if the stream ends first.
	    in.readFully(chunk, 0, n);
	    buf.write(chunk, 0, n);
	    remaining -= n;
	}
	return buf.toByteArray();
    }

    void writeToConfig(String host, int port, String configFileName) {
	if (DEBUG) System.out.println(" I am in writeToConfig() in SciVisInfoReader.java ");
	try {
	    PrintStream ps = new PrintStream(new FileOutputStream(configFileName));
	    ps.println(host);
	    ps.print(port);
	    
	    ps.close();
	    if (DEBUG) System.out.println(" I wrote in writeToConfig() in SciVisInfoReader.java ");
	} catch(IOException ie) {
	    ie.printStackTrace();
	}
    }

     
   public void send(int value)
     {
       try {
	 System.out.println("WRITING VALUES");

	 // Before a client connects dos is null, so the value is dropped without error.
	 if(dos==null) 
	   return;
	 dos.writeInt(value);	 
       }
       catch(IOException  e) {
	 System.out.println(e);
       }
     };
   
  
  public void stop() {
    if(runner!=null) {
      runner.stop();
      runner=null;
    }
    send(0);
    try {
	if (aSocket != null) aSocket.close();
    }
    catch(IOException e) {System.out.println(e);}
    try {
      // Closing the listener makes any accept still waiting throw, which ends run through its
      // catch.
      listener.close(); //Close Listner
    }
    catch(IOException e) {System.out.println(e);}
  }
}
