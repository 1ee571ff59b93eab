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
	     MetaModule metaModule = wbserver1.initialize();
	     // The whiteboard windows join as soon as their WBClient modules run, which may be
	     // before this module runs: the sessions are made now, when the node is placed.
	     wbserver1.run();
	     return metaModule;
      }

      public void run(){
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
