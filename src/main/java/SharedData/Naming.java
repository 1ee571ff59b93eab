/*
 * Static registry front end mapping URL strings to registry operations. Each public method parses
 * the URL with URLString, throws INVALID_URL when its status is false, then takes the Naming for
 * the URL's host from a shared, lazily built table and forwards to that Naming's proxy, passing
 * the Naming, the parsed URL and the raw string. Each cached Naming holds one AbstractNamingProxy
 * loaded by class name from the connection type and initialised at REGISTRY_PORT. list() gathers
 * names from every host cached so far.
 */
package SharedData;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class Naming extends SharedDataObject {
    public static final int REGISTRY_PORT = 4562;

    /**
     * Host name to Naming; null until the first getRegistryConnection call, and keyed by host
     * alone, so a later call for the same host reuses the first proxy created whatever connection
     * type it names.
     */
    private static Hashtable connections = null;
    /**
     * Set once in the constructor; every registry call made through this Naming goes through it.
     */
    public AbstractNamingProxy po;    
     
    /**
     * If the proxy class cannot be loaded or initialised, the exception is printed and INVALID_URL
     * is thrown, so no Naming without a proxy is cached.
     */
    private Naming(String host, int port, String connectionType) throws SharedDataException {
     	try {
	    // For connection type T this loads SharedData.T.NamingProxy, which needs a public
	    // no-argument constructor and must implement AbstractNamingProxy, or the cast fails inside
	    // the try.
	    String className = "SharedData." + connectionType + ".NamingProxy";	    		    
	    System.out.println("className variable is " +className);
	    po = (AbstractNamingProxy)Class.forName(className).newInstance();			
	    po.initProxy(host, port);			
	}
	catch(Exception c) {
	    System.out.println("Naming_Debug: constructor exception " +c);
	    throw new SharedDataException(SharedDataException.INVALID_URL);
	}
    }

    public static void bind(String Url, Object o) throws SharedDataException {

	  URLString us = new URLString(Url);

      if (us.getStatus()) {
        Naming name = getRegistryConnection(us.getHost(),us.getConnectionType());
        // Errors from the proxy pass straight to the caller.
        name.po.bind(name, us,Url,o);
      }
      else
        throw new  SharedDataException(SharedDataException.INVALID_URL);
	    
	}

    public static void rebind(String Url, Object o) throws SharedDataException {

	  URLString us = new URLString(Url);
	
	  if (us.getStatus()) {
        Naming name = getRegistryConnection(us.getHost(),us.getConnectionType());
        name.po.rebind(name,us,Url,o);
      }
	  else
        throw new  SharedDataException(SharedDataException.INVALID_URL);
	    
	}

	public static void unbind(String Url, Object o) throws SharedDataException {

	  URLString us = new URLString(Url);

      if (us.getStatus()) {
	    Naming name = getRegistryConnection(us.getHost(),us.getConnectionType());
	    name.po.unbind(name,us,Url,o);
	  }
	  else
	    throw new SharedDataException(SharedDataException.INVALID_URL);
	    
	}

	public static Object lookup(String Url) throws SharedDataException {
	    System.out.println("Inside Naming's lookup method and the name variable is "+Url);
	    
	    URLString us = new URLString(Url);
	    
	    System.out.println("url string in naming's lookup method created "+us);

   	    Object o = null;
	    
	    if (us.getStatus()) {
	    	System.out.println("Inside lookup - urlstring-getstatus method");
	    	String host = us.getHost();
	    	System.out.println("host in getstatus "+host);
	    	
	    	String connectionType = us.getConnectionType();
	    	System.out.println("connection type in getstatus method "+connectionType);
	        
	    	Naming name = getRegistryConnection(host,connectionType);    	
	    	
	    	System.out.println("After getRegistryConnection... "+name);

	    	// If the proxy returns null, lookup returns null rather than throwing.
	    	o = name.po.lookup(name, us,Url);
	    	
	    	System.out.println("After naming.po.lookup");
	    }
	    else {	    
	    	throw new SharedDataException(SharedDataException.INVALID_URL);
	    }
	    return o;	    
	}

	public static String[] list() throws SharedDataException {
		int length = 0;
		Vector v = new Vector();
		String[] c = null;
		
		if (connections == null) // nothing bound or looked up yet
			return new String[0];
		Enumeration n = connections.elements();
		while( n.hasMoreElements()) {
	    	Naming name = (Naming)(n.nextElement());
	    	// An exception from any one host aborts the whole listing.
	    	String[] b = name.po.list(name);
	    	for (int i = 0; i < b.length; i++) //copies String to Vector
				v.addElement(b[i]);
	    	length = length + b.length;  //adds the lengths together
			}
		// Example: hosts returning 2 and 3 names give a 5-element array, ordered by the
		// Hashtable's enumeration, which is not fixed.
		c = new String[length]; //creates a new string array with length
		v.copyInto(c); //copyinto moves v into string array
		return c; //returns all the information to client.
	}

	private static Naming getRegistryConnection(String host, String connectionType) throws SharedDataException {
		Naming p = null;

		if (connections == null) {

			connections = new Hashtable();
			System.out.println("New hashtable for maintaining reco of all server connections in registry created");
		}

		if ((p = (Naming)connections.get (host))== null){
	    	// The port is always REGISTRY_PORT here, whatever the URL holds.
	    	p = new Naming(host, REGISTRY_PORT, connectionType);      
	    	connections.put(host, p);
			System.out.println("HOST " + host + ' ' + "mapped to value " + p + ' ' + "in the hashtable");
		}
		return p; //return the object that is mapped to that name...
    }
}
