package SharedData.socket;

import SharedData.Session;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.DatagramPacket;
import java.util.StringTokenizer;

/**
 * Client side of an unreliable channel: a UDP socket that sends to the channel's UDP server and
 * receives the channel's data. Datagrams are laid out as UDPPacketParser reads them. run hands
 * the data to SessionProxyMessage and queues replies for _write.
 */
class UDPChannelProxyThread extends UDPSocketThread {

    private Session session;

    UDPChannelProxyThread(Session session, String host, int port) {
	super(host, port);
	this.session = session;
    }

    synchronized String _write(String waitCommand, String message, byte[] data, int length) {
	String reply = null;
	try {
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    DataOutputStream out = new DataOutputStream(bytes);
	    out.writeInt(length);
	    out.writeUTF(message);
	    if (length != 0)
		out.write(data, 0, length);
	    dsock.send(new DatagramPacket(bytes.toByteArray(), bytes.size(), address, port));
	    if (waitCommand != null)
		while (!(reply = getMessage()).startsWith(waitCommand))
		    ;
	}
	catch (Exception e) {
	    System.out.println("UDPChannelProxyThread: _write: exception " + e);
	}
	return reply;
    }

    public void run() {
	String message;
	while ((message = getSocketMessage()) != null) {
	    if (!message.startsWith(T_Version)) {
		putMessage(message);
		continue;
	    }
	    StringTokenizer tokens = new StringTokenizer(message, T_Sep, false);
	    if (validMessageHeader(tokens) != null)
		new SessionProxyMessage(session, this, data).handleMessage(tokens);
	}
    }
}
