package SharedData.primitive;

import SharedData.SharedDataObserver;

/**
 * Observes a shared byte array of a session.
 */
public interface SharedByteArrayObserver extends SharedDataObserver {

	/**
	 * Called, in a thread context, when clientName writes bytes into the byte array name at
	 * offset.
	 */
	public void byteArrayChanged(String name, String clientName, int offset, byte[] bytes);
}
