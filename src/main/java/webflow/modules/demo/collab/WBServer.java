package webflow.modules.demo.collab;

import webflow.backend.MetaModule;
import webflow.backend.Module;


public class WBServer implements Module{
	ChatWBServer1 wbserver;
    RegistryModule registry; 
 
        /**
         * The registry is started in its own thread before the chat server's metadata is built and
         * returned.
         */
        public MetaModule initialize(){
                
                registry = new RegistryModule();
                System.out.println("New Reg");
		wbserver = new ChatWBServer1();
		System.out.println("New Ser");
                registry.init();
                System.out.println("Done");
   	
                MetaModule metaModule = wbserver.initialize();
                // The whiteboard windows join as soon as their WBClient modules run, which may be
                // before this module runs: the session is made now, when the node is placed.
                wbserver.run();
                return metaModule;
                }
	
        public void run(){
        }
       
	
	 
        public void stop(){  wbserver.stop(); }
	
        /**
         * The chat server is destroyed before the registry it depends on is stopped.
         */
        public void destroy(){
            wbserver.destroy();
            System.out.println("Server down ");
        	wbserver = null;  
			registry.stop();
             System.out.println("exiting");
				
		 
		  }
	
}
