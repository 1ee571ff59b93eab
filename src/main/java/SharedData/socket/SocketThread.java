package SharedData.socket;

import SharedData.SharedDataException;

import java.util.Vector;

/**
 * One end of a socket connection. Messages read from the socket are queued with putMessage and
 * taken with getMessage; data that follows a message is queued right after it as a string of low
 * bytes, which getData turns back into bytes. _write sends a message, and when waitCommand is
 * not null it returns the reply that starts with waitCommand.
 */
abstract class SocketThread extends socketSharedDataObject implements Runnable {

    String host;
    int port;
    Vector messages = new Vector();
    volatile boolean isWaiting = false;
    String waitCommand;
    // set once the reader has reached the end of its stream: no more replies will come
    volatile boolean ended = false;

    abstract String _write(String waitCommand, String message, byte[] data, int length);

    /**
     * Reads the next message from the socket; null once the socket is closed.
     */
    abstract String getSocketMessage();

    String writeLine(String command, String message) {
	return _write(command, message, null, 0);
    }

    String writeData(String command, String message, byte[] data, int length) {
	return _write(command, message, data, length);
    }

    /**
     * Waits on this object's monitor until a message is queued, so it may be called from within
     * the synchronized _write. Once the stream has ended, an empty queue gives the reply that the
     * session is gone, which sendMessage throws as a SharedDataException.
     */
    synchronized String getMessage() throws InterruptedException {
	while (messages.size() == 0 && !ended)
	    wait();
	if (messages.size() == 0)
	    return waitCommand + T_Sep + SharedDataException.NO_SUCH_SESSION;
	String message = (String) messages.elementAt(0);
	messages.removeElementAt(0);
	return message;
    }

    /**
     * Called by the reader at the end of its stream; wakes the requests waiting for a reply and
     * returns null, getSocketMessage's value there.
     */
    synchronized String end() {
	ended = true;
	notifyAll();
	return null;
    }

    synchronized void putMessage(String message) {
	messages.addElement(message);
	notifyAll();
    }

    /**
     * Waits until _write has taken the reply queued for it, so that the messages read after the
     * reply are handled by the reader rather than left in the queue. The waiters it may have
     * taken a notify from are woken again.
     */
    synchronized void replyTaken(String reply) throws InterruptedException {
	while (messages.contains(reply))
	    wait(100);
	notifyAll();
    }

    byte[] getData() throws InterruptedException {
	String s = getMessage();
	byte[] bytes = new byte[s.length()];
	s.getBytes(0, s.length(), bytes, 0);
	return bytes;
    }

    protected void handleMessage(String message) {
	System.out.println(getClass().getName() + ": unhandled message " + message);
    }

    protected void handleMessageAndData(String message, byte[] data) {
	handleMessage(message);
    }

    /**
     * Handles each message read from the socket until it is closed.
     */
    public void run() {
	String message;
	while ((message = getSocketMessage()) != null)
	    handleMessage(message);
    }
}
