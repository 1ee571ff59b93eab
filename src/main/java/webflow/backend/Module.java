package webflow.backend;

/**
 * What every WebFlow module implements. ModuleManager creates a module by its class name
 * (public, no-arg constructor), calls initialize once, then run on a thread of its own, and
 * stop and destroy on request.
 */
public interface Module
{
    public MetaModule initialize ();
    public void run ();
    public void stop ();
    public void destroy ();
}
