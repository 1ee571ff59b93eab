package webflow.backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * The socket address that a URL such as http://server/mm.txt publishes: its first line is the
 * host name, its second the port number.
 */
public class ServerAddress
{
    String hostName;
    int portNumber;

    public ServerAddress (String url) throws IOException
    {
	BufferedReader in = new BufferedReader (new InputStreamReader (new URL (url).openStream ()));
	try
	    {
		hostName = in.readLine ();
		String port = in.readLine ();
		if (hostName == null || port == null)
		    throw new IOException ("No address at " + url);
		portNumber = Integer.parseInt (port.trim ());
	    }
	catch (NumberFormatException e)
	    {
		throw new IOException ("No port number at " + url);
	    }
	finally
	    {
		in.close ();
	    }
    }

    public String getHostName ()
    {
	return hostName;
    }

    public int getPortNumber ()
    {
	return portNumber;
    }
}
