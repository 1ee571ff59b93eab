package SharedData.socket;

import SharedData.ClientEvent;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Gives remote access to a socketClient on port: each request line holds the header, the
 * command and its argument. AU asks authenticate for the level given; SI, SE, CI, CE, TI and TE
 * hand the client an invite or expel ClientEvent for the resource named.
 */
class ClientServer extends SocketServer {

    private socketClient client;
    private String name;
    private ServerSocket ssock;

    ClientServer(socketClient client, String name, int port) {
	this.client = client;
	this.name = name;
	this.port = port;
	try {
	    ssock = new ServerSocket(port);
	    Thread t = new Thread(this);
	    t.setDaemon(true);
	    t.start();
	}
	catch (IOException e) {
	    System.out.println("ClientServer: cannot listen on port " + port + ": " + e);
	}
    }

    public void run() {
	try {
	    while (true)
		new Thread(new TCPSocketThread(ssock.accept()) {
		    protected void handleMessage(String message) {
			_write(null, reply(message), null, 0);
		    }
		}).start();
	}
	catch (IOException e) {
	    System.out.println("ClientServer " + name + ": stopped: " + e);
	}
    }

    private static final String[] notices = { T_Session_Invite, T_Session_Expel,
	T_Channel_Invite, T_Channel_Expel, T_Token_Invite, T_Token_Expel };

    private String reply(String message) {
	java.util.StringTokenizer t = new java.util.StringTokenizer(message, T_Sep, false);
	String command = "";
	try {
	    validMessageHeader(t);
	    t.nextToken(); // message number
	    command = t.nextToken();
	    String argument = t.nextToken();
	    if (command.equals(T_Authenticate)) {
		String answer = client.authenticate(argument);
		return command + T_Sep + 0 + T_Sep + (answer != null ? answer : T_Null);
	    }
	    for (int i = 0; i < notices.length; i++)
		if (command.equals(notices[i])) {
		    client.clientChanged(new ClientEvent(argument, i));
		    return command + T_Sep + 0;
		}
	}
	catch (RuntimeException e) {
	}
	return command + T_Sep + SharedData.SharedDataException.UNKNOWN;
    }
}
