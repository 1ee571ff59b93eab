/*
 * Base for UDP handler threads. The constructor opens a DatagramSocket on a system-chosen local
 * port and resolves the peer host, and getSocketMessage blocks for one datagram on that socket.
 */
package SharedData.socket;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

abstract class UDPSocketThread extends SocketThread {

   public UDPSocketThread(String host, int port) {
	try {
	    dsock = new DatagramSocket();
	    address=InetAddress.getByName(host);
	}
	catch(Exception ex) {
	    // If socket creation or the host lookup fails, dsock or address stays null and the error
	    // is only printed.
	    System.out.println("UDPSocketThread: exception " + ex);
	}
	this.host = host;
	this.port = port;
	messages = new Vector();
    }

    String getSocketMessage() {
	String message = null;
	UDPPacketParser pp = null;
	try {
	    byte[] buffer = new byte[UDP_BUF_SIZE];
	    DatagramPacket packet = new DatagramPacket(
	        buffer, buffer.length);
	    dsock.receive(packet);
	    pp = new UDPPacketParser(packet.getData(),
	    packet.getLength());
	    message = pp.getMessage();
	    // Each receive overwrites data, so it belongs to the latest message only.
	    data = pp.getData();
	}
	catch(Exception ex) {
	    System.out.println("UDPSocketThread: getSocketMessage - exception " + ex);
	}
	return (message);
    }

    protected DatagramSocket dsock;
    protected InetAddress address;
    protected byte[] data;
}
