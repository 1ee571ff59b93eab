/*
 * Builds a module with a single data port. It reads an executable name and a server port from a
 * configuration file fetched over HTTP. run takes one host/port pair from that port, connects to
 * the server with retries and sends 41, the pair and 16, then reads back an int and a string.
 * initialize has to run first, since it sets NumActionPts, hpfPort and the dataport array that run
 * and destroy use. destroy closes the connection if run made one and releases the port.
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

public class HPFsc973D implements Module {
	
	ImgPort imgport;
	ImgPort imgport1,imgport2;
	ServerSocket listener;
	
	Socket aSocket;
	String hostName;
	int portNumber;
	
	
	Process p;
	Runtime r;
	
	/**
	 * Holds NumActionPts ports; run reads them and destroy releases them over the same index
	 * range.
	 */
	DataPort[] dataport;
	/**
	 * Null unless run's connect succeeded; destroy checks before closing.
	 */
	connection Conn;
	send_module send_mod;
	recv_module recmod;
	
	DataInputStream dis;
        
        String exeName;
        /**
         * Set to 1 in initialize after the config is parsed; remains 0 if parsing throws earlier,
         * which makes run and destroy skip their port loops.
         */
        int NumActionPts;
        /**
         * Port parsed from the second config line.
         */
        int hpfPort;
        int KillHPF, ContrHPF;
        /**
         * Path part of the config URL, here /VPL-html/3D.config.
         */
        String conffile;


	// gets the data from the configuration file
        public MetaModule initialize() {
                
            MetaModule metamod = new MetaModule("HPF Module");

            try{

                URL confURL= new URL("http://hpfserver.example:3333/VPL-html/3D.config");
                conffile = confURL.getFile();
                
                dis = new DataInputStream(confURL.openStream());

                // First config line is the executable name; the next is the port as text.
                exeName = dis.readLine();

                String hpfPortVal = dis.readLine();
                System.out.println("VALLLL = "+hpfPortVal);
                // A non-numeric or absent line makes parseInt throw NumberFormatException, which
                // is unchecked and not among the catches, so it leaves initialize.
                hpfPort=Integer.parseInt(hpfPortVal);
                System.out.println("HELLLLLOOOO Port num = "+hpfPort);

                

                 // number of action points is hard-coded
                 NumActionPts=1;
            
            //Creating dataport objects for each Action Point
            dataport = new DataPort[NumActionPts];
            // With one action point, one port is created and its ID registered.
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

        // Returned after success or any caught failure, with no port registered if the read failed
        // before the loop.
        return metamod;       
    }




public void run()
{
    // Three slots, though with one action point only s_data[0] is filled and sent.
    SockData[] s_data = new SockData[3];
    int flag =0;
    try{

        for(int i=0; i < NumActionPts; i++)
        {
            // The cast needs the port to deliver a SockData; anything else throws
            // ClassCastException, not caught here.
            s_data[i] = (SockData)dataport[i].receive();
            System.out.println("HOST NAME = "+s_data[i].hostname);
            System.out.println("PORT NUM = "+s_data[i].PortNum);
        }





        // retry until the HPF server accepts the connection
        while(flag==0)
        {
            try{
                 System.out.println("HPF PORT = "+hpfPort);
                 // Only IOException triggers another attempt, immediately and without limit, so
                 // run waits here until the server accepts.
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
                // Stream order: 41, then host and port strings for the one action point, then 16.
                // Any change shifts what the other end reads after it.
                send_mod.send_int(41);

                System.out.println("Sent int");
                

                System.out.println("sent config file");
                for(int i=0;i<NumActionPts;i++)
                {
                    String hostname = s_data[i].hostname;
                    String hostport = s_data[i].PortNum;
                    System.out.println("DATA = "+hostname+hostport);
                    send_mod.send_String(hostname);
                    send_mod.send_String(hostport);
                }

                 send_mod.send_int(16);
                // The reply is read only after 16 is sent; an early end of stream throws
                // EOFException, caught before the general IOException.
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
         * Closes Conn only if run set it, then destroys the NumActionPts ports, here one.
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
