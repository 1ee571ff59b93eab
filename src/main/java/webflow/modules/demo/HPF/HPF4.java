/*
 * Builds a module with four data ports. It reads an executable name and a server port from a
 * configuration file on a web server at port 8080. In run it gathers a host/port pair from each
 * port, connects to the HPF server on that port and writes the pairs between two int markers
 * before reading a reply int and string. The field setup from initialize (NumActionPts, hpfPort,
 * dataport) is what run and destroy depend on, so initialize has to come first. destroy closes the
 * connection if run opened it and releases each port.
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

public class HPF4 implements Module {
	
	ImgPort imgport;
	ImgPort imgport1,imgport2;
	ServerSocket listener;
	
	Socket aSocket;
	String hostName;
	int portNumber;
	
	
	Process p;
	Runtime r;
	
	/**
	 * Holds NumActionPts ports, indexed the same way in initialize, run and destroy.
	 */
	DataPort[] dataport;
	/**
	 * Null until run connects; destroy skips closing it in that case.
	 */
	connection Conn;
	send_module send_mod;
	recv_module recmod;
	
	DataInputStream dis;
        
        String exeName;
        /**
         * Set to 4 in initialize, after the config lines are read; it stays 0 if that read throws
         * first.
         */
        int NumActionPts;
        /**
         * Server port taken from the config's second line.
         */
        int hpfPort;
        int KillHPF, ContrHPF;
        /**
         * Path part of the config URL, here /gauss.config.
         */
        String conffile;


	// gets the data from the configuration file
        public MetaModule initialize() {
                
            MetaModule metamod = new MetaModule("HPF Module");

            try{

                URL confURL= new URL("http://hpfserver.example:8080/gauss.config");
                conffile = confURL.getFile();
                
                // The stream is read as two text lines: executable name, then port number.
                dis = new DataInputStream(confURL.openStream());

                exeName = dis.readLine();

                String hpfPortVal = dis.readLine();
                System.out.println("VALLLL = "+hpfPortVal);
                // NumberFormatException from a bad or missing port line is unchecked and not
                // caught below, so it propagates out of initialize.
                hpfPort=Integer.parseInt(hpfPortVal);
                System.out.println("HELLLLLOOOO Port num = "+hpfPort);

                // number of action points is hard-coded
            	NumActionPts=4;
            
                  //Creating dataport objects for each Action Point
                  dataport = new DataPort[NumActionPts];
                  // Port IDs are registered in index order 0 to 3, the same order run reads and
                  // sends them.
                  for(int i=0;i<NumActionPts;i++){
                            dataport[i] = new DataPort();
                        metamod.putPortID(dataport[i].getPortID());
                }
                // Normal exit; the return after the catch blocks is reached only when a caught
                // exception occurred, and then possibly with no ports registered.
                return metamod;
            
        }

        catch(MalformedURLException e2)
        {
            System.out.println(e2);
        }
        catch(IOException e1)
        {
            System.out.println(e1);
        }

        return metamod;       
    }




public void run()
{
    // Sized from NumActionPts, so with 4 action points all four slots are filled.
    SockData[] s_data = new SockData[NumActionPts];
    int flag =0;
    try{

        for(int i=0; i < NumActionPts; i++)
        {
            // Each received object must be a SockData, or the cast throws ClassCastException,
            // which is not handled here.
            s_data[i] = (SockData)dataport[i].receive();
            System.out.println("HOST NAME = "+s_data[i].hostname);
            System.out.println("PORT NUM = "+s_data[i].PortNum);
        }





        // retry until the HPF server accepts the connection
        while(flag==0)
        {
            try{
                 System.out.println("HPF PORT = "+hpfPort);
                 // Only IOException is retried and attempts follow each other with no delay, so
                 // this blocks until the server accepts.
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
                // Stream order: 41, then host and port strings for each action point, then 16.
                // Every later read on the other end depends on this order.
                send_mod.send_int(41);

                System.out.println("Sent int");
               
                

                System.out.println("sent config file");
                // With four action points this writes eight strings: host0, port0, host1, port1
                // and so on up to port3.
                for(int i=0;i<NumActionPts;i++)
                {
                    String hostname = s_data[i].hostname;
                    String hostport = s_data[i].PortNum;
                    System.out.println("DATA = "+hostname+hostport);
                    send_mod.send_String(hostname);
                    send_mod.send_String(hostport);
                }

                 send_mod.send_int(16);
                 
                // Read only after the closing 16; a stream that ends early raises EOFException,
                // caught ahead of the general IOException.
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
         * Safe to call whether or not run connected, since Conn is closed only when non-null; then
         * each of the NumActionPts ports is destroyed.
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
