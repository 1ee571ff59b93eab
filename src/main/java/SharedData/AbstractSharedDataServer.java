/*
 * Server counterpart of AbstractSharedDataProxy, initialised with a name, session and object.
 */
package SharedData;

public interface AbstractSharedDataServer {
	
	
	public void initServer(String name, Session s, Object o);
	public Object getServer();

	


}
