/*
 * Participant that supplies its name, answers authentication and receives ClientEvents.
 */
package SharedData;

public interface Client {

	public String M_Client = "Client";

    
    public String authenticate(String o);
    public String getName();
    public void clientChanged(ClientEvent e);
}
