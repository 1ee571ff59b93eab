package webflow.modules.demo.collab;

import SharedData.Session;
import SharedData.SessionFactory;
import SharedData.SharedDataException;

import java.io.IOException;
import java.net.InetAddress;

import webflow.backend.MetaModule;
import webflow.backend.Module;

public class ChatWBServer1 implements  ChatDebugFlags, Module{
 
   private static Stringobj sessionName;
      
    IntPort cp;
    IntPort cw;
 	
   	
  ChatClient client;
  WhiteBoardClient wbclient;
  Session chatSession;
  Session wbSession;
     

    public MetaModule  initialize(){

       // Registers two IntPorts, cw first, so the MetaModule lists cw before cp.
       MetaModule md = new MetaModule("WBUser");
       
       cw = new IntPort();
       md.putPortID(cw.getPortID());  
       cp = new IntPort();
       md.putPortID(cp.getPortID());  
       return  md ;

   }
     
   public void run(){

      String hostName;
      String localName = "ChatWBServer1";
      String WBLocalName = "WBServer1";
      client = null;
      wbclient = null;
      wbSession = null;
      hostName = null;
      int port = 0;
      String type = null;
      
      int wbport = 0;
      String wbtype = null;
      
      // Create the Whiteboard Session name
      String sessionName1 = new String("WBSession");

      //Get the name of the local host for the url to the naming server.
      try {
	hostName = InetAddress.getLocalHost().getHostName();
      } catch (IOException ioe) {
	// Could not find the getLocalHost.
      }
      port = 8102; //Hard-coding this for now.
      wbport = 8600;
      type = "socket";

      // destroy rebuilds this URL independently. Host, 8102, socket and WBSession must stay in
      // step with it.
      String sessionUrl = new String("coll://" +hostName+ ":" + port + "/" + 
				     type + "/Session/" +
				     sessionName1);
      try
	{      
	  // Create the new Sesion
	  String channelName = "WBChannel";
	  wbSession = SessionFactory.createSession(sessionUrl);
	  System.out.println("WBsession successfully created at " + sessionUrl);
	  System.out.println(sessionUrl);

	  System.out.println("Setup and bound Whiteboard server.");

	  //Define the unique channel name and create the channel.
	  boolean ordered = true; // Set up an ordered channel.
	  // Ordered delivery keeps whiteboard updates in the order they were sent.
	  wbSession.createChannel(channelName, ordered);   
	  System.out.println("WBChannel successfully created...");
	} catch (SharedDataException e) {
	  System.out.println("Done..");         
	}
    }
	

  
    public  void destroy(){

	 System.out.println("inside WBServer1's destroy method...");

	 String hostName;
	 hostName = null;
	 int port = 0;
	 String type = null;
	 String localName = "WBServer1";
      	    
	 try {
	    hostName = InetAddress.getLocalHost().getHostName();
              } catch (IOException ioe) {
            // Could not find the getLocalHost.
        }
	    // Port, type and session name must match run(), or deleteSession addresses a different
	    // URL.
	    port = 8102; //Hard-coding this for now.
	    type = "socket";

	    //The whiteboard session is known under the common name "WBSession"
	    String sessionUrl = new String("coll://" +hostName+ ":" + port + "/" + 
				     type + "/Session/" +
				     "WBSession");			
	  //Destroy the ports created....

	    cp. destroyPort();
	    // Ports are released before the delete is tried, so they are gone even if deletion fails.
	    cw. destroyPort();


	  try
	      {
	      
	      SessionFactory.deleteSession(sessionUrl);
		
	
	  } catch (SharedDataException e) {
	  
	}
	  
    }

    
       
  /**
   * Returns the argument after "-server". A trailing flag with no value falls back to the default.
   */
  private static String  getHost(String [] args)
  { String host = "stard";
    int i, len = args.length;

    // Find if the user wants to define the host.
    for (i=0; i< len; i++)
      {if (args[i].equals("-server")) 
	  if (++i < len)  return args[i];
      }

    return host;
  }

  
 
  /**
   * Releases nothing; ports and session persist until destroy.
   */
  public void stop(){

  }
  
  private static int getPort(String [] args)
  { int port = 4461;
    int i, len = args.length;

    // Find if the user wants to define the port.
    for (i=0; i< len; i++)
      {if (args[i].equals("-port")) 
	  if (++i < len)  return Integer.parseInt(args[i]);
      }

    return port;
  }

  /**
   * Returns the argument after "-type", else "socket".
   */
  private static String getType(String [] args)
  { String type = "socket";
    int i, len = args.length;

    // Find if the user wants to define the type.
    for (i=0; i< len; i++)
      {if (args[i].equals("-type")) 
	  if (++i < len)  return args[i];
      }

    return type;
  }

  
}
