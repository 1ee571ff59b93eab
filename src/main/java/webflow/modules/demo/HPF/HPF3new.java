/*
 * Builds a module with two data ports. It reads an executable name and a server port from a
 * configuration file fetched over HTTP. In run it collects one host/port pair from each port and
 * forwards them to the HPF server over a socket connection. initialize must run first, because it
 * sets NumActionPts, hpfPort and the dataport array that run and destroy both loop over. run sends
 * an int, the host/port strings in port order and another int, then reads back an int and a
 * string; destroy closes the connection if one was made and tears down each port.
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

public class HPF3new implements Module {
	
	ImgPort imgport;
	ImgPort imgport1,imgport2;
	ServerSocket listener;
	
	Socket aSocket;
	String hostName;
	int portNumber;
	
	
	Process p;
	Runtime r;
	
	/**
	 * One port per action point, created in initialize; run reads from them and destroy releases
	 * them, both over indexes 0 to NumActionPts-1.
	 */
	DataPort[] dataport;
	/**
	 * Set by run once the server accepts; stays null if run never got that far, which is why
	 * destroy checks it.
	 */
	connection Conn;
	/**
	 * Writer and reader over Conn, built together right after the connection opens.
	 */
	send_module send_mod;
	recv_module recmod;
	
	DataInputStream dis;
        
        String exeName;
        /**
         * Zero until initialize reaches its assignment, so if the config read fails first, the
         * port loops in run and destroy do nothing.
         */
        int NumActionPts;
        /**
         * Parsed from the second line of the config file.
         */
        int hpfPort;
        int KillHPF, ContrHPF;
        /**
         * Path part of the config URL, here /VPL-html/new.config.
         */
        String conffile;


	// gets the data from the configuration file
        public MetaModule initialize() {
                
            MetaModule metamod = new MetaModule("HPF Module");

            try{

                // The config is read as text lines: first the executable name, then the port
                // number.
                URL confURL= new URL("http://hpfserver.example:3333/VPL-html/new.config");
                conffile = confURL.getFile();
                
                dis = new DataInputStream(confURL.openStream());

                exeName = dis.readLine();

                String hpfPortVal = dis.readLine();
                System.out.println("VALLLL = "+hpfPortVal);
                // A non-numeric line, or null when the file ends early, makes parseInt throw
                // NumberFormatException, which is not among the caught types and so leaves
                // initialize.
                hpfPort=Integer.parseInt(hpfPortVal);
                System.out.println("HELLLLLOOOO Port num = "+hpfPort);

                

                 // number of action points is hard-coded
                 NumActionPts=2;
            
            //Creating dataport objects for each Action Point
            dataport = new DataPort[NumActionPts];
            // Each port ID is registered with the MetaModule in index order, 0 then 1.
            for(int i=0;i<NumActionPts;i++){
                dataport[i] = new DataPort();
                metamod.putPortID(dataport[i].getPortID());
            }
            
        }
        catch(MalformedURLException e2)
        {
            System.out.println(e2);
        }
        catch(IOException e1)
        {
            System.out.println(e1);
        }

        // Failures above are only printed, and the MetaModule is still returned, but with no port
        // IDs if the read failed before the loop.
        return metamod;       
    }




public void run()
{
    // Sized 3 while only two action points exist here; only indexes below NumActionPts are filled
    // and read.
    SockData[] s_data = new SockData[3];
    int flag =0;
    try{

        for(int i=0; i < NumActionPts; i++)
        {
            // The cast assumes each port delivers a SockData; anything else throws
            // ClassCastException, which the catches below do not cover.
            s_data[i] = (SockData)dataport[i].receive();
            System.out.println("HOST NAME = "+s_data[i].hostname);
            System.out.println("PORT NUM = "+s_data[i].PortNum);
        }





        // retry until the HPF server accepts the connection
        while(flag==0)
        {
            try{
                 System.out.println("HPF PORT = "+hpfPort);
                 // Only IOException causes a retry, with no pause between attempts, so run stays
                 // in this loop as long as the server refuses.
                 Conn = new connection("hpfserver.example",hpfPort,true);
                 flag=1;
            }
            catch(IOException e11)
            {
                 System.out.println(e11);
                 flag =0;
             }
          }
        System.out.println("Got conn");
        send_mod = new send_module(Conn);
        recmod = new recv_module(Conn);

                System.out.println("Going for conn");
                // The sends form one ordered stream: 41, then two strings per action point, then
                // 16. Adding or removing a send shifts every field the other end reads after it.
                send_mod.send_int(41);

                System.out.println("Sent int");
                

                System.out.println("sent config file");
                // Pairs go out in port index order: port 0's host then port, then port 1's host
                // then port.
                for(int i=0;i<NumActionPts;i++)
                {
                    String hostname = s_data[i].hostname;
                    String hostport = s_data[i].PortNum;
                    System.out.println("DATA = "+hostname+hostport);
                    send_mod.send_String(hostname);
                    send_mod.send_String(hostport);
                }

                 send_mod.send_int(16);
                 
                // The reply is read only after 16 is sent. A closed stream surfaces as
                // EOFException, caught first below because it is a subclass of IOException.
                int cont = recmod.recv_int();

                System.out.println("CONT "+cont);
                
                String scon = recmod.recv_String().toString();

                System.out.println("SCON"+scon);
               
                 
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

 public void send(){
}
        /**
         * Works whether or not run connected: Conn is closed only if set, then each port created
         * by initialize is destroyed.
         */
        public void destroy() {
               
                System.out.println("Status = "+KillHPF);
            
            try{

                 URL urlString= new URL("http://hpfserver.example:3333/cgi-bin/kill.pl?demo_");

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
            for (int i = 0; i < NumActionPts; i++)
            {

                dataport[i].destroyPort();

            }
           

        }

        public void stop() {
        }

        /**
         * Calls initialize and destroy on a Filter, not on this class.
         */
        public static void main(String[] args) {

                Filter filter = new Filter();
                filter.initialize();
                filter.destroy();
        }

}
