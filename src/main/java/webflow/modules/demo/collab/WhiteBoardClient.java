/*
 * Minimal session identity: it carries only a name, answers authenticate with null, and only logs
 * client changes.
 */
package webflow.modules.demo.collab;

import SharedData.Client;
import SharedData.ClientEvent;

public class WhiteBoardClient implements Client {
	protected String name;

	public WhiteBoardClient(String name) {
		this.name = name;
	}

	public String authenticate(String secret) {
		System.out.println("WhiteBoardClient: authenticate.");
		return null;
	}

	public String getName() {
		return name;
	}

	public void clientChanged(ClientEvent event) {
		System.out.println("WhiteBoardClient: clientChanged.");
	}
}
