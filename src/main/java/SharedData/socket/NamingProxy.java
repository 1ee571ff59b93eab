package SharedData.socket;

import SharedData.AbstractNamingProxy;
import SharedData.Naming;
import SharedData.SharedDataException;
import SharedData.URLString;

import java.util.StringTokenizer;

/**
 * Naming's access to the Registry on one host, for the "socket" connection type; Naming loads it
 * by name. Each call is one request on a connection of its own: the header names the session,
 * then come the command and its arguments. A registry that cannot be reached gives NO_REGISTRY.
 */
public class NamingProxy extends socketSharedDataObject implements AbstractNamingProxy {

    private String host;
    private int port;

    public NamingProxy() {
    }

    public void initProxy(String host, int port) {
	this.host = host;
	this.port = port;
    }

    public Object getProxy() {
	return this;
    }

    private StringTokenizer request(String name, String command, String arguments) throws SharedDataException {
	TCPSocketThread registry = new TCPSocketThread(host, port);
	if (registry.socket == null)
	    throw new SharedDataException(SharedDataException.NO_REGISTRY);
	try {
	    return sendMessage(registry, command, addMessageHeader(name, 0, command + arguments), null, 0);
	}
	finally {
	    registry.close();
	}
    }

    /**
     * Starts the session's server in this JVM on the URL's port, then binds its name to it; if
     * the name is bound already, the server is stopped again.
     */
    public void bind(Naming name, URLString us, String Url, Object o) throws SharedDataException {
	register(T_Bind, us, Url, o);
    }

    public void rebind(Naming name, URLString us, String Url, Object o) throws SharedDataException {
	SessionServer.shutdown(Url);
	register(T_Rebind, us, Url, o);
    }

    private void register(String command, URLString us, String Url, Object o) throws SharedDataException {
	((socketSession) o)._createServer(us.getObjectName(), us.getConnectionType(), Url, us.getPort());
	try {
	    request(us.getObjectName(), command, T_Sep + Url + T_Sep + us.getHost() + T_Sep + us.getPort());
	}
	catch (SharedDataException e) {
	    SessionServer.shutdown(Url);
	    throw e;
	}
    }

    /**
     * Also stops the session's server if it runs in this JVM.
     */
    public void unbind(Naming name, URLString us, String Url, Object o) throws SharedDataException {
	SessionServer.shutdown(request(us.getObjectName(), T_Unbind, "").nextToken());
    }

    /**
     * Returns a socketSession connected to the server that the registry holds for the session's
     * name, NO_SUCH_SESSION if that server does not answer.
     */
    public Object lookup(Naming name, URLString us, String Url) throws SharedDataException {
	StringTokenizer entry = request(us.getObjectName(), T_Lookup, "");
	entry.nextToken(); // url
	String sessionHost = entry.nextToken();
	int sessionPort = Integer.parseInt(entry.nextToken());
	socketSession s = new socketSession();
	s._createProxy(us.getObjectName(), us.getConnectionType(), sessionHost, sessionPort);
	if (((SessionProxy) s.po).thread.socket == null)
	    throw new SharedDataException(SharedDataException.NO_SUCH_SESSION);
	return s;
    }

    /**
     * The URLs of the sessions bound in this registry.
     */
    public String[] list(Naming name) throws SharedDataException {
	return SharedDataProxy.names(request(T_Null, T_List, ""));
    }
}
