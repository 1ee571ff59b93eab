/*
 * SharedData Client that only holds a name and logs the callbacks it receives.
 */
package webflow.modules.demo.collab;

import SharedData.Client;
import SharedData.ClientEvent;

public class ChatClient implements Client {
    protected String name;

    public ChatClient(String name) {
	this.name = name;
    }

    /**
     * Logs the call and returns null for every token.
     */
    public String authenticate (String token) {
	System.out.println("ChatClient: authenticate.");
	return null;
    }

    public String getName()
    {
	return name;
    }

    public void clientChanged(ClientEvent evt)
    {
	System.out.println("ChatClient: clientChanged.");
    }
}
