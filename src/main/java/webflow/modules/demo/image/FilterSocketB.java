/*
 * Passes a single percent value per update from a BrightParam dialog to a BrightFilter module over
 * one TCP connection. The object's role follows from its constructor. The module end's thread
 * reads one int at a time and calls filt.setval with it, until an IOException ends the loop. The
 * dialog end sends values with send, while its thread waits for one closing int before disposing
 * the dialog. Both constructors start the thread as their last step.
 */
package webflow.modules.demo.image;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class FilterSocketB implements Runnable
{
  Socket socket;
  private Thread runner;
  BrightFilter filt;
  BrightParam param;
  boolean bool;
  DataOutputStream dos;
  DataInputStream dis;
  int percent;
  /**
   * Dialog side: connects to the module. Its thread only waits for the closing int. If the
   * connection fails the streams stay null: the thread disposes the dialog without waiting and
   * send sends nothing.
   */
  public FilterSocketB(String hostName,int portNumber, BrightParam p)
  {
    param = p;
    try
      {
	socket = new Socket(hostName,portNumber);
	dos = new DataOutputStream(socket.getOutputStream());
	dis = new DataInputStream(socket.getInputStream());
      }catch(IOException e){System.out.println(e);}
    // filt is null only on the dialog end, and run uses that to pick its branch.
    filt = null;
    start();

  }
  /**
   * Module side: wraps a connected socket. The reading stream is opened in run, not here.
   */
  public FilterSocketB(Socket sock, BrightFilter afil)
  {
    filt = afil;
    socket = sock;
    start();
  }
  public void start()
  {
    // start makes a thread only when none is held, so at most one reader exists at a time.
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
		
        	// One int is one update. A read error such as a closed connection leaves the thread by
        	// the return.
        	percent                          =dis.readInt();
		System.out.println("READ VALUES");
		
		// setval runs on this socket thread.
		filt.setval(percent);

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
  public void send(int percent)
  {
    // Values are dropped when the connection could not be made.
    if(dos == null) return;
    try
      {
	System.out.println("WRITING VALUES");
	dos.writeInt(percent);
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
        // Clearing runner lets start create a new thread later. The socket is closed only when a
        // thread was running.
        runner.stop();
        runner = null;
        try
          {
            socket.close();
          } catch(IOException i){System.out.println(i);}
      }
  }
}
