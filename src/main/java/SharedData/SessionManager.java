/*
 * Callback deciding whether a client may use a session.
 */
package SharedData;

public interface SessionManager extends SharedDataManager {
	public boolean sessionRequest(Session s, Client r);
}
