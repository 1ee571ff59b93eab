/*
 * Links a plotframe3dsp window with a plotfilter3dsp module over one TCP connection and carries
 * pairs of ints. Which end an object serves depends on its constructor. The module end's thread
 * reads pairs in a loop: id 1 goes to filt.setbval and id 2 to filt.setval. The frame end writes
 * pairs with send, and its thread waits for the closing int. Each constructor starts the thread
 * only after the fields it uses are set.
 */
package webflow.modules.demo.image;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;



public class FilterSocket3dsp implements Runnable
{
  Socket socket;
  private Thread runner;
  plotfilter3dsp filt;
  plotframe3dsp pframe;
  boolean bool;
  DataOutputStream dos;
  DataInputStream dis;
  int Pt,bvalue;

  /**
   * Frame side: opens the connection. Its thread only waits for one closing int. If the
   * connection fails the streams stay null: the thread disposes the frame without waiting and
   * send sends nothing.
   */
  public FilterSocket3dsp(String hostName,int portNumber, plotframe3dsp p)
  {
    pframe = p;
    try
      {
	socket = new Socket(hostName,portNumber);
	dos = new DataOutputStream(socket.getOutputStream());
	dis = new DataInputStream(socket.getInputStream());
      }catch(IOException e){System.out.println(e);}
    // A null filt marks the frame end, and run branches on it.
    filt = null;
    start();

  }
  /**
   * Module side: takes an already-accepted socket. The input stream is opened later, in run.
   */
  public FilterSocket3dsp(Socket sock, plotfilter3dsp afil)
  {
    filt = afil;
    socket = sock;
    start();
  }
  public void start()
  {
    // A second start while runner is set creates no second reader.
    if(runner == null)
      {
        runner = new Thread(this);
        runner.start();
      }
  }
  public void run()
  {
    if(filt != null)
      {
        try
          {
            dis = new DataInputStream( socket.getInputStream());
          }catch(IOException e)
            {
              System.out.println(e);
            }
        while(true)
          {
            try
              {
		// button id followed by its value
        	bvalue                          =dis.readInt();
        	Pt                              =dis.readInt();
		// An id other than 1 or 2 has its value read and dropped, so the stream stays aligned on
		// pairs.
		if(bvalue == 1)
		  filt.setbval(Pt);
		else if(bvalue == 2)
		    filt.setval(Pt);

              } catch(IOException i){System.out.println(i); return;}

            
          }
      }
    else //filt = null
      {
	try
	  {
	    if(dis != null) dis.readInt();

	  } catch(IOException i){System.out.println(i);}
	pframe.dispose();
      }
  }
  public void send(int bvalue,int Pt)
  {
    // Without a connection, send returns and writes nothing.
    if(dos == null) return;
    try
      {
	// The id is written before the value, the same order the module end reads them in.
	dos.writeInt(bvalue);
	dos.writeInt(Pt);
      }
    catch(IOException e)
      {
	System.out.println(e);
      }
  }
  public void stop()
  {
    if(runner != null)
      {
        // runner is set to null so start can run again. The socket is closed only if a thread
        // existed.
        runner.stop();
        runner = null;
        try
          {
            socket.close();
          } catch(IOException i){System.out.println(i);}
      }
  }
}
