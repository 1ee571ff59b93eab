package SharedData;

/**
 * Objects of class Event are passed to client observers
 * observing events on Sessions or Channels.  For example,
 * a SessionEvent is passed to a SessionObserver's sessionChanged()
 * method.
 *
 * @see SessionObserver
 *
 */
public abstract class SharedDataEvent extends SharedDataObject {

	/**
	 * JOIN and LEAVE share values 0 and 1 with ClientEvent.SESSION_INVITE and SESSION_EXPEL. A
	 * type value means nothing without knowing the event class.
	 */
	public static final int JOIN = 0;
    public static final int LEAVE = 1;
    
    protected Session session;
    protected String clientName;
    protected int type;
    
    public Session getSession() {
        return session;
    }
    
    public String getClientName() {
        return clientName;
    }
    
    /**
     * @return the type of the Event 
     */
    public int getType() {
        return type;
    }
}
