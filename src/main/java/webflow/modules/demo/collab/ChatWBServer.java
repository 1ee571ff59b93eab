package webflow.modules.demo.collab;

import webflow.backend.MetaModule;
import webflow.backend.Module;

/**
 * Starts a RegistryModule alongside ChatWBServer2 and forwards the lifecycle to it.
 */
public class ChatWBServer implements  Module{

      ChatWBServer2 wbserver1;
      RegistryModule registry;

      public MetaModule initialize(){ 
	     registry = new RegistryModule();
	     System.out.println("New Reg");
	     wbserver1 = new ChatWBServer2();		
             System.out.println("New Ser");
	     registry.init();
             System.out.println("Done");
	   return wbserver1.initialize() ;
      }

      public void run(){
	     wbserver1.run();	
     }

       public void stop(){
	     wbserver1.stop();	
       }

       public void destroy(){
	     wbserver1.destroy();
	     wbserver1 = null;
	     // The registry is stopped only after the server has torn down.
	     registry.stop();
       }




}
