package webflow.modules.demo.collab;

import webflow.backend.MetaModule;
import webflow.backend.Module;

/**
 * Starts a RegistryModule alongside ChatWBServer2 and forwards the lifecycle to it.
 */
public class ChatWBServer implements  Module{

      ChatWBServer2 chatwbserver;
      RegistryModule registry;

      public MetaModule initialize(){ 
	     registry = new RegistryModule();
	     System.out.println("New Reg");
	     chatwbserver = new ChatWBServer2();		
             System.out.println("New Ser");
	     registry.init();
             System.out.println("Done");
	     MetaModule metaModule = chatwbserver.initialize();
	     // The whiteboard windows join as soon as their WBClient modules run, which may be
	     // before this module runs: the sessions are made now, when the node is placed.
	     chatwbserver.run();
	     return metaModule;
      }

      public void run(){
     }

       public void stop(){
	     chatwbserver.stop();	
       }

       public void destroy(){
	     chatwbserver.destroy();
	     chatwbserver = null;
	     // The registry is stopped only after the server has torn down.
	     registry.stop();
       }




}
