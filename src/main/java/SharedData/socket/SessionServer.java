package SharedData.socket;

import SharedData.AbstractSessionServer;
import SharedData.Channel;
import SharedData.Session;
import SharedData.SharedDataEvent;
import SharedData.SharedDataException;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Serves a session on its port: it accepts the connections of the session proxies, keeps the
 * members of the session, of its channels and of its tokens, the consumers, the byte arrays and
 * the observers, answers each request and pushes to the proxies the data sent on a channel (to
 * every joined client with a consumer, the sender included), byte-array changes, joins and
 * leaves. An unreliable channel gets a UDPSocketServer on a port of its own.
 */
class SessionServer extends SocketServer implements AbstractSessionServer {

    // the servers running in this JVM, by the URL they are bound under
    private static Hashtable servers = new Hashtable();

    private ServerSocket ssock;
    private Session session;
    private String name;
    private String url;
    private Vector connections = new Vector();
    private Connection manager;
    private int messageNumber = 0;

    // category + T_Sep + object name -> Hashtable of client name -> Connection
    private Hashtable objects = new Hashtable();
    // category + T_Sep + object name -> Vector of observing Connections
    private Hashtable observers = new Hashtable();
    // channel name -> Hashtable of the client names that have a consumer
    private Hashtable consumers = new Hashtable();
    // unreliable channel name -> Integer UDP port, and the UDPSocketServers
    private Hashtable udpPorts = new Hashtable();
    private Vector udpServers = new Vector();
    // unreliable channel name -> Hashtable of client name -> UDPChannelServerThread to it
    private Hashtable udpClients = new Hashtable();
    // byte array name -> byte[], and -> Vector of observing Connections
    private Hashtable byteArrays = new Hashtable();
    private Hashtable byteArrayObservers = new Hashtable();

    /**
     * If the port cannot be bound, the error is printed and nothing is served.
     */
    SessionServer(socketSession session, String name, int port) {
	this.session = session;
	this.port = port;
	initServer(name, session, null);
	try {
	    ssock = new ServerSocket(port);
	    new Thread(this).start();
	}
	catch (IOException e) {
	    System.out.println("SessionServer: cannot listen on port " + port + ": " + e);
	}
    }

    public void initServer(String name, Session s, Object o) {
	this.name = name;
	session = s;
	objects.put("Session" + T_Sep + name, new Hashtable());
    }

    public Object getServer() {
	return this;
    }

    void setUrl(String url) {
	this.url = url;
	servers.put(url, this);
    }

    /**
     * Stops the server of this JVM bound under url, if there is one, with its UDP servers.
     */
    static void shutdown(String url) {
	SessionServer server = (SessionServer) servers.remove(url);
	if (server != null)
	    server.close();
    }

    private synchronized void close() {
	try {
	    if (ssock != null)
		ssock.close();
	}
	catch (IOException e) {
	}
	for (int i = 0; i < connections.size(); i++)
	    ((Connection) connections.elementAt(i)).close();
	for (int i = 0; i < udpServers.size(); i++)
	    ((UDPSocketServer) udpServers.elementAt(i)).close();
	for (Enumeration e = udpClients.elements(); e.hasMoreElements(); )
	    for (Enumeration u = ((Hashtable) e.nextElement()).elements(); u.hasMoreElements(); )
		((UDPChannelServerThread) u.nextElement()).dsock.close();
	udpClients.clear();
    }

    public void run() {
	try {
	    while (true) {
		Connection c = new Connection(ssock.accept());
		synchronized (this) {
		    connections.addElement(c);
		}
		new Thread(c).start();
	    }
	}
	catch (IOException e) {
	    System.out.println("SessionServer " + name + ": stopped: " + e);
	}
    }

    private class Connection extends TCPSocketThread {

	Connection(Socket s) throws IOException {
	    super(s);
	}

	protected void handleMessage(String message) {
	    request(this, message);
	}

	public void run() {
	    super.run();
	    drop(this);
	}
    }

    private static void check(boolean ok, int error) throws SharedDataException {
	if (!ok)
	    throw new SharedDataException(error);
    }

    private static String list(Enumeration e) {
	String s = "";
	while (e.hasMoreElements())
	    s = s + T_Sep + e.nextElement();
	return s;
    }

    private String listObjects(String category) {
	String s = "";
	for (Enumeration e = objects.keys(); e.hasMoreElements(); ) {
	    String key = (String) e.nextElement();
	    if (key.startsWith(category + T_Sep))
		s = s + T_Sep + key.substring(category.length() + 1);
	}
	return s;
    }

    private static Vector vector(Hashtable h, String key) {
	Vector v = (Vector) h.get(key);
	if (v == null)
	    h.put(key, v = new Vector());
	return v;
    }

    private void push(SocketThread to, String message, byte[] data) {
	to._write(null, addMessageHeader(name, ++messageNumber, message), data, data == null ? 0 : data.length);
    }

    /**
     * Answers one request of connection c. Sent data is read before anything else, so that an
     * error leaves the connection in step.
     */
    synchronized void request(Connection c, String message) {
	StringTokenizer t = new StringTokenizer(message, T_Sep, false);
	String command = "";
	String result = "";
	int error = 0;
	String sendTo = null;
	try {
	    if (validMessageHeader(t) == null)
		return;
	    t.nextToken(); // message number
	    String category = t.nextToken();
	    command = t.nextToken();
	    String object = t.nextToken();
	    byte[] data = null;
	    if (command.equals(T_Send) || command.equals(T_CreateByteArray) || command.equals(T_UpdateByteArray))
		data = c.readBytes(Integer.parseInt(message.substring(message.lastIndexOf(T_Sep) + 1)));
	    String key = category + T_Sep + object;
	    Hashtable clients = (Hashtable) objects.get(key);
	    int noSuchObject = category.equals("Channel") ? SharedDataException.NO_SUCH_CHANNEL :
		category.equals("Token") ? SharedDataException.NO_SUCH_TOKEN : SharedDataException.NO_SUCH_SESSION;
	    Hashtable sessionClients = (Hashtable) objects.get("Session" + T_Sep + name);

	    if (command.equals(T_Join)) {
		String client = t.nextToken();
		check(clients != null, noSuchObject);
		check(clients == sessionClients || sessionClients.containsKey(client), SharedDataException.NO_SUCH_CLIENT);
		check(!clients.containsKey(client), SharedDataException.NAME_IN_USE);
		clients.put(client, c);
		inform(category, object, client, SharedDataEvent.JOIN);
		if (category.equals("Channel"))
		    result = T_Sep + (udpPorts.get(object) == null ? "1" : "0" + T_Sep + udpPorts.get(object));
	    }
	    else if (command.equals(T_Leave)) {
		String client = t.nextToken();
		check(clients != null, noSuchObject);
		check(clients.containsKey(client), SharedDataException.NO_SUCH_CLIENT);
		leave(category, object, client);
	    }
	    else if (command.equals(T_ListClientNames)) {
		check(clients != null, noSuchObject);
		result = list(clients.keys());
	    }
	    else if (command.equals(T_Expel)) {
		check(clients != null, noSuchObject);
		while (t.hasMoreTokens()) {
		    String client = t.nextToken();
		    Connection to = (Connection) clients.get(client);
		    if (to != null) {
			leave(category, object, client);
			push(to, category + T_Sep + T_Expel + T_Sep + object + T_Sep + client, null);
		    }
		}
	    }
	    else if (command.equals(T_AddObserver)) {
		check(clients != null, noSuchObject);
		if (!vector(observers, key).contains(c))
		    vector(observers, key).addElement(c);
	    }
	    else if (command.equals(T_DeleteObserver)) {
		check(vector(observers, key).removeElement(c), SharedDataException.NO_SUCH_OBSERVER);
	    }
	    else if (command.equals(T_Manager)) {
		check(manager == null || manager == c, SharedDataException.MANAGER_EXISTS);
		manager = c;
	    }
	    else if (command.equals(T_CreateChannel) || command.equals(T_CreateToken)) {
		String created = t.nextToken();
		String type = command.equals(T_CreateChannel) ? "Channel" : "Token";
		check(objects.get(type + T_Sep + created) == null, command.equals(T_CreateChannel) ?
		    SharedDataException.CHANNEL_EXISTS : SharedDataException.TOKEN_EXISTS);
		if (command.equals(T_CreateChannel) && t.nextToken().equals("0"))
		    startUDP(created);
		objects.put(type + T_Sep + created, new Hashtable());
		if (command.equals(T_CreateChannel))
		    consumers.put(created, new Hashtable());
		result = T_Sep + created;
	    }
	    else if (command.equals(T_ListChannelNames)) {
		result = listObjects("Channel");
	    }
	    else if (command.equals(T_ListTokenNames)) {
		result = listObjects("Token");
	    }
	    else if (command.equals(T_SetConsumer)) {
		String client = t.nextToken();
		check(clients != null, noSuchObject);
		check(clients.containsKey(client), SharedDataException.NO_SUCH_CLIENT);
		if (t.nextToken().equals("1"))
		    ((Hashtable) consumers.get(object)).put(client, client);
		else
		    ((Hashtable) consumers.get(object)).remove(client);
	    }
	    else if (command.equals(T_Send)) {
		sendTo = t.nextToken();
		check(clients != null, noSuchObject);
		check(clients.containsKey(sendTo), SharedDataException.NO_SUCH_CLIENT);
		c._write(null, command + T_Sep + 0, null, 0);
		send(object, sendTo, t.nextToken(), Integer.parseInt(t.nextToken()), data);
		return;
	    }
	    else
		result = byteArrayRequest(c, command, t, data);
	}
	catch (SharedDataException e) {
	    error = e.getType();
	}
	catch (Exception e) {
	    System.out.println("SessionServer " + name + ": bad request: " + e);
	    error = SharedDataException.UNKNOWN;
	}
	c._write(null, command + T_Sep + error + result, null, 0);
    }

    /**
     * Byte arrays: CBA (name, client, size, observe, length), UBA (name, client, offset, length),
     * DBA (name, client), ABO and DBO (name), LBAN.
     */
    private String byteArrayRequest(Connection c, String command, StringTokenizer t, byte[] data)
    throws SharedDataException {
	if (command.equals(T_ListByteArrayNames))
	    return list(byteArrays.keys());
	String array = t.nextToken();
	byte[] value = (byte[]) byteArrays.get(array);
	if (command.equals(T_CreateByteArray)) {
	    t.nextToken(); // client
	    int size = Integer.parseInt(t.nextToken());
	    check(value == null, SharedDataException.NAME_IN_USE);
	    check(data.length <= size, SharedDataException.INCORRECT_LENGTH);
	    value = new byte[size];
	    System.arraycopy(data, 0, value, 0, data.length);
	    byteArrays.put(array, value);
	    byteArrayObservers.put(array, new Vector());
	    if (t.nextToken().equals("1"))
		vector(byteArrayObservers, array).addElement(c);
	    return "";
	}
	check(value != null, SharedDataException.NO_SUCH_VALUE);
	Vector observing = vector(byteArrayObservers, array);
	if (command.equals(T_UpdateByteArray)) {
	    String client = t.nextToken();
	    int offset = Integer.parseInt(t.nextToken());
	    check(offset >= 0 && offset + data.length <= value.length, SharedDataException.INCORRECT_LENGTH);
	    System.arraycopy(data, 0, value, offset, data.length);
	    for (int i = 0; i < observing.size(); i++)
		push((Connection) observing.elementAt(i), "Session" + T_Sep + T_ValueChanged + T_Sep + array +
		    T_Sep + client + T_Sep + offset + T_Sep + data.length + T_Sep + value.length +
		    T_Sep + data.length, data);
	}
	else if (command.equals(T_DestroyByteArray)) {
	    byteArrays.remove(array);
	    byteArrayObservers.remove(array);
	}
	else if (command.equals(T_AddByteObserver)) {
	    if (!observing.contains(c))
		observing.addElement(c);
	}
	else if (command.equals(T_DeleteByteObserver))
	    check(observing.removeElement(c), SharedDataException.NO_SUCH_OBSERVER);
	else
	    throw new SharedDataException(SharedDataException.UNKNOWN);
	return "";
    }

    private void startUDP(String channel) throws IOException {
	DatagramSocket probe = new DatagramSocket(0);
	int udpPort = probe.getLocalPort();
	probe.close();
	UDPSocketServer server = new UDPSocketServer(session, new Channel(channel, null), udpPort);
	udpServers.addElement(server);
	Thread t = new Thread(server);
	t.setDaemon(true);
	t.start();
	udpPorts.put(channel, new Integer(udpPort));
	udpClients.put(channel, new Hashtable());
    }

    /**
     * A client of an unreliable channel introduces itself from the UDP socket that is to receive
     * its data; thread sends to that socket.
     */
    synchronized int joinUDP(String channel, String client, UDPChannelServerThread thread) {
	Hashtable clients = (Hashtable) objects.get("Channel" + T_Sep + channel);
	if (clients == null || !clients.containsKey(client))
	    return SharedDataException.NO_SUCH_CLIENT;
	((Hashtable) udpClients.get(channel)).put(client, thread);
	return 0;
    }

    /**
     * Sends data from sender to the clients of channel that have a consumer and match receiver
     * (a client name, T_All or T_Others); over UDP to those that joined an unreliable channel
     * over UDP.
     */
    synchronized void send(String channel, String sender, String receiver, int priority, byte[] data) {
	Hashtable clients = (Hashtable) objects.get("Channel" + T_Sep + channel);
	if (clients == null || !clients.containsKey(sender))
	    return;
	Hashtable udp = (Hashtable) udpClients.get(channel);
	for (Enumeration e = ((Hashtable) consumers.get(channel)).keys(); e.hasMoreElements(); ) {
	    String client = (String) e.nextElement();
	    if (receiver.equals(T_All) || receiver.equals(client) ||
		(receiver.equals(T_Others) && !client.equals(sender))) {
		SocketThread to = udp != null && udp.get(client) != null ?
		    (SocketThread) udp.get(client) : (SocketThread) clients.get(client);
		push(to, "Channel" + T_Sep + T_DataReceived + T_Sep + channel + T_Sep + sender +
		    T_Sep + client + T_Sep + priority + T_Sep + data.length, data);
	    }
	}
    }

    /**
     * Tells the observers of the object that client joined or left it.
     */
    private void inform(String category, String object, String client, int type) {
	Vector v = vector(observers, category + T_Sep + object);
	for (int i = 0; i < v.size(); i++)
	    push((Connection) v.elementAt(i), category + T_Sep + T_InformObserver + T_Sep + object +
		T_Sep + client + T_Sep + type, null);
    }

    /**
     * Leaving the session leaves its channels and tokens too.
     */
    private void leave(String category, String object, String client) {
	Hashtable clients = (Hashtable) objects.get(category + T_Sep + object);
	if (clients == null || clients.remove(client) == null)
	    return;
	if (category.equals("Channel")) {
	    ((Hashtable) consumers.get(object)).remove(client);
	    Hashtable udp = (Hashtable) udpClients.get(object);
	    UDPChannelServerThread to = udp != null ? (UDPChannelServerThread) udp.remove(client) : null;
	    if (to != null)
		to.dsock.close();
	}
	inform(category, object, client, SharedDataEvent.LEAVE);
	if (category.equals("Session"))
	    for (Enumeration e = objects.keys(); e.hasMoreElements(); ) {
		String key = (String) e.nextElement();
		int sep = key.indexOf(T_Sep);
		if (!key.startsWith("Session" + T_Sep))
		    leave(key.substring(0, sep), key.substring(sep + 1), client);
	    }
    }

    /**
     * A closed connection leaves everything its clients had joined.
     */
    private synchronized void drop(Connection c) {
	connections.removeElement(c);
	if (manager == c)
	    manager = null;
	for (Enumeration e = objects.keys(); e.hasMoreElements(); ) {
	    String key = (String) e.nextElement();
	    Hashtable clients = (Hashtable) objects.get(key);
	    Vector gone = new Vector();
	    for (Enumeration n = clients.keys(); n.hasMoreElements(); ) {
		String client = (String) n.nextElement();
		if (clients.get(client) == c)
		    gone.addElement(client);
	    }
	    int sep = key.indexOf(T_Sep);
	    for (int i = 0; i < gone.size(); i++)
		leave(key.substring(0, sep), key.substring(sep + 1), (String) gone.elementAt(i));
	}
	for (Enumeration e = observers.elements(); e.hasMoreElements(); )
	    ((Vector) e.nextElement()).removeElement(c);
	for (Enumeration e = byteArrayObservers.elements(); e.hasMoreElements(); )
	    ((Vector) e.nextElement()).removeElement(c);
    }
}
