/*
 * Relays the address of one action point to a remote HPF filter over a socket, for use as a
 * pipeline module. initialize fetches a config over HTTP, reads an executable name and the
 * filter's port from it, then creates one data port and registers its ID with the returned
 * MetaModule. run must follow initialize. It waits for a SockData host/port pair, retries the
 * filter connection until one succeeds, and sends an int command and the host and port strings. It
 * then sends a second int command and reads back an int and a string. destroy closes any open
 * connection and then destroys the data ports.
 */
package webflow.modules.demo.HPF;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import webflow.backend.DataPort;
import webflow.backend.ImgPort;
import webflow.backend.MetaModule;
import webflow.backend.Module;
import webflow.backend.SockData;
import webflow.backend.connection;
import webflow.backend.recv_module;
import webflow.backend.send_module;
import webflow.modules.demo.image.Filter;

public class HPFsc97wftest5 implements Module{

    ImgPort imgport, imgport1, imgport2;
    ServerSocket    listener;
    Socket aSocket;
    String hostName;
    int portNumber;
    Process p;
    Runtime r;
    DataPort dataport[];
    connection Conn;
    send_module send_mod;
    recv_module recmod;
    DataInputStream dis;
    String exeName;
    int NumActionPts;
    int hpfPort;
    int KillHPF, ContrHPF;
    String conffile;


    public MetaModule initialize()
    {
	MetaModule module = new MetaModule("HPF Module");
	try
	  {
	    // Get parameters from the system config file
	    
	    URL RunConfig = new URL("http://hpf-server.example:3333/VPL-html/wftest5.config");
	    // Keeps only the path portion of the config URL.
	    conffile = RunConfig.getFile();
	    
	    dis =  new DataInputStream(RunConfig.openStream());
	    
	 
	    
	    // The first line is the executable name and the second the filter port. A non-numeric
	    // second line throws NumberFormatException, which neither catch handles, so initialize
	    // then ends without returning the module.
	    exeName = dis.readLine();
	    String val = dis.readLine();
	    System.out.println("VALLLL = " + val);
	    hpfPort = Integer.parseInt(val);
	    System.out.println("HELLLLLOOOO Port num = " + hpfPort);
	    
	    // Fixed at one action point, so run and destroy each loop over a single data port.
	    NumActionPts = 1;
	    dataport = new DataPort[ NumActionPts];

	    // initialize data ports
	    for (int i = 0; i < NumActionPts; i++)
	      {
		dataport[i] = new DataPort();
		module.putPortID(dataport[i].getPortID());
	      }

	  }
	catch(MalformedURLException e)
	  {
	    System.out.println(e);
	  }
	catch(IOException e)
	  {
	    System.out.println(e);
	  }
	
	
	return module;
    }

    public void run()
    {
	boolean connect = false;
	// Room for three entries, but only the first NumActionPts slots are filled and forwarded.
	SockData data[] = new SockData[3];
	try
	  {

	    // If initialize failed before NumActionPts was set, it stays 0. This loop and the send
	    // loop then do nothing, and the still-null dataport array is never touched.
	    for (int i = 0; i < NumActionPts; i++)
	      {
		// Receive Host Name & Port Num from Action Points
		data[i] = (SockData)dataport[i].receive();
		System.out.println("HOST NAME = " + data[i].hostname);
		System.out.println("PORT NUM = " + data[i].PortNum);
	      }
	    
	    // Make a connection with filter
	    while(!connect)
	      {
		// Each failed attempt only logs and loops again with no pause, so run stays here until the
		// filter accepts on hpfPort.
		try
		  {
		    System.out.println("HPF PORT = " + hpfPort);
		    Conn = new connection("hpf-server.example", hpfPort, true);
		    connect=true;
		  }
		catch(IOException e)
		  {
		    System.out.println(e);
		    connect = false;
		  }
	      }
	    System.out.println("Got conn");
	    
	    // Make a send & receive module
	    send_mod = new send_module(Conn);
	    recmod = new recv_module(Conn);
	    System.out.println("Going for conn");
	    
	    // Send command 41 to the filter
	    send_mod.send_int(41);
	    System.out.println("Sent int");
	    System.out.println("sent config file");
	    
	    // Send the HostName & PortNum to the filter
	    for (int j = 0; j < NumActionPts; j++)
	      {
		String tempHost, tempPort;
		tempHost = data[j].hostname;
		tempPort = data[j].PortNum;
		
		System.out.println("DATA = " + tempHost+tempPort);
		// Each action point goes out as two strings, host then port, in the order the ports were
		// read.
		send_mod.send_String(tempHost);
		send_mod.send_String(tempPort);
	      }
	    
	    
	    // Receive a Signal from Filter
	    send_mod.send_int(16);
	    // The reply is an int followed by a string; a connection closed before both arrive ends in
	    // the EOFException handler below.
	    int ContrHPF = recmod.recv_int();
	    System.out.println("CONT " + ContrHPF);
	    String conStr = recmod.recv_String().toString();
	    System.out.println("SCON" + conStr);
	    System.out.println("EVERYTHING GONE ");

      }
    catch(EOFException e)
      {
	System.out.println("Exceptionnnn eof");
	System.out.println(e);
      }
    catch(IOException e)
      {
	System.out.println("Exceptionnnn IO");
	System.out.println(e);
      }
  }

    public void send()
    {
	
    }


    public void destroy()
    {
      System.out.println("Status = " + KillHPF);
      try 
	{
	  String s_url;
	    s_url = new String("http://hpf-server.example:3333/cgi-bin/kill.pl?");
	    s_url = s_url + "demo_";
	    URL Kill = new URL(s_url);
	    
	    // Conn is still null if run never connected, so the close is skipped.
	    if (Conn != null)
		Conn.close_connection();
	}
      catch(MalformedURLException e)
	{
	  System.out.println(e);
	}
      catch(IOException e)
	{
	  System.out.println(e);
	}
	// Placed after the try so the ports are destroyed even when closing the connection throws.
	for (int i = 0; i < NumActionPts; i++)
	  {
	    // destroy data port
	    dataport[i].destroyPort();
	  }
    }
    
    public void stop()
    {
    }
    
    public static void main(String[] args)
    {
	// Exercises an image Filter's initialize and destroy rather than this module's.
	Filter f = new Filter();
	f.initialize();
	f.destroy();
	
    }
    
}
