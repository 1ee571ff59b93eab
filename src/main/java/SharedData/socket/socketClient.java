/*
 * Socket-based Client with a name, whose authenticate returns null and whose clientChanged does
 * nothing. The synchronized _createProxy and _createServer set the name and connection type, then
 * build a ClientProxy to a remote host in cc or a ClientServer on a local port in cs.
 */
package SharedData.socket;

import SharedData.Client;
import SharedData.ClientEvent;

public class socketClient extends socketSharedDataObject
implements Client {

    public socketClient() {
    }

    public socketClient(String name) {
	this.name = name;
    }

    public String getName() {
        return name;
    }

    public String authenticate(String authenticationLevel) {
	return null;
    }

    public void clientChanged(ClientEvent e) {
    }

    synchronized void _createProxy(String name, String connectType, String host, int port)
    {
	this.name = name;
	this.connectType= connectType;
	cc = new ClientProxy(this, name, host, port);
	System.out.println("New Client Proxy object with host"+host);
    }

    synchronized void
    _createServer(String name, String protocol, String url, int port) {
	this.name = name;
	this.connectType= protocol;
	cs = new ClientServer(this, name, port);
    }

    private String name;
    ClientServer cs;
    ClientProxy cc;
}
