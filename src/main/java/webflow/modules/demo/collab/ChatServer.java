/*
 * Module that starts a RegistryModule and hands the module lifecycle to a ChatServer1 instance.
 */
package webflow.modules.demo.collab;

import webflow.backend.MetaModule;
import webflow.backend.Module;

public class ChatServer implements  Module{

      ChatServer1 chatserver;
      RegistryModule registry;

      public MetaModule initialize(){ 
	     registry = new RegistryModule();
	     System.out.println("New Reg");
	     chatserver = new ChatServer1();		
             System.out.println("New Ser");
	     // The registry is started before ChatServer1 builds its ports.
	     registry.init();
             System.out.println("Done");
	    return chatserver.initialize() ;
      }

      public void run(){
	     chatserver.run();	
     }

       public void stop(){
	     chatserver.stop();	
       }

       public void destroy(){
	     chatserver.destroy();
	     // After destroy, run and stop fail on null until initialize runs again.
	     chatserver = null;
	     registry.stop();
       }




}
