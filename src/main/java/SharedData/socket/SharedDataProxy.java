package SharedData.socket;

import SharedData.AbstractSharedDataProxy;
import SharedData.Client;
import SharedData.ClientEvent;
import SharedData.Session;
import SharedData.SharedDataException;
import SharedData.SharedDataObserver;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Client side of a shared object of a session: the session itself, one of its channels or one
 * of its tokens. Each call is one request over the session's connection to its SessionServer:
 * the message header, then the category ("Session", "Channel" or "Token"), the command, the
 * object's name and the arguments. The reply starts with the command and an error code, and a
 * nonzero code is thrown as a SharedDataException.
 */
class SharedDataProxy extends socketSharedDataObject implements AbstractSharedDataProxy {

    String name;
    Session session;
    SessionProxyThread thread;
    // observers of this object, told of joins and leaves by SessionProxyMessage
    Vector observers = new Vector();
    private int messageNumber = 0;

    public void initProxy(String name, Session s, Object o) {
	this.name = name;
	session = s;
    }

    public Object getProxy() {
	return this;
    }

    synchronized String header(String category, String command, String arguments) {
	return addMessageHeader(session.getName(), ++messageNumber,
	    category + T_Sep + command + T_Sep + name + arguments);
    }

    StringTokenizer request(String category, String command, String arguments,
    byte[] data, int length) throws SharedDataException {
	return sendMessage(thread, command, header(category, command, arguments), data, length);
    }

    StringTokenizer request(String category, String command, String arguments) throws SharedDataException {
	return request(category, command, arguments, null, 0);
    }

    static String[] names(StringTokenizer tokens) {
	String[] names = new String[tokens.countTokens()];
	for (int i = 0; i < names.length; i++)
	    names[i] = tokens.nextToken();
	return names;
    }

    /**
     * ClientEvent types run SESSION_, CHANNEL_, TOKEN_ in steps of two.
     */
    static int eventType(String objectType, int sessionType) {
	if (objectType.equals("Channel"))
	    return sessionType + 2;
	if (objectType.equals("Token"))
	    return sessionType + 4;
	return sessionType;
    }

    public void addObserver(SharedDataObserver o, String objectType) throws SharedDataException {
	request(objectType, T_AddObserver, "");
	observers.addElement(o);
    }

    public void deleteObserver(SharedDataObserver o, String objectType) throws SharedDataException {
	if (!observers.removeElement(o))
	    throw new SharedDataException(SharedDataException.NO_SUCH_OBSERVER);
	if (observers.size() == 0)
	    request(objectType, T_DeleteObserver, "");
    }

    /**
     * The server drops each client from the object and tells its own proxy, which hands the
     * client a ClientEvent.
     */
    public void expel(Client[] cs, String objectType) throws SharedDataException {
	String arguments = "";
	for (int i = 0; i < cs.length; i++)
	    arguments = arguments + T_Sep + cs[i].getName();
	request(objectType, T_Expel, arguments);
    }

    /**
     * The invited clients are the objects handed in, so each is told directly.
     */
    public void invite(Client[] cs, String objectType) throws SharedDataException {
	int type = eventType(objectType, ClientEvent.SESSION_INVITE);
	for (int i = 0; i < cs.length; i++)
	    cs[i].clientChanged(new ClientEvent(name, type));
    }

    public void leave(Client c, String objectType) throws SharedDataException {
	request(objectType, T_Leave, T_Sep + c.getName());
    }

    public String[] listClientNames(String objectType) throws SharedDataException {
	return names(request(objectType, T_ListClientNames, ""));
    }
}
