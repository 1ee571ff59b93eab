package SharedData;

/**
 * A channel of a session. Clients join it, send Data on it and receive what is sent through the
 * ChannelConsumer they set. A connection type's session proxy builds it with the proxy that
 * serves it.
 */
public class Channel extends Manageable {

	public AbstractChannelProxy po;

	public Channel(String name, AbstractChannelProxy p) {
		this.name = name;
		objectType = "Channel";
		po = p;
		mpo = p;
	}

	/**
	 * Joins client c to the channel of session s named name; the channel must exist already.
	 */
	public static Channel join(Session s, String name, Client c) throws SharedDataException {
		return s.po.joinChannel(s, name, c, 0, true);
	}

	/**
	 * Sends d to every client of the channel that has a consumer, c included. A null receiver
	 * name with true selects all clients.
	 */
	public void sendToAll(Client c, Data d) throws SharedDataException {
		po.send(c, null, d, true);
	}

	/**
	 * A null consumer stops the delivery to c.
	 */
	public void setConsumer(Client c, ChannelConsumer cc) throws SharedDataException {
		po.setConsumer(c, cc);
	}
}
