package SharedData;

/**
 * Objects of class ChannelEvent are passed to client observers 
 * observing events on Channels.  A ChannelEvent is passed to a 
 * ChannelObserver's channelChanged() method.
 * @see ChannelObserver
 * @see Channel
 */
public class ChannelEvent extends SharedDataEvent {

	protected Channel channel;

        /**
         * cn names the client that caused the event; t is the event type, such as
         * SharedDataEvent.JOIN or LEAVE.
         */
        public ChannelEvent(Session s, String cn, Channel c, int t) {
	        session = s;
		clientName = cn; 
		channel = c;
		type = t;
	}

        /**
         * getChannel() retrieves the channel that caused an event.
         * This method is used by the client when an event 
         * notification has been received.
         * @see ChannelObserver
         * @return the channel object that the event occured on
         */
	public Channel getChannel() {
		return channel;
	}
}
