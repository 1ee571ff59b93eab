/*
 * Builds a module with three data ports, created and registered before any configuration is read.
 * It reads the executable name from a configuration file, fixes the server port at 3338 and
 * assembles a request URL from these values and fixed client hosts and ports. run receives a
 * host/port pair from each port in reverse index order, connects to the server and sends 41, a
 * config file name, the three pairs and 16, then reads an int and a string back. destroy closes
 * the connection if present and always releases exactly three ports.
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

public class HPFModule implements Module {

        
	ImgPort imgport;
	ImgPort imgport1,imgport2;
	ServerSocket listener;
	
	Socket aSocket;
	String hostName;
	int portNumber;
	
	
	Process p;
	Runtime r;
	
	/**
	 * Three ports, created in initialize before the config read, so the array is set even when
	 * that read fails.
	 */
	DataPort[] dataport;
	connection Conn;
	send_module send_mod;
	recv_module recmod;
	
	DataInputStream dis;
        
        String exeName;
        int NumActionPts;
        int hpfPort;
        /**
         * KillHPF is only printed in destroy.
         */
        int KillHPF, ContrHPF;



	// gets the data from the configuration file
        public MetaModule initialize() {
                
            MetaModule metamod = new MetaModule("HPF Module");

             // Fixed at three ports; run and destroy also use 3 directly rather than NumActionPts.
             dataport = new DataPort[3];


            // Ports are built from index 2 down to 0, so their IDs are registered with the
            // MetaModule in the order 2, 1, 0.
            for(int i= 2;i>=0;i--)
            {
                dataport[i] = new DataPort();
                metamod.putPortID(dataport[i].getPortID());
             }

        try{

                URL confURL= new URL("http://hpfserver.example:3333/webflow/gauss.config");
                dis = new DataInputStream(confURL.openStream());

                // The first line of the config is the executable name.
                exeName = dis.readLine();

                String hpfPortVal = dis.readLine();
                System.out.println("VALLLL = "+hpfPortVal);
                // The second line is read and printed but not used; the port is fixed at 3338.
                hpfPort=3338;
                System.out.println("HELLLLLOOOO Port num = "+hpfPort);

                // readInt takes the next four bytes as a big-endian binary int, not a text line;
                // on a short stream it throws EOFException, caught below as an IOException.
                NumActionPts=dis.readInt();
                                
             String perform = "http://hpfserver.example:3333/cgi-bin/runHPF.pl?";

             // The query joins fields with '+'. For example, with exeName "prog" it becomes
             // runHPF.pl?prog+3338+clienthost.example+5060+clienthost.example+5061+2.
             perform = perform + exeName;
             perform = perform + "+";
             perform = perform + hpfPort;
             perform = perform + "+clienthost.example+5060+clienthost.example+5061+2";              // hosts and ports are hard-coded
             System.out.println(perform);
             URL urlString = new URL(perform);
                
            }
             catch(MalformedURLException e2)
             {
                 System.out.println(e2);
              }
             catch(IOException e1)
             {
                 System.out.println(e1);
             }

            // Reached on success and after any caught failure; port IDs are registered either way,
            // since that happens before the try.
            return metamod;
        }




public void run()
{
    SockData[] s_data = new SockData[3];
    int flag =0;
    try{

        for(int i=2; i >= 0; i--)
        {
            // Slot 2-i reverses the order: port 2 fills s_data[0], port 1 fills s_data[1] and port
            // 0 fills s_data[2], matching the ID registration order from initialize.
            s_data[2-i] = (SockData)dataport[i].receive();
            System.out.println("HOST NAME = "+s_data[2-i].hostname);
            System.out.println("PORT NUM = "+s_data[2-i].PortNum);
        }

         

      // short busy wait before connecting
      for(int ii=0;ii<100;ii++)
      {
      }





        System.out.println("Going for conn");

        flag =0;

        // retry until the HPF server accepts the connection
        while(flag==0)
        {
            try{
                 System.out.println("HPF PORT = "+hpfPort);
                 // Only IOException is retried, with no pause, so run stays here until the server
                 // accepts.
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
                // Stream order: 41, the config name string, three host/port string pairs, then 16.
                // Any change to this sequence shifts each field the other end reads afterwards.
                send_mod.send_int(41);

                System.out.println("Sent int");
                send_mod.send_String("gauss.config");

                System.out.println("sent config file");
                // Pairs go out in s_data order, which is port 2, then 1, then 0.
                for(int i=0;i<3;i++)
                {
                    String hostname = s_data[i].hostname;
                    String hostport = s_data[i].PortNum;
                    System.out.println("DATA = "+hostname+hostport);
                    send_mod.send_String(hostname);
                    send_mod.send_String(hostport);
                }

                 send_mod.send_int(16);
                // The reply is awaited only after 16; an early end of stream is an EOFException
                // and is caught first.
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
         * Conn is closed only if run connected. All three ports are released regardless, since
         * initialize always creates them.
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
            for (int i = 0; i < 3; i++)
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
