package webflow.modules.demo.collab;

import SharedData.Naming;
import SharedData.Session;
import SharedData.SessionFactory;
import SharedData.SharedDataException;

import java.io.IOException;
import java.net.InetAddress;

import webflow.backend.MetaModule;
import webflow.backend.Module;

public class ChatServer1 implements  ChatDebugFlags, Module{
 
   private static Stringobj sessionName;

      Naming nm;
      ChatPort cp1,cp2;
      ChatClient client;
      Session chatSession;

    public MetaModule  initialize(){

       // Two ChatPorts are registered, cp2 first, so the MetaModule lists cp2 before cp1.
       MetaModule md = new MetaModule("ChatUser");
       cp2 = new ChatPort();
       md.putPortID(cp2.getPortID());  
       cp1 = new ChatPort();
       md.putPortID(cp1.getPortID());  
       return  md ;

   }
     
   public void run(){

      String hostName;
      String localName = "ChatServer1";
      client = null;
      chatSession = null;
      hostName = null;
      int port = 0;
      String type = null;
      
      //Get the name of the local host for the url to the naming server.
      try {
	hostName = InetAddress.getLocalHost().getHostName();
      } catch (IOException ioe) {
	// Could not find the getLocalHost.
      }
      port = 8100; //Hard-coding this for now.
      type = "socket";

      //Bind the chat session to a common, well known name.  This name
      // is set to the string "ChatSession"
      sessionName = new Stringobj(2);
      sessionName.setstr("ChatSession",0);

      String sessionUrl = new String("coll://" +hostName+ ":" + port + "/" + 
				     type + "/Session/" +
				     sessionName.getstr(0));
					  
      try
	{
	  // Create the new Sesion
	  String channelName = "ChatChannel";
	  chatSession = SessionFactory.createSession(sessionUrl);

	  System.out.println("Setup and bound Chat server.");

	  //Define the unique channel name and create the channel.
	  boolean ordered = true; // Set up a "chat" type of channel.
	  // Ordered delivery keeps chat lines in the order they were sent.
	  chatSession.createChannel(channelName, ordered);   
	} catch (SharedDataException e) {
	  System.out.println("Done.. ");
	}


  }

  
    public  void destroy(){

	 System.out.println("inside chatserver1's destroy method...");

	 String hostName;
	 hostName = null;
	 int port = 0;
	 String type = null;
	 String localName = "ChatServer1";
      
	    
	 try {
	    hostName = InetAddress.getLocalHost().getHostName();
              } catch (IOException ioe) {
            // Could not find the getLocalHost.
        }
	    // Port, type and session name must match run(), or deleteSession addresses a different
	    // URL.
	    port = 8100; //Hard-coding this for now.
	    type = "socket";

	    //The chat session is known under the common name "ChatSession"
	    String sessionUrl = new String("coll://" +hostName+ ":" + port + "/" + 
				     type + "/Session/" +
				     "ChatSession");
					  
            //Destroy the ports created....

	    cp1. destroyPort();
	    // Ports are released before the delete is tried, so they are gone even if deletion fails.
	    cp2. destroyPort();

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
