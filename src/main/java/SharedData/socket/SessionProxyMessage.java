/*
 * Dispatches one message that SessionServer pushed to this session's proxy. It reads the fields
 * after the header in order: message number, category, action, object name and client name, and
 * sometimes one or two more. The bytes that came with the message are handed on as they are. It
 * reads the proxy's tables of channels, consumers, byte-array observers, clients and observers,
 * but changes them only for an expel.
 */
package SharedData.socket;

import SharedData.ChannelConsumer;
import SharedData.ChannelEvent;
import SharedData.ChannelObserver;
import SharedData.Client;
import SharedData.ClientEvent;
import SharedData.Data;
import SharedData.Session;
import SharedData.SessionEvent;
import SharedData.SessionObserver;
import SharedData.primitive.SharedByteArrayObserver;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Hands on one message that the session server pushed to a client: channel data (DA) to the
 * receiver's consumer, byte-array changes (VC) to the array's observers, joins and leaves (INF)
 * to the observers of the session or channel, and expel notices to the expelled client.
 */
class SessionProxyMessage extends socketSharedDataObject {

    private Session session;
    private SocketThread thread;
    private byte[] data;

    SessionProxyMessage(Session session, SocketThread thread, byte[] data) {
	this.session = session;
	this.thread = thread;
	// A message without bytes becomes an empty array, so Data and the observers never receive
	// null.
	this.data = data != null ? data : new byte[0];
    }

    /**
     * tokens stands after the header, at the message number.
     */
    void handleMessage(StringTokenizer tokens) {
	SessionProxy proxy = (SessionProxy) session.po;
	try {
	    tokens.nextToken(); // message number
	    String category = tokens.nextToken();
	    String action = tokens.nextToken();
	    String object = tokens.nextToken();
	    String client = tokens.nextToken();
	    // Looked up before the action is known; only the channel branches and a channel expel use
	    // it.
	    ChannelProxy cp = (ChannelProxy) proxy.channels.get(object);
	    if (action.equals(T_DataReceived)) {
		// The server pushes one message per receiving client, so only that client's consumer gets
		// it, and the data is dropped if the consumer is gone.
		String receiver = tokens.nextToken();
		int priority = Integer.parseInt(tokens.nextToken());
		ChannelConsumer consumer = cp != null ? (ChannelConsumer) cp.consumers.get(receiver) : null;
		if (consumer != null) {
		    Data d = new Data(data);
		    d._setSenderName(client);
		    d._setChannel(cp.channel);
		    d.setPriority(priority);
		    consumer.dataReceived(d);
		}
	    }
	    else if (action.equals(T_ValueChanged)) {
		int offset = Integer.parseInt(tokens.nextToken());
		Vector v = (Vector) proxy.byteArrayObservers.get(object);
		// Copied so that an observer added or removed during a callback does not upset the loop.
		v = v != null ? (Vector) v.clone() : new Vector();
		for (int i = 0; i < v.size(); i++)
		    ((SharedByteArrayObserver) v.elementAt(i)).byteArrayChanged(object, client, offset, data);
	    }
	    else if (action.equals(T_InformObserver)) {
		int type = Integer.parseInt(tokens.nextToken());
		boolean isSession = category.equals("Session");
		// Events of tokens or of channels not joined here are ignored.
		if (!isSession && (cp == null || !category.equals("Channel")))
		    return;
		Vector v = (Vector) (isSession ? proxy.observers : cp.observers).clone();
		for (int i = 0; i < v.size(); i++)
		    if (isSession)
			((SessionObserver) v.elementAt(i)).sessionChanged(new SessionEvent(session, client, type));
		    else
			((ChannelObserver) v.elementAt(i)).channelChanged(new ChannelEvent(session, client, cp.channel, type));
	    }
	    else if (action.equals(T_Expel)) {
		// Looked up before forget removes the client, so the expelled client still gets its
		// notice.
		Client c = (Client) proxy.clients.get(client);
		if (category.equals("Session"))
		    proxy.forget(client);
		else if (cp != null)
		    cp.consumers.remove(client);
		if (c != null)
		    c.clientChanged(new ClientEvent(object, SharedDataProxy.eventType(category, ClientEvent.SESSION_EXPEL)));
	    }
	}
	catch (RuntimeException e) {
	    // A missing token or a bad number drops the message instead of throwing to the caller.
	    System.out.println("SessionProxyMessage: bad message: " + e);
	}
    }
}
