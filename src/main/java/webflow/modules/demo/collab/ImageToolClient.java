/*
 * Identifies a participant to the shared-data layer by the name given at construction;
 * authenticate always returns null and clientChanged only logs.
 */
package webflow.modules.demo.collab;

import SharedData.Client;
import SharedData.ClientEvent;

public class ImageToolClient implements Client {

protected String name;

	public ImageToolClient(String name) {
	this.name = name;
	}

	public String authenticate(String cred) {
	System.out.println("ImageToolClient: authenticate.");
	return null;
	}

	 public String getName() {
	 return name;   
	}

	public void clientChanged(ClientEvent event) {
	 System.out.println("ImageToolClient: clientChanged.");
	}
}
