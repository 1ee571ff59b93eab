package SharedData.socket;

/**
 * A connection to the ClientServer of a socketClient at host:port.
 */
class ClientProxy extends TCPSocketThread {

    private socketClient client;
    private String name;

    ClientProxy(socketClient client, String name, String host, int port) {
	super(host, port);
	this.client = client;
	this.name = name;
    }
}
