package SharedData.socket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A SocketThread over a TCP connection. A message is one line of low bytes ended by '\n',
 * followed by the raw bytes of its data if it has any.
 */
class TCPSocketThread extends SocketThread {

    Socket socket;
    DataInputStream in;
    OutputStream out;

    /**
     * Connects to hostName:portNumber. If that fails, the error is printed and socket stays null.
     */
    public TCPSocketThread(String hostName, int portNumber) {
	host = hostName;
	port = portNumber;
	try {
	    open(new Socket(hostName, portNumber));
	}
	catch (IOException e) {
	    System.out.println("TCPSocketThread: cannot connect to " + hostName + ":" + portNumber + ": " + e);
	}
    }

    /**
     * Serves a connection that a server accepted.
     */
    TCPSocketThread(Socket socket) throws IOException {
	host = socket.getInetAddress().getHostAddress();
	port = socket.getPort();
	open(socket);
    }

    /**
     * Messages are small and each is flushed whole, so they go out at once (no Nagle delay).
     */
    private void open(Socket s) throws IOException {
	s.setTcpNoDelay(true);
	in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
	out = new BufferedOutputStream(s.getOutputStream());
	socket = s;
    }

    String getSocketMessage() {
	StringBuffer line = new StringBuffer();
	try {
	    int c;
	    while ((c = in.read()) != '\n') {
		if (c < 0)
		    return end();
		line.append((char) c);
	    }
	    return line.toString();
	}
	catch (IOException e) {
	    return end();
	}
    }

    /**
     * Once the stream has ended, what is written goes nowhere, so that a later request gets the
     * reply that getMessage gives then instead of a write error.
     */
    String end() {
	out = new OutputStream() {
	    public void write(int b) {
	    }
	};
	return super.end();
    }

    /**
     * A connection that closes before length bytes arrive throws a RuntimeException, since the
     * callers declare no IOException.
     */
    byte[] readBytes(int length) {
	byte[] bytes = new byte[length];
	try {
	    in.readFully(bytes);
	}
	catch (IOException e) {
	    throw new RuntimeException("TCPSocketThread: readBytes: " + e);
	}
	return bytes;
    }

    /**
     * Writes the message and its data. With a waitCommand, the next line read is the reply, so
     * this form suits connections that nothing else reads.
     */
    synchronized String _write(String waitCommand, String message, byte[] bytes, int length) {
	byte[] messageBytes = new byte[message.length()];
	String s = null;
	try {
	    message.getBytes(0, message.length(), messageBytes, 0);
	    out.write(messageBytes);
	    out.write('\n');
	    if (bytes != null)
		out.write(bytes, 0, length);
	    out.flush();
	    if (waitCommand != null)
		s = getSocketMessage();
	}
	catch (Exception e) {
	    System.out.println("TCPSocketThread: _write: exception " + e);
	}
	return s;
    }

    void close() {
	try {
	    socket.close();
	}
	catch (IOException e) {
	}
    }
}
