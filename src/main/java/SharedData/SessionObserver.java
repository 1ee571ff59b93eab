/*
 * Observer told of session changes through sessionChanged.
 */
package SharedData;

public interface SessionObserver extends SharedDataObserver {

	public void sessionChanged(SessionEvent s);
}
