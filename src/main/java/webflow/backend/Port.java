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
		dType="UNKNOWN";
    }
    
    public Port(String name, String type) {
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
    
    public final void destroyPort ()
    {
	ConnectionManager.deRegisterPort (portID);
    }
}
