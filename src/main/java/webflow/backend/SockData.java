package webflow.backend;

/**
 * A socket address handed from module to module over a DataPort.
 */
public class SockData
{
    public String hostname;
    public String PortNum;

    public SockData (String hostname, String PortNum)
    {
	this.hostname = hostname;
	this.PortNum = PortNum;
    }
}
