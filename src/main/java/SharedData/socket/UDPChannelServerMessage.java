package SharedData.socket;

import SharedData.Channel;
import SharedData.Session;

import java.net.InetAddress;
import java.util.StringTokenizer;

/**
 * Handles one datagram that a client sent to the UDP server of an unreliable channel: J, by
 * which a client that joined the channel introduces the UDP socket that is to receive its data,
 * and SEN, the data sent on the channel, which the session server hands on.
 */
class UDPChannelServerMessage extends socketSharedDataObject {

    private UDPChannelServerThread thread;
    private Session session;
    private Channel channel;
    private byte[] data;

    UDPChannelServerMessage(UDPChannelServerThread thread, Session session, Channel channel,
    InetAddress address, int port, byte[] data) {
	this.thread = thread;
	this.session = session;
	this.channel = channel;
	this.data = data != null ? data : new byte[0];
    }

    /**
     * tokens stands after the header, at the message number. The thread of an accepted J
     * datagram stays the way to that client; the others are closed.
     */
    void handleMessage(StringTokenizer tokens) {
	SessionServer server = (SessionServer) session.so;
	try {
	    tokens.nextToken(); // message number
	    tokens.nextToken(); // category
	    String command = tokens.nextToken();
	    tokens.nextToken(); // channel name
	    String client = tokens.nextToken();
	    if (command.equals(T_Join)) {
		int error = server.joinUDP(channel.getName(), client, thread);
		thread._write(null, T_Join + T_Sep + error, null, 0);
		if (error == 0)
		    return;
	    }
	    if (command.equals(T_Send))
		server.send(channel.getName(), client, tokens.nextToken(), Integer.parseInt(tokens.nextToken()), data);
	}
	catch (RuntimeException e) {
	    System.out.println("UDPChannelServerMessage: bad message: " + e);
	}
	thread.dsock.close();
    }
}
