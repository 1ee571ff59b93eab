/*
 * Base for module ports: each constructed port registers itself with ConnectionManager under its
 * concrete class name and keeps the returned ID, a socket is attached later through
 * receiveConnection, and destroyPort deregisters it.
 */
package webflow.backend;

import java.net.Socket;

public abstract class Port 
{
    ID portID = null;
    String childName = null;
    private Socket s= null;
    String ioType;
    String dType;
    
    public Port ()
    { 
      childName = getClass().getName();
      portID = ConnectionManager.registerPort (this, childName);
    }

    public Port(String name) {
		this();
		dType="UNKNOWN";
    }
    
    public Port(String name, String type) {
		this();
    }
    public String getIOType() {
	  return ioType;
    }
    public String getDataType() {
	return dType;
    }
    public final synchronized void receiveConnection (Socket s)
    {
	this.s = s;
    }

    public final synchronized ID getPortID ()
    {
	return portID;
    }

    public abstract void send(Object d);
    public abstract Object receive();
    
    public final Socket getSocket ()
    {
	return s;
    }
    
    /** Waits until the port is connected, and gives its socket. */
    Socket awaitConnection ()
    {
	Socket sock;
	// Polls every 50 ms with no timeout; interrupts are swallowed, so the wait continues until a
	// socket is attached.
	while ((sock = getSocket ()) == null)
	    {
		try
		    {
			Thread.sleep (50);
		    }
		catch (InterruptedException e)
		    {
		    }
	    }
	return sock;
    }

    /** Closes a broken connection, so that receive waits for a new one. */
    void dropConnection ()
    {
	Socket sock = getSocket ();
	// Clearing the field before closing makes awaitConnection block again instead of returning the
	// dead socket.
	receiveConnection (null);
	try
	    {
		if (sock != null)
		    sock.close ();
	    }
	catch (java.io.IOException e)
	    {
	    }
    }

    public final void destroyPort ()
    {
	ConnectionManager.deRegisterPort (portID);
    }
}
