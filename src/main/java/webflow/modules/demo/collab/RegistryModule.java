/*
 * Hosts a Registry on Naming.REGISTRY_PORT on its own thread: init builds the registry and then
 * starts the thread, whose run hands control to handleRequests, and stop closes the registry's
 * server socket and clears both fields.
 */
package webflow.modules.demo.collab;

import SharedData.Naming;
import SharedData.socket.Registry;

import java.io.IOException;

public class RegistryModule implements  Runnable {
	
	Registry object;
	private Thread runner;
	
	public void init(){
		 
	 
		object = new Registry(Naming.REGISTRY_PORT);
		this.start();
		
	}
	public void start() {
	      // Only one thread is made while runner is set; stop sets it back to null so a later
	      // start can make a new one.
	      if (runner == null) {
	    	 
	         runner = new Thread (this);
	    
	         runner.start ();
	      }
	   }
	   
	 
	   public void run() {		 
		    object.handleRequests();
		 		   
	   }
	   
	 
	    public void stop() {
		   
		
	    	if (runner != null) {
	    		 runner.stop();
	    		 
				System.out.println("Closing");
		    	try{
		    		object.ssock.close();
		    		System.out.println("Registry's server socketi Closed");
		    		}    
				    catch(IOException e){}
	    		
			    
				
		
	    		    runner.stop();
	    		    System.out.println("Registry server thread killed...");
	    		    object = null;
	    		    runner = null;
	    	      }
	   }
	 
}
