package webflow.modules.demo.collab;

import SharedData.Channel;
import SharedData.Data;
import SharedData.Session;
import SharedData.SessionFactory;
import SharedData.SharedDataException;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;

/**
 * Chat window opened by ChatApp. The user gives a name and presses "Set Name" (enabled once the
 * front-end module signals through the DataSocket); the window then joins the chat session and
 * its channel, and every line said on the channel shows in the message area as "name: text".
 */
public class ChatUserA extends Frame implements ChatDebugFlags {

	Button setNameButton;
	Button sayButton;
	Button signOffButton;
	TextField nameField;
	TextField typeField;
	TextArea messageArea;
	protected String name;
	private Session session;
	private ChatClient client;
	private Channel channel;
	DataSocket s;
	String host;
	int portnum;

	int width = 250;
	int height = 250;
	String hostname = "collab.example";
	int hostport = 8100;
	String sessionType = "socket";

	public ChatUserA(String host, int portnum) {
		super("Chat");
		this.host = host;
		this.portnum = portnum;
	}

	/**
	 * Builds the window, then opens the DataSocket, so that its first int always finds the
	 * button built.
	 */
	public void init() {
		if (ChatUser_Debug)
			System.out.println("ChatUser: init.");
		Panel top = new Panel();
		top.add(setNameButton = new Button("Set Name"));
		top.add(nameField = new TextField(15));
		top.add(signOffButton = new Button("Sign Off"));
		Panel bottom = new Panel();
		bottom.add(sayButton = new Button("Say"));
		bottom.add(typeField = new TextField(20));
		setLayout(new BorderLayout());
		add("North", top);
		add("Center", messageArea = new TextArea(10, 30));
		add("South", bottom);
		messageArea.setEditable(false);
		setNameButton.disable();
		sayButton.disable();
		signOffButton.disable();
		resize(width, height);
		s = new DataSocket(host, portnum, this);
	}

	public void start() {
	}

	public void stop() {
	}

	public void enable_but() {
		setNameButton.enable();
	}

	/**
	 * Joins coll://hostname:hostport/sessionType/Session/ChatSession and its "ChatChannel",
	 * with a ChatConsumer writing into the message area. Returns false if a step fails.
	 */
	private boolean connect() {
		String sessionUrl = "coll://" + hostname + ":" + hostport + "/" + sessionType
				+ "/Session/ChatSession";
		try {
			client = new ChatClient(name);
			session = SessionFactory.createSession(sessionUrl);
			session.join(client);
			channel = Channel.join(session, "ChatChannel", client);
			channel.setConsumer(client, new ChatConsumer(name, messageArea));
			if (ChatUser_Debug)
				System.out.println("ChatUser: " + name + " joined " + sessionUrl);
			return true;
		} catch (SharedDataException e) {
			messageArea.appendText("Cannot join the chat: " + e.typeToString(e.getType()) + "\n");
		} catch (Exception e) {
			messageArea.appendText("Cannot join the chat: " + e + "\n");
		}
		return false;
	}

	/**
	 * Leaves the channel, then the session; errors are only printed. A name can then be set
	 * again.
	 */
	private void disconnect() {
		try {
			channel.leave(client);
			session.leave(client);
		} catch (Exception e) {
			System.err.println("ChatUser: disconnect: " + e);
		}
		channel = null;
		sayButton.disable();
		signOffButton.disable();
		nameField.setEditable(true);
		setNameButton.enable();
	}

	/**
	 * Sends the line to everyone on the channel, the sender included.
	 */
	void writeLine(String line) {
		try {
			Data data = new Data(line);
			data.setPriority(1);
			channel.sendToAll(client, data);
		} catch (Exception e) {
			System.err.println("ChatUser: writeLine: " + e);
		}
	}

	public boolean action(Event evt, Object arg) {
		if ("Set Name".equals(arg)) {
			name = nameField.getText();
			if (name == null || name.equals("")) {
				nameField.setText("Need to give a name before \"Set Name\"");
				return true;
			}
			if (connect()) {
				nameField.setEditable(false);
				setNameButton.disable();
				sayButton.enable();
				signOffButton.enable();
			}
			return true;
		}
		if ("Say".equals(arg)) {
			if (channel != null) {
				writeLine(typeField.getText());
				typeField.setText("");
			}
			return true;
		}
		if ("Sign Off".equals(arg)) {
			disconnect();
			return true;
		}
		return false;
	}

	public boolean handleEvent(Event e) {
		if (e.id == Event.WINDOW_DESTROY) {
			destroy();
			return true;
		}
		return super.handleEvent(e);
	}

	/**
	 * Called when the front-end module ends (second int on the DataSocket) or the window closes.
	 */
	public void destroy() {
		if (channel != null)
			disconnect();
		dispose();
	}
}
