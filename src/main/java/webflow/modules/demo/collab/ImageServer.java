/*
 * Wraps two other modules behind one module interface: initialize starts a RegistryModule and
 * returns the MetaModule built by ImageServer1, while run, stop and destroy pass straight through
 * to that ImageServer1.
 */
package webflow.modules.demo.collab;

import webflow.backend.MetaModule;
import webflow.backend.Module;

public class ImageServer implements Module
{
	ImageServer1 imgserver;
	RegistryModule registry;

	public MetaModule initialize()
	{
		registry=new RegistryModule();
        	
        	System.out.println("New Reg");
        	
        	imgserver=new ImageServer1();
        	
        	System.out.println("New Ser");
        	registry.init();
        	
        	System.out.println("Done");
		return imgserver.initialize(); 
	}
	
	public void run()
	{
		imgserver.run();
	}
	
	public void stop()
	{
		imgserver.stop();
	}

	public void destroy()
	{
		// The image server is torn down before the registry is stopped.
		imgserver.destroy();
		imgserver=null;
		registry.stop();
	}

   
}
