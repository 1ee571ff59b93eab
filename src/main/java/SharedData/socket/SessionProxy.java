package SharedData.socket;

import SharedData.AbstractSessionProxy;
import SharedData.Channel;
import SharedData.ChannelManager;
import SharedData.Client;
import SharedData.Session;
import SharedData.SessionManager;
import SharedData.SharedDataException;
import SharedData.Token;
import SharedData.TokenManager;
import SharedData.primitive.SharedByteArrayObserver;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Client side of a session: one TCP connection to the session's SessionServer, read by a
 * SessionProxyThread. It keeps the clients that joined through it, the channels they joined and
 * the byte-array observers, so that SessionProxyMessage can hand on what the server sends.
 */
class SessionProxy extends SharedDataProxy implements AbstractSessionProxy {

    Hashtable clients = new Hashtable();            // client name -> Client
    Hashtable channels = new Hashtable();           // channel name -> ChannelProxy
    Hashtable byteArrayObservers = new Hashtable(); // byte array name -> Vector of observers

    /**
     * Connects to the session server at host:port; if that fails, thread.socket stays null.
     */
    SessionProxy(socketSession session, String name, String host, int port) {
	this.session = session;
	this.name = name;
	thread = new SessionProxyThread(session, host, port);
	if (thread.socket != null) {
	    Thread reader = new Thread(thread);
	    reader.setDaemon(true);
	    reader.start();
	}
    }

    /**
     * The server keeps one manager per session; requests are not referred to it.
     */
    public void attachSessionManager(SessionManager sm, Session s) throws SharedDataException {
	request("Session", T_Manager, "");
    }

    /**
     * i is the size of the new array; b fills it from the start. o, if not null, observes it.
     */
    public void createByteArray(Client c, SharedByteArrayObserver o, String s, byte[] b, int i) throws SharedDataException {
	request("Session", T_CreateByteArray, T_Sep + s + T_Sep + c.getName() + T_Sep + i +
	    T_Sep + (o != null ? 1 : 0) + T_Sep + b.length, b, b.length);
	if (o != null)
	    observers(s).addElement(o);
    }

    public String createChannel(String s, ChannelManager c, boolean b) throws SharedDataException {
	return request("Session", T_CreateChannel, T_Sep + s + T_Sep + (b ? 1 : 0)).nextToken();
    }

    public String createToken(String s, TokenManager t) throws SharedDataException {
	return request("Session", T_CreateToken, T_Sep + s).nextToken();
    }

    private Vector observers(String byteArray) {
	Vector v = (Vector) byteArrayObservers.get(byteArray);
	if (v == null)
	    byteArrayObservers.put(byteArray, v = new Vector());
	return v;
    }

    public void addByteArrayObserver(String s, SharedByteArrayObserver o) throws SharedDataException {
	request("Session", T_AddByteObserver, T_Sep + s);
	observers(s).addElement(o);
    }

    public void deleteByteArrayObserver(String s, SharedByteArrayObserver o) throws SharedDataException {
	if (!observers(s).removeElement(o))
	    throw new SharedDataException(SharedDataException.NO_SUCH_OBSERVER);
	if (observers(s).size() == 0)
	    request("Session", T_DeleteByteObserver, T_Sep + s);
    }

    public void destroyByteArray(Client c, String s) throws SharedDataException {
	request("Session", T_DestroyByteArray, T_Sep + s + T_Sep + c.getName());
	byteArrayObservers.remove(s);
    }

    /**
     * The int and boolean of the API are not used by this transport.
     */
    public Channel joinChannel(Session s, String name, Client c, int i, boolean b) throws SharedDataException {
	ChannelProxy cp = (ChannelProxy) channels.get(name);
	if (cp == null)
	    cp = new ChannelProxy(this, name);
	cp.join(c);
	channels.put(name, cp);
	return cp.channel;
    }

    public void joinSession(Client c, boolean b) throws SharedDataException {
	request("Session", T_Join, T_Sep + c.getName());
	clients.put(c.getName(), c);
    }

    public Token joinToken(Session s, String name, Client c) throws SharedDataException {
	SharedDataProxy tp = new SharedDataProxy();
	tp.initProxy(name, session, null);
	tp.thread = thread;
	tp.request("Token", T_Join, T_Sep + c.getName());
	return new Token(name, tp);
    }

    public String[] listByteArrayNames() throws SharedDataException {
	return names(request("Session", T_ListByteArrayNames, ""));
    }

    public String[] listChannelNames() throws SharedDataException {
	return names(request("Session", T_ListChannelNames, ""));
    }

    public String[] listTokenNames() throws SharedDataException {
	return names(request("Session", T_ListTokenNames, ""));
    }

    /**
     * Writes b into the array at offset i.
     */
    public void updateByteArray(Client c, String s, byte[] b, int i) throws SharedDataException {
	request("Session", T_UpdateByteArray, T_Sep + s + T_Sep + c.getName() + T_Sep + i +
	    T_Sep + b.length, b, b.length);
    }

    /**
     * Leaving the session leaves its channels and tokens too.
     */
    public void leave(Client c, String objectType) throws SharedDataException {
	super.leave(c, objectType);
	forget(c.getName());
    }

    void forget(String client) {
	clients.remove(client);
	for (Enumeration e = channels.elements(); e.hasMoreElements(); )
	    ((ChannelProxy) e.nextElement()).consumers.remove(client);
    }
}
