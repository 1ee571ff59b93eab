package webflow.backend;

/**
 * Holds one module for ModuleManager: makes it from its class name, runs it on a thread of
 * its own, stops and destroys it, and tells its name and status.
 */
public class ModuleWrapper implements Runnable
{
    Module module = null;
    String moduleName = null;
    String status = "none";
    Thread thread = null;

    public ModuleWrapper ()
    {
    }

    /** The module's MetaModule, or null if the class cannot be made or initialized. */
    public MetaModule initializeModule (String className)
    {
	moduleName = className;
	try
	    {
		module = (Module) Class.forName (className).newInstance ();
		MetaModule mm = module.initialize ();
		if (mm != null)
		    status = "initialized";
		return mm;
	    }
	catch (Throwable e)
	    {
		status = "failed";
		return null;
	    }
    }

    /** Starts the module's run on a new thread, unless it is still running. */
    public synchronized void runModule ()
    {
	if (thread != null && thread.isAlive ())
	    return;
	status = "running";
	thread = new Thread (this, moduleName);
	thread.setDaemon (true);
	thread.start ();
    }

    public void run ()
    {
	module.run ();
	status = "finished";
    }

    public synchronized void stopModule ()
    {
	try
	    {
		module.stop ();
	    }
	catch (RuntimeException e)
	    {
		e.printStackTrace ();
	    }
	status = "stopped";
    }

    /**
     * Destroys the module, which closes its ports' connections, then ends its thread: most
     * modules' run loops for ever. A module that fails in destroy, as one never run may, still
     * loses its thread, and the failure does not reach ModuleManager's request loop.
     */
    public synchronized void destroyModule ()
    {
	try
	    {
		module.destroy ();
	    }
	catch (RuntimeException e)
	    {
		e.printStackTrace ();
	    }
	// A run that the destroy ends is let end by itself: a stop that reaches its thread as it
	// frees its sockets can end the JVM. Only a thread still alive after a while is stopped,
	// and the stop, which can be lost, is repeated for a while.
	for (int i = 0; thread != null && thread.isAlive () && i < 50; i++)
	    {
		try
		    {
			thread.join (100);
		    }
		catch (InterruptedException e)
		    {
		    }
		if (thread.isAlive ())
		    thread.stop ();
	    }
	status = "destroyed";
    }

    public String getModuleName ()
    {
	return moduleName;
    }

    public String getModuleStatus ()
    {
	return status;
    }
}
