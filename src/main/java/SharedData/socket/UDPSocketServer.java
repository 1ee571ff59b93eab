package SharedData.socket;

import SharedData.Channel;
import SharedData.Session;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

//
// UDPSocketServer
//
// This is a threaded socket server.  This object receives UDP
// packets and constructs an UDPChannelServerThread to handle
// each UDP packet.
//
class UDPSocketServer extends SocketServer {

    /**
     * Each server binds its own port, one for each unreliable channel.
     */
    public UDPSocketServer(Session session, Channel channel, int port)
    {
        try {
	    if (dsock == null)
		dsock = new DatagramSocket(port);
	}
	catch(Exception ex) {
	    System.out.println("UDPSocketServer: exception " + ex);
	}
	this.session = session;
	this.channel = channel;
	this.port = port;
	
    }

    /**
     * Each datagram gets a fresh 8192-byte buffer and its own handler thread, so handlers never
     * share buffer contents. DatagramSocket.receive truncates longer datagrams. It ends when the
     * socket is closed.
     */
    public void run() {

        while (dsock != null && !dsock.isClosed()) {
	    DatagramPacket packet = new DatagramPacket(
	        new byte[UDP_BUF_SIZE], UDP_BUF_SIZE);
	    UDPChannelServerThread myUDPChannelServerThread = null;
	    Thread thread = null;
	    try {
		dsock.receive(packet);
		myUDPChannelServerThread =
		    new UDPChannelServerThread(session, channel, packet);
		thread = new Thread(myUDPChannelServerThread);
		thread.start();
	    }
	    catch(Exception ex) {
		System.out.println("UDPSocketServer: run: exception " + ex);
	    }
	}
    }

    void close() {
	if (dsock != null)
	    dsock.close();
    }

    private DatagramSocket dsock = null;

    private Session session = null;
    private Channel channel = null;
}
