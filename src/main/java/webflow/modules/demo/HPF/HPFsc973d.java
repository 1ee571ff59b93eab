/*
 * Connects a workflow module to a remote HPF server. initialize reads an executable name and a
 * server port from a config file fetched over HTTP, and opens one data port. run takes host and
 * port details from that port, connects, and forwards them. destroy closes the connection and the
 * port, so the calls must come in the order initialize, run, destroy.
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

public class HPFsc973d implements Module
{
    ImgPort imgport1 ;
    ImgPort imgport2 ;
    ImgPort imgport;

    ServerSocket listener;
    Socket aSocket;
    String hostName;
    int  portNumber;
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
    int KillHPF;
    int ContrHPF;
    String conffile;
    
    public MetaModule initialize()
    {
	// Each data port created below adds its ID to this description, which is returned even when
	// reading the config fails.
	MetaModule info = new MetaModule("HPF Module");
	try 
	{
	    URL u = new URL("http://hpfserver.example:3333/VPL-html/3d.config");
	    conffile = u.getFile();
	    dis = new DataInputStream(u.openStream());
	    // The config's first line is the executable name and its second the server port; a missing
	    // or non-numeric second line makes parseInt throw NumberFormatException, which neither
	    // catch below handles.
	    exeName = dis.readLine();
	    String val = dis.readLine();
	    System.out.println("VALLLL = "+val);
	    hpfPort = Integer.parseInt(val);

	    System.out.println("HELLLLLOOOO Port num = "+hpfPort);
	    // Set only after the config was read, so on an IOException it stays 0 and destroy's loop
	    // never touches the unallocated dataport array.
	    NumActionPts=1;
   
	    dataport = new DataPort[NumActionPts];
	    for(int i = 0;i<NumActionPts;i++)
	    {
		dataport[i] =  new DataPort();
		info.putPortID(dataport[i].getPortID());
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
	return info;
    }

    public void run()
    {
	// One SockData per data port, so NumActionPts must stay at most 3.
	SockData data[] = new SockData[3] ;
	int connect=0;
	try
	{
	    for(int j=0;j<NumActionPts;j++)
	    {
		data[j] = (SockData) dataport[j].receive();
		System.out.println("HOST NAME = "+data[j].hostname);
		System.out.println("PORT NUM = "+ data[j].PortNum);
	    }
  
	    // keep retrying until the HPF server accepts the connection
	    while(connect==0)
	    {
		try
		{  	
		    System.out.println("HPF PORT = "+hpfPort);
		    // A failed attempt is printed and retried at once with no pause, so run does not go on
		    // until the server accepts.
		    Conn = new connection("hpfserver.example",hpfPort,true);
		    connect=1;
		}
		catch(IOException e1)
		{
		    System.out.println(e1);
		    connect=0;
		}
	    }
	       
	    System.out.println("Got conn");

	    send_mod = new send_module(Conn);
	    recmod =  new recv_module(Conn);
	    System.out.println("Going for conn");
  
	    // The server receives 41, then a host and a port string per data port, then 16; with one
	    // port that is 41, host, port, 16.
	    send_mod.send_int(41);
	    System.out.println("Sent int");
	    System.out.println("sent config file");
	  
	    for(int k=0;k<NumActionPts;k++)
	    {
		String HOST  = data[k].hostname;
		String PORT  = data[k].PortNum;
		System.out.println("DATA = "+HOST+PORT);
		send_mod.send_String (HOST);
		send_mod.send_String (PORT);
	    }
	  
	    send_mod.send_int(16);
  
	    // The reply is an int followed by a string, both only logged.
	    int cont = recmod.recv_int();
	    System.out.println("CONT "+cont);
	    String Scontinue = recmod.recv_String().toString();
	    System.out.println("SCON"+Scontinue);
      
	    System.out.println("EVERYTHING GONE ");
	}
	catch(EOFException e)
	{
	    // EOFException is a subclass of IOException, so its catch has to come first.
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
	System.out.println("Status = "+KillHPF);
	try
	{
	    URL u = new URL("http://hpfserver.example:3333/cgi-bin/kill.pl?demo_");

	    // Conn is set only by run, once it has connected.
	    if (Conn != null)
		Conn.close_connection();
	}
	catch(MalformedURLException e1)
	{
	    System.out.println(e1);
	}
	catch(IOException e1)
	{
	    System.out.println(e1);
	}
	// Releases every data port that initialize created.
	for(int i = 0;i<NumActionPts;i++)
	{
	    dataport[i].destroyPort();
	}
    }

    public void stop()
    {
    }
  
    public static void main(String args[]) 
    {
	// Exercises a Filter's initialize and destroy; no method of this class runs here.
	Filter f = new Filter();
	f.initialize();
	f.destroy(); 
    }
}
