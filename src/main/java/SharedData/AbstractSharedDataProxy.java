/*
 * Operations common to shared objects; Manageable forwards its observer, invite, expel, leave and
 * listing calls here, passing its objectType as the name argument.
 */
package SharedData;

public interface AbstractSharedDataProxy {
	
	public void initProxy(String name, Session s, Object o);
	public Object getProxy();
	
	public void addObserver(SharedDataObserver o, String name) throws SharedDataException ;
	public void deleteObserver(SharedDataObserver o, String name) throws SharedDataException ;
	public void expel(Client[] c, String name) throws SharedDataException ;
	public void invite(Client[] c, String name) throws SharedDataException ;
	public void leave(Client c, String name) throws SharedDataException ;
	public String[] listClientNames(String s) throws SharedDataException ;
	
}
