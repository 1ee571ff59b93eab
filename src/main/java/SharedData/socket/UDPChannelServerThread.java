package SharedData.socket;

import SharedData.Channel;
import SharedData.Session;
import SharedData.SharedDataException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.DatagramPacket;
import java.util.StringTokenizer;

//
// UDPChannelServerThread
//
// A UDPChannelServerThread instance handles one received UDP
// packet.  Instances of this class are created by a
// UDPSocketServer instance and run on a new Thread.
//
class UDPChannelServerThread extends UDPSocketThread {

    public UDPChannelServerThread(Session session, Channel channel,
    DatagramPacket packet) {
	// Replies go back to the sender's host and port. The superclass resolves that host and opens
	// its own DatagramSocket, so replies leave from a local port that is not the server's port.
	super(packet.getAddress().getHostName(), packet.getPort());
	this.session = session;
	this.channel = channel;
	this.packet = packet;
    }

    private DatagramPacket packet = null;
    private UDPPacketParser pp;

    /**
     * Tokens are split on \001. validMessageHeader uses up the header tokens, and the remaining
     * tokens go to UDPChannelServerMessage together with this packet's data.
     */
    protected void handleMessage(String message) {
	StringTokenizer messageToken = new StringTokenizer(message, T_Sep,
	false);
	if (validMessageHeader(messageToken) != null)
	    new UDPChannelServerMessage(this, session, channel, packet.getAddress(),
	    packet.getPort(), pp.getData()).handleMessage(messageToken);
    }

    /**
     * Writes one datagram laid out as UDPPacketParser reads it: an int data length, the message in
     * modified UTF-8, then dataLength bytes. When waitCommand is non-null, only one call may be
     * waiting at a time; later callers block while isWaiting is set.
     */
    synchronized String _write(String waitCommand, String message,
    byte data[], int dataLength) {
	ByteArrayOutputStream byteOutputStream = new
	ByteArrayOutputStream();
	DataOutputStream outputStream = new DataOutputStream(byteOutputStream);
	DatagramPacket packet = null;
	String mesgReturnVal = null;
	try {
	    if (waitCommand != null) {
		while (isWaiting) {
		    wait(); // wait for a previous call on _write
		    // to finish
		}
		this.waitCommand = waitCommand;
		isWaiting = true;
	    }
	    outputStream.writeInt(dataLength);
	    outputStream.writeUTF(message);
	    if (dataLength != 0)
		outputStream.write(data, 0, dataLength);
	    packet = new DatagramPacket(byteOutputStream.toByteArray(),
	    byteOutputStream.size(),address, port);
	    dsock.send(packet);
	    // Reads datagrams until one starts with the awaited command. Messages that arrive before
	    // it are handled here: Channel send messages with their data, everything else through
	    // handleMessage.
	    while (waitCommand != null && isWaiting) {
		// Pre-fetch the message, and determine whether it was
		// a piggy-backed message as the result of a read
		// command, or whether is was a response to the
		// previous command.
		mesgReturnVal = getMessage();
		if (mesgReturnVal.startsWith(this.waitCommand)) {
		    System.out.println("UDPChannelServerThread: _write: found: " +
		    this.waitCommand);
		    isWaiting = false;
		}
		else {
		    StringTokenizer st = new StringTokenizer(mesgReturnVal, T_Sep,
		    false);
		    if (validMessageHeader(st) != null) {
			// These two tokens must follow the header, otherwise nextToken throws and the
			// exception is logged below.
			String civName = st.nextToken();
			String token = st.nextToken();
			if (civName.equals("Channel") && token.equals(T_Send))
			    handleMessageAndData(mesgReturnVal, getData());
			else
			    handleMessage(mesgReturnVal);
		    }
		}
	    }
	}
	catch(Exception ex) {
	    System.out.println("UDPChannelServerThread: _write: exception "
	    + ex);
	    if (waitCommand != null) {
		// no reply will come: this call fails, and the next waiting one may go on
		mesgReturnVal = this.waitCommand + T_Sep + SharedDataException.NO_SUCH_SESSION;
		isWaiting = false;
	    }
	}
	notifyAll(); // wakes the calls waiting for this one to finish
	// Returns the matching reply, or the failure reply. It is null when waitCommand is null.
	return (mesgReturnVal);
    }

    /**
     * The packet is parsed before handleMessage runs, because handleMessage reads pp.getData().
     */
    public void run() {
	pp = new UDPPacketParser(packet.getData(),
	packet.getLength());
	handleMessage(pp.getMessage());
    }

    private Session session;
    private Channel channel;
}
