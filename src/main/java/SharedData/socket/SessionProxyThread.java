/*
 * Relays a Session's traffic over a TCP socket and hands each incoming message to a new
 * SessionProxyMessage. The run loop reads socket lines into the inherited message list, reading
 * the byte payload of data-bearing messages, and drains that list through the handlers only while
 * no request is pending. _write sends a request and, given a reply command, admits one waiting
 * caller at a time through isWaiting and wait/notify. It then reads queued messages until one
 * starts with that command, handling the others as they come.
 */
package SharedData.socket;

import SharedData.Session;
import SharedData.SharedDataException;

import java.util.StringTokenizer;

class SessionProxyThread extends TCPSocketThread {
  private Session session;
  public SessionProxyThread(Session session, String hostName, int portNumber) {
    super(hostName, portNumber);
    this.session = session;
  }

  /**
   * True only for a Channel data-received or a Session value-changed action, the two kinds read
   * with a trailing byte payload.
   */
  private boolean messageContainsData(String category, String action) {
   if((category.equals("Channel") && action.equals(socketSharedDataObject.T_DataReceived)) ||
       (category.equals("Session") && action.equals(socketSharedDataObject.T_ValueChanged))) {
     return true;
   }
   return false;
  }

  protected void handleMessage(String message) {
    StringTokenizer tokens = new StringTokenizer(message, T_Sep, false);
    if(validMessageHeader(tokens) != null)
      new SessionProxyMessage(session, this, null).handleMessage(tokens);
  }

  protected void handleMessageAndData(String message, byte[] bytes) {
    StringTokenizer tokens = new StringTokenizer(message, T_Sep, false);
    if(validMessageHeader(tokens) != null)
      new SessionProxyMessage(session, this, bytes).handleMessage(tokens);
  }

  /**
   * Returns the reply line, or null when no reply command was given; if a send or read throws
   * while a reply is expected, it returns waitCommand followed by NO_SUCH_SESSION.
   */
  synchronized String _write(String waitCommand, String message, byte[] bytes, int length) {
    byte[] messageBytes = new byte[message.length()];
    String s = null;
    try {
      if(waitCommand != null) {
        // Blocks a second caller until the pending reply has arrived, so waitCommand always names
        // a single outstanding request.
        while(isWaiting)
          wait();
        this.waitCommand = waitCommand;
        isWaiting = true;
      }
      // This getBytes overload copies the low byte of each char, so the array length equals
      // message.length().
      message.getBytes(0, message.length(), messageBytes, 0);
      out.write(messageBytes);
      out.write('\n');
      if(bytes != null)
        out.write(bytes, 0, length);
      out.flush();
      // Other messages arriving before the reply are handled here so they are not left behind; a
      // data-bearing one takes its payload with getData so the next read starts at a message line.
      while(waitCommand != null && isWaiting) {
        s = getMessage();
        if(s.startsWith(this.waitCommand)) {
          isWaiting = false;
          notify();
        } else {
          StringTokenizer tokens = new StringTokenizer(s, T_Sep, false);
          if(validMessageHeader(tokens) != null) {
            // Skips the count so the next two tokens are category and action.
            Integer.parseInt(tokens.nextToken()); // count
            if(messageContainsData(tokens.nextToken(), tokens.nextToken())) {
              handleMessageAndData(s, getData());
              continue;
            }
            handleMessage(s);
          }
        }
      }
    } catch(Exception e) {
      System.out.println("SessionProxyThread: " + "_write: exception " + e);
      if(waitCommand != null) { // no reply will come: this request fails, and the next may go on
        s = this.waitCommand + T_Sep + SharedDataException.NO_SUCH_SESSION;
        isWaiting = false;
        notify();
      }
    }
    return s;
  }

  /**
   * The byte count comes after the action and 4 fields (data received) or 5 (value changed); e.g.
   * a value-changed line skips 5 tokens and then parses the count.
   */
  protected void putMessageAndData(String message) throws InterruptedException {
    StringTokenizer tokens = new StringTokenizer(message, T_Sep, false);
    String action;
    int numberOfBytes;
    byte[] bytes = null;
    if(validMessageHeader(tokens) != null) {
      tokens.nextToken(); // count
      tokens.nextToken(); // category
      action = tokens.nextToken();
      if(action.equals(socketSharedDataObject.T_DataReceived))
        for(int i = 0; i < 4; i++)
          tokens.nextToken();
      else if(action.equals(socketSharedDataObject.T_ValueChanged))
        for(int i = 0; i < 5; i++)
          tokens.nextToken();
      else {
        System.out.println("SessionProxyThread: " + "putMessageAndData: unexpected message action: " + action);
      }
      numberOfBytes = Integer.parseInt(tokens.nextToken());
      bytes = readBytes(numberOfBytes);
      // Header then payload are queued in that order, so a getMessage followed by getData pairs
      // them.
      putMessage(message);
      putMessage(new String(bytes, 0));
    }
  }

    public void run() {
      String message;
      StringTokenizer tokens;
      try {
        while(true) {
          if((message = getSocketMessage()) == null)
            break;
          // A line starting with the pending command is the reply _write is waiting for.
          if(isWaiting && message.startsWith(waitCommand)) {
            putMessage(message); // the reply that _write waits for
            replyTaken(message);
            continue;
          }
          tokens = new StringTokenizer(message, T_Sep, false);
          if(validMessageHeader(tokens) != null) {
            Integer.parseInt(tokens.nextToken()); // count
            if(messageContainsData(tokens.nextToken(), tokens.nextToken()))
              putMessageAndData(message);
            else
              putMessage(message);
          }
          // While a request is pending, _write's own loop handles the queued messages instead.
          if(!isWaiting) {
            synchronized(this) { // so that a _write starting now takes no message or data from here
            while(messages.size() > 0) {
              message = getMessage();
              tokens = new StringTokenizer(message, T_Sep, false);
              if(validMessageHeader(tokens) != null) {
                Integer.parseInt(tokens.nextToken()); // count
                if(messageContainsData(tokens.nextToken(), tokens.nextToken())) {
                  handleMessageAndData(message, getData());
                  continue;
                }
                handleMessage(message);
              }
            }
            }
          }
        }
      } catch(Exception e) {
        System.out.println("SessionProxyThread: run - exception " + e);
      }
    }

}
