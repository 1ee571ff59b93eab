/*
 * Declares two image ports for the module and hosts the shared image-tool session with its image
 * and chat channels. initialize must come before destroy, because destroy uses both ports that
 * initialize creates. run builds a session key from the local host name with port 8500 and type
 * socket, then creates the session and two channels on it. destroy rebuilds the same key to delete
 * that session. The static argument helpers repeat the parsing in ImageToolServer.
 */
package webflow.modules.demo.collab;

import SharedData.Session;
import SharedData.SessionFactory;
import SharedData.SharedDataException;

import java.io.IOException;
import java.net.InetAddress;

import webflow.backend.MetaModule;
import webflow.backend.Module;

public class ImageServer1 implements ImageToolDebugFlags,Module
{
	ImgPort imgport1,imgport2;

	public MetaModule initialize()
	{
		MetaModule module=new MetaModule("ImGUser");
		
		// imgport2 is created and registered before imgport1, so its ID is put on the module
		// first.
		imgport2=new ImgPort();module.putPortID(imgport2.getPortID());
		imgport1=new ImgPort();module.putPortID(imgport1.getPortID());
	  
		return module;
	
	}
	private static String sessionName = "ImageToolSession";
	//Create a session and its channels
	public void run()
	{
		String host = null;
		try{
			host = InetAddress.getLocalHost().getHostName();
		}catch(IOException e){}

		String sessionKey = "coll://" + host + ":" 
			+ 8500 + "/" + "socket" + "/Session/" + sessionName;
		
                try{

			Session session = SessionFactory.createSession(sessionKey);
                        // Both channels are created with the same true flag that the standalone
                        // ImageToolServer uses.
                        session.createChannel("ImageToolChannel",true);
                        session.createChannel("ChChannel",true);
			System.out.println("Setup and bound ImageTool server.");
		}
                catch(SharedDataException e)
		{
             		System.out.println("Done..");
		}
      	}

	public void stop()
	{
	}

	public void destroy(){
	System.out.println("inside imageserver1's destroy method..");
        String host = null;
	try{
		host = InetAddress.getLocalHost().getHostName();
        }catch(IOException e){}

	// Same key as in run, so that deleteSession targets the session run created.
	String sessionKey = "coll://" + host + ":" 
		+ 8500 + "/" + "socket" + "/Session/" + sessionName;
		
	imgport1.destroyPort();
	imgport2.destroyPort();
        try{
	SessionFactory.deleteSession(sessionKey);
        }catch(SharedDataException e)
        {
	}
	
	}

	/**
	 * Returns the argument after the first -server that has a next argument, otherwise the default
	 * host; a trailing -server with nothing after it falls back to the default.
	 */
	private static String getHost(String []argv)
      	{
 		int i = 0;
		int lim = argv.length;
		String host = "collab-host.example";

		for (i = 0; i < lim; ++i)
		{
			if (argv[i].equals("-server"))
			{
				if (++i < lim)
				{
					return argv[i];
     	 			}
			}
		}

		return host;
	}

	/**
	 * For the arguments -port 9000 this returns 9000; with no -port it returns 4461, and a
	 * non-numeric value throws NumberFormatException from parseInt.
	 */
	private static int getPort(String []argv)
	{
		int i, lim, port = 4461;

		lim = argv.length;

		for (i = 0; i < lim; ++i)
		{
			if (argv[i].equals("-port"))
			{
				if (++i < lim) 
				{
					return Integer.parseInt(argv[i]);
				}
			}
		}

		return port;
	}

	private static String getType(String []argv)
	{
		int i = 0;
		int lim = argv.length;
		String type = "socket";

		for (i = 0; i < lim; ++i){
			if (argv[i].equals("-type"))
			{
				if (++i < lim)
				{
					return argv[i];
				}
			}
		}

		return type;
	}
}
