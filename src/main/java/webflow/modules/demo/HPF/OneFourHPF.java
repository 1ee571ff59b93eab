/*
 * Passes three action-point addresses to a remote HPF filter, for use as a pipeline module.
 * initialize creates three data ports, then fetches a config over HTTP holding an executable name,
 * a port and a count, and prints a run-script query built from them. run must follow initialize.
 * It reads a SockData from each of the three ports, retries the filter connection until one
 * succeeds, and sends an int command and the config file name. It then sends the three host/port
 * pairs and a second int command, and reads an int and a string reply. destroy closes any open
 * connection and destroys all three ports.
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

public class OneFourHPF implements Module{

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


    public MetaModule initialize()
    {
	MetaModule module = new MetaModule("HPF Module");
	// The ports are made before the config fetch, so they exist for run and destroy even when that
	// fetch fails.
	dataport = new DataPort[3];

	// initialize data ports
	for (int i = 2; i >= 0; i--)
	  {
	    dataport[i] = new DataPort();
	    module.putPortID(dataport[i].getPortID());
	  }

	try
	  {
	    // Get parameters from the system config file
 
	    URL RunConfig = new URL("http://hpf-server.example:3333/webflow/gauss.config");
	    
	    dis =  new DataInputStream(RunConfig.openStream());
	    
	 
	    
	    exeName = dis.readLine();
	    String val = dis.readLine();
	    System.out.println("VALLLL = " + val);
	    hpfPort = Integer.parseInt(val);
	    System.out.println("HELLLLLOOOO Port num = " + hpfPort);
	    // readInt takes four raw bytes after the second text line, not a third text line; fewer
	    // bytes raise EOFException, which is logged by the IOException handler. run and destroy
	    // use a fixed count of three instead.
	    NumActionPts = dis.readInt();
	    
	     
	    // Joins exeName, hpfPort and a literal 3 with '?' separators. For exeName "a.out" and port
	    // 5000 the query part ends runHPF.pl?a.out?5000?3.
	    String hpfURL = new String("http://hpf-server.example:3333/cgi-bin/runHPF.pl?");
	    hpfURL = hpfURL+exeName;
	    hpfURL = hpfURL + "?";
	    hpfURL = hpfURL + hpfPort;
	    hpfURL = hpfURL + "?";
	    hpfURL = hpfURL + "3";
	    System.out.println(hpfURL);
	    
	    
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
	SockData data[] = new SockData[3];
	try
	  {

	    // Blocks on each port in turn, so a slow port 0 delays reading ports 1 and 2.
	    for (int i = 0; i < 3; i++)
	      {
		// Receive Host Name & Port Num from Action Points
		data[i] = (SockData)dataport[i].receive();
		System.out.println("HOST NAME = " + data[i].hostname);
		System.out.println("PORT NUM = " + data[i].PortNum);
	      }

	    for (int j = 0; j < 100; j++)
	      ;
	    
	    // Make a connection with filter
	    System.out.println("Going for conn");
	    // Retries with no delay after each IOException until the filter accepts on hpfPort.
	    while(!connect)
	      {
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
	    
	    //Send the config file name to the filter
	    send_mod.send_int(41);
	    System.out.println("Sent int");
	    // The config file name follows the first command as a string, before any host/port pair.
	    send_mod.send_String("gauss.config");
	    System.out.println("sent config file");
	    
	    // Send the HostName & PortNum to the filter
	    for (int j = 0; j < 3; j++)
	      {
		String tempHost, tempPort;
		tempHost = data[j].hostname;
		tempPort = data[j].PortNum;
		
		System.out.println("DATA = " + tempHost+tempPort);
		// Host then port for each of the three points, in port index order 0 to 2.
		send_mod.send_String(tempHost);
		send_mod.send_String(tempPort);
	      }
	    
	    
	    // Receive a Signal from Filter
	    send_mod.send_int(16);
	    // An early close while reading this reply lands in the EOFException handler.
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
	    
	    // Conn stays null when run never connected, so the close is skipped.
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
	
	// All three entries exist once initialize has run, since they are created before the config
	// fetch that may fail.
	for (int i = 0; i < 3; i++)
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
	Filter f = new Filter();
	f.initialize();
	f.destroy();
	
    }
    
}
