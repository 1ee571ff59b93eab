/*
 * Record of one module source list entry: a module name, the server offering it and a description
 * class name, each copied at construction.
 */
package webflow.backend;

public class ModuleListItem 
{
    protected String moduleName;
    protected String server;
    protected String moduleDescClass;

    public ModuleListItem (String n, String s, String c)
    {
	moduleName = new String (n);
	server = new String (s);
	moduleDescClass = new String (c);
    }
    
    public String getName()
    {
	return moduleName;
    }
    
    public String getServer()
    {
	return server;
    }

    public String getModuleDescClass ()
    {
	return moduleDescClass;
    }
}
