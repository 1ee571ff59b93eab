package SharedData.socket;

import SharedData.AbstractChannelProxy;
import SharedData.Channel;
import SharedData.ChannelConsumer;
import SharedData.Client;
import SharedData.Data;
import SharedData.SharedDataException;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Client side of one channel of a session. The consumers stay here, keyed by client name; the
 * server only learns which clients have one. A reliable channel is served over the session's
 * TCP connection; an unreliable one sends and receives its data as UDP datagrams through udp.
 */
class ChannelProxy extends SharedDataProxy implements AbstractChannelProxy {

    Channel channel;
    Hashtable consumers = new Hashtable();
    UDPChannelProxyThread udp;

    ChannelProxy(SessionProxy sessionProxy, String name) {
	initProxy(name, sessionProxy.session, null);
	thread = sessionProxy.thread;
	channel = new Channel(name, this);
    }

    /**
     * The reply tells whether the channel is reliable and, if it is not, the UDP port of its
     * server, to which the client then introduces itself.
     */
    void join(Client c) throws SharedDataException {
	StringTokenizer reply = request("Channel", T_Join, T_Sep + c.getName());
	if (reply.nextToken().equals("1"))
	    return;
	if (udp == null) {
	    udp = new UDPChannelProxyThread(session, thread.host, Integer.parseInt(reply.nextToken()));
	    Thread reader = new Thread(udp);
	    reader.setDaemon(true);
	    reader.start();
	}
	sendMessage(udp, T_Join, header("Channel", T_Join, T_Sep + c.getName()), null, 0);
    }

    /**
     * This transport hands data only to consumers, so there is never data to receive.
     */
    public boolean dataAvailable() throws SharedDataException {
	return false;
    }

    public Data receive() throws SharedDataException {
	throw new SharedDataException(SharedDataException.NO_SUCH_CONSUMER);
    }

    public ChannelConsumer getConsumer(Client c) {
	return (ChannelConsumer) consumers.get(c.getName());
    }

    /**
     * A null receiver s sends to all clients, c included when r is true and excluded otherwise.
     */
    public void send(Client c, String s, Data d, boolean r) throws SharedDataException {
	String receiver = s != null ? s : r ? T_All : T_Others;
	String arguments = T_Sep + c.getName() + T_Sep + receiver + T_Sep + d.getPriority() + T_Sep + d.getLength();
	if (udp == null)
	    request("Channel", T_Send, arguments, d.getData(), d.getLength());
	else
	    udp._write(null, header("Channel", T_Send, arguments), d.getData(), d.getLength());
    }

    public void setConsumer(Client c, ChannelConsumer cc) throws SharedDataException {
	request("Channel", T_SetConsumer, T_Sep + c.getName() + T_Sep + (cc != null ? 1 : 0));
	if (cc != null)
	    consumers.put(c.getName(), cc);
	else
	    consumers.remove(c.getName());
    }

    public void leave(Client c) throws SharedDataException {
	leave(c, "Channel");
    }

    public void leave(Client c, String objectType) throws SharedDataException {
	super.leave(c, objectType);
	consumers.remove(c.getName());
    }
}
