package SharedData.socket;

import SharedData.SharedDataException;

import java.net.ServerSocket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * The registry of sessions, which NamingProxy asks. It binds each session name to the URL, host
 * and port of its session server. handleRequests answers one request per connection: B (bind),
 * R (rebind), U (unbind), LO (lookup) and LI (list); closing ssock ends it.
 */
public class Registry extends socketSharedDataObject {

    public ServerSocket ssock;

    // session name -> { url, host, port }
    private Hashtable names = new Hashtable();

    /**
     * If the port cannot be bound, the error is printed, ssock stays null and handleRequests
     * returns at once.
     */
    public Registry(int port) {
	try {
	    ssock = new ServerSocket(port);
	}
	catch (Exception e) {
	    System.out.println("Registry: cannot listen on port " + port + ": " + e);
	}
    }

    public void handleRequests() {
	while (true) {
	    TCPSocketThread connection;
	    try {
		connection = new TCPSocketThread(ssock.accept());
	    }
	    catch (Exception e) {
		System.out.println("Registry: stopped: " + e);
		return;
	    }
	    String request = connection.getSocketMessage();
	    if (request != null)
		connection._write(null, reply(request), null, 0);
	    connection.close();
	}
    }

    private String reply(String request) {
	StringTokenizer tokens = new StringTokenizer(request, T_Sep, false);
	String command = "";
	try {
	    String name = validMessageHeader(tokens);
	    tokens.nextToken(); // message number
	    command = tokens.nextToken();
	    String[] entry = (String[]) names.get(name);
	    if (command.equals(T_Bind) || command.equals(T_Rebind)) {
		if (entry != null && command.equals(T_Bind))
		    return command + T_Sep + SharedDataException.ALREADY_BOUND;
		names.put(name, new String[] { tokens.nextToken(), tokens.nextToken(), tokens.nextToken() });
		return command + T_Sep + 0;
	    }
	    if (command.equals(T_Lookup) || command.equals(T_Unbind)) {
		if (entry == null)
		    return command + T_Sep + SharedDataException.NOT_BOUND;
		if (command.equals(T_Unbind))
		    names.remove(name);
		return command + T_Sep + 0 + T_Sep + entry[0] + T_Sep + entry[1] + T_Sep + entry[2];
	    }
	    if (command.equals(T_List)) {
		String reply = command + T_Sep + 0;
		for (Enumeration e = names.elements(); e.hasMoreElements(); )
		    reply = reply + T_Sep + ((String[]) e.nextElement())[0];
		return reply;
	    }
	}
	catch (RuntimeException e) {
	    System.out.println("Registry: bad request: " + e);
	}
	return command + T_Sep + SharedDataException.UNKNOWN;
    }
}
