/*
 * Carries three-int settings from an HSBParam dialog to an HSVfilter module over one TCP
 * connection. Each object serves one end, chosen by its constructor. On the module end, the thread
 * reads H, S and V in a loop and passes each triple to filt.setval. On the dialog end, send writes
 * triples and the thread waits for the closing int. Both constructors call start last, after every
 * field the thread reads has been set. stop ends the thread and closes the socket.
 */
package webflow.modules.demo.image;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class FilterSocket implements Runnable
{
  Socket socket;
  private Thread runner;
  HSVfilter filt;
  HSBParam param;
  boolean bool;
  DataOutputStream dos;
  DataInputStream dis;
  int H,S,V;
  /**
   * Dialog side: connects to the module's host and port. Its thread only waits for the closing
   * int. If the connection fails the streams stay null: the thread disposes the dialog without
   * waiting and send sends nothing.
   */
  public FilterSocket(String hostName,int portNumber, HSBParam p)
  {
    param = p;
    try
      {
	socket = new Socket(hostName,portNumber);
	dos = new DataOutputStream(socket.getOutputStream());
	dis = new DataInputStream(socket.getInputStream());
      }catch(IOException e){System.out.println(e);}
    // filt stays null on this end; run checks it to decide which role to play.
    filt = null;
    start();

  }
  /**
   * Module side: the socket arrives already connected. dos and dis are not set here; run opens its
   * own input stream.
   */
  public FilterSocket(Socket sock, HSVfilter afil)
  {
    filt = afil;
    socket = sock;
    start();
  }
  public void start()
  {
    // While a thread is held, start does nothing, so one object never has two readers on the
    // socket.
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
	System.out.println("Getting Stream");
        try
          {
            dis = new DataInputStream( socket.getInputStream());
          }catch(IOException e)
            {
              System.out.println(e);
            }
	System.out.println("going Into Loop");	
        while(true)
          {
	    System.out.println("In loop");
            try
              {
	
		System.out.println("READING VALUES");
		
        	// Each readInt blocks until four bytes arrive. The order H, S, V must match the order
        	// in send.
        	H=dis.readInt();
                S						=dis.readInt();
                V						=dis.readInt();
		
		System.out.println("READ VALUES");
		
		// setval is called on this socket thread, not on the module's own thread.
		filt.setval(H,S,V);

              } catch(IOException i){System.out.println(i); return;}
	
          }
      }
    else //filt = null
      {
	try
	  {
	    if(dis != null) dis.readInt();

	  } catch(IOException i){System.out.println(i);}
	param.dispose();
      }
  }
  public void send(int H,int S,int V)
  {
    // With no connection, values are dropped quietly.
    if(dos == null) return;
    try
      {
	System.out.println("WRITING VALUES");
	dos.writeInt(H);
	dos.writeInt(S);
	dos.writeInt(V);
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
        // runner is cleared so that a later start can make a fresh thread. The socket is closed
        // only when a thread was held.
        runner.stop();
        runner = null;
        try
          {
            socket.close();
          } catch(IOException i){System.out.println(i);}
      }
  }
}
