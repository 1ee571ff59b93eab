/*
 * Runs as a standalone program that creates the image-tool session and its two channels,
 * ImageToolChannel and ChChannel. The host, port and transport type come from -server, -port and
 * -type arguments, with defaults where a flag is absent. These three values and the fixed session
 * name form the session key. A SharedDataException during setup is printed rather than rethrown.
 */
package webflow.modules.demo.collab;

import SharedData.Session;
import SharedData.SessionFactory;
import SharedData.SharedDataException;

public class ImageToolServer implements ImageToolDebugFlags
{
	private static String sessionName = "ImageToolSession";
	//Create a session and its channels
	public static void main(String []argv)
	{
 		Session session;
		String host;
		int port;
		String type;

		port = 0;
		host = null;
		type = null;
		
		host = getHost(argv);
		port = getPort(argv);
		type = getType(argv);
		
		String sessionKey = "coll://" + host + ":" + port + "/" + type + "/Session/" + sessionName;
		
               try
                {
			//create the session
			session = SessionFactory.createSession(sessionKey);
			//create one channel.
			session.createChannel("ImageToolChannel",true);
			//create one channel.
			session.createChannel("ChChannel",true);
			System.out.println("Setup and bound ImageTool server.");
                }
               catch(SharedDataException e)
                {
		System.out.println("ImageToolServer: main: shared data exception: "+e);
		}

        }
	/**
	 * Scans for the first -server that has a following argument and returns that argument,
	 * otherwise the default host.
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
	 * Defaults to 4461, unlike the fixed 8500 used by ImageServer1; a non-numeric value after
	 * -port throws NumberFormatException.
	 */
	private static int getPort(String []argv)
	{
		int i, lim, port = 4461;

		lim = argv.length;

		for (i = 0; i < lim; ++i){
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

	/**
	 * Returns the value after -type, or socket when the flag is absent or is the last argument.
	 */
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
