/*
 * Session observer that reacts only to LEAVE events: if its own client is then the last name
 * listed, it makes that client leave as well. Other event types are ignored, and exceptions from
 * the session are dropped.
 */
package webflow.modules.demo.collab;

import SharedData.Client;
import SharedData.Manageable;
import SharedData.SessionEvent;
import SharedData.SessionObserver;

public class WhiteBoardObserver implements SessionObserver,
		WhiteBoardDebugFlags {
	private String name;
	private Client client;
	int bool;

	public WhiteBoardObserver(Client client, String name) {
		this.client = client;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sessionChanged(SessionEvent event) {
		Manageable session;
		String name = event.getClientName();
		session = event.getSession();
		switch (event.getType()) {
		case SessionEvent.LEAVE:
			// leave once this client is the only one left in the session
			try {
				String[] clients = session.listClientNames();
				// For example, a list of just "3:120" with our client named "3:120" leaves, while
				// a list of two names does nothing.
				if (clients.length == 1 && clients[0].equals(client.getName())) {
					System.out.println("Terminating session." + bool);
					session.leave(client);
				}
			} catch (Exception e) {
			}

			break;
		default:
			break;
		}
	}
}
