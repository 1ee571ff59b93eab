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

//module to start hpf filters
public class HPF3 implements Module
{

  //*************************DECLARATION OF VARIABLES*****************
  ImgPort  imgport,imgport1,imgport2; //image port variables
  ServerSocket listener;              // socket to listen for incoming connections
  Socket aSocket;                     //socket for contacting server
  String hostName;                    //hostname
  int portNumber;                     //portnumber
  Process p;                          //to spawn the process
  Runtime r;                          //to create runtime process

  /**
   * One port per action point. This count also sets how many host and port pairs run() sends, and
   * run() stores them in a three-slot array, so it must stay at most 3.
   */
  DataPort[] dataport;            //create the data port variable
  connection Conn;
  send_module send_mod;
  recv_module recmod;
  DataInputStream dis;
  String exeName;
  int NumActionPts;
  int hpfPort, KillHPF,ContrHPF;
  String conffile;

  //*********************END OF DECLARATION OF VARIABLES**************

  //function to initialize all the variables
  public MetaModule initialize()
  {
    // The config file's first line is the executable name and its second line is the decimal
    // server port.
    MetaModule meta = new MetaModule("HPF Module");

    String hpfStr;

    //open config file
    try
    {
      URL nameURL = new URL("http://hpfhost.example:3333/VPL-html/hpf3.config");

      conffile = nameURL.getFile();

      dis = new DataInputStream(nameURL.openStream());

      //read the filename to start
      exeName = dis.readLine();
      hpfStr = dis.readLine();


      System.out.println("VALLLL = "+hpfStr);

      hpfPort = (Integer.parseInt(hpfStr));

      System.out.println("HELLLLLOOOO Port num = "+hpfPort);

      //initialize the numactionpoints
      NumActionPts = 3;

      //create those number of action points
      dataport = new DataPort[NumActionPts];

      //create those number of ports
      for(int m = 0; m < NumActionPts; ++m)
      {
       dataport[m] = new DataPort();

       //put the port ids in the meta module
       meta.putPortID( dataport[m].getPortID() );
      }

      return meta;
    }
    catch(MalformedURLException e)
    {
      System.out.println(e);
    }
    catch(IOException e)
    {
      System.out.println(e);
    }
    // After a caught exception the same meta is returned, holding only the port IDs added before
    // the failure, possibly none.
    return meta;
  }

  //function to run the process
  public void run()
  {
   int m;
   int flag = 0;
   SockData[] socketdata;




   socketdata = new SockData[3] ;



    try
    {
      // Ports are read in index order, all before the connection is opened. Each must deliver a
      // SockData, or the cast throws.
      for( m = 0; m < NumActionPts; ++m)
      {
       socketdata[m] = (SockData)dataport[m].receive();
       System.out.println("HOST NAME = "+socketdata[m].hostname );
       System.out.println("PORT NUM = "+socketdata[m].PortNum);



       }


      // Retries at once and without limit until an attempt throws no IOException.
      while(flag == 0)
      {
       try
       {
        System.out.println("HPF PORT = "+hpfPort);
        Conn = new connection("hpfhost.example",hpfPort,true);
        flag = 1;
       }
       catch(IOException e)
       {
        System.out.println(e);
        flag = 0;
       }
      }

     System.out.println("Got conn");
     send_mod = new send_module(Conn);
     recmod   = new recv_module(Conn);


     System.out.println("Going for conn");

      // The send order is fixed: int 41, then each port's host and port strings by index, then int
      // 16. Three action points fill every slot: 41, h0, p0, h1, p1, h2, p2, 16.
      send_mod.send_int(41);
      System.out.println("Sent int");

      System.out.println("sent config file");


      for(m = 0; m < NumActionPts; ++m)
      {
        String tempStr1,tempStr2;


        tempStr1 = socketdata[m].hostname;
        tempStr2 = socketdata[m].PortNum;




        System.out.println("DATA = "+tempStr1+tempStr2);

        send_mod.send_String(tempStr1);
        send_mod.send_String(tempStr2);


      }
      send_mod.send_int(16);

      //get the cont values
      int contInt;
      String stat2;
      // The reply is read as an int, then a string, after all sends.
      contInt = recmod.recv_int();

      System.out.println("CONT "+contInt);

      //get the status values
      stat2 = (recmod.recv_String()).toString();
      System.out.println("SCON"+stat2);

      System.out.println("EVERYTHING GONE ");

     }// end of try

    catch(EOFException e)
    {
     System.out.println("Exceptionnnn eof");
     System.out.println(e);
     return;
    }
    catch(IOException e)
    {
     System.out.println("Exceptionnnn IO");
     System.out.println(e);
     return;
    }
  }

  public void send(){}

    //destroy function
  public void destroy()
  {
     System.out.println("Status = "+KillHPF);
     int l;


     try
     {

      URL nameURL = new URL("http://hpfhost.example:3333/cgi-bin/kill.pl?demo_");

      // An IOException from closing is caught, so the ports below are destroyed either way.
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

    //destroy the ports
    for(l = 0; l < NumActionPts; ++l)
      dataport[l].destroyPort();


  }

  public void stop(){}

  public static void main(String a[])
  {
   Filter newobj = new Filter();

   newobj.initialize();

   newobj.destroy();
  }
}
