/*
 * Session notice carrying the session, client name and type for SessionObserver callbacks.
 */
package SharedData;

public class SessionEvent extends SharedDataEvent {

	public SessionEvent(Session session, String cn, int type) {
		this.session = session;
		this.clientName = cn;
		this.type = type;
	}
}
