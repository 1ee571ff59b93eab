package webflow.backend;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
   One editor client's session: where its modules come from (the module list) and the table
   of the modules it has made, each with the host, server, mm port and cm port it lives on.
*/
public class WFlowSession {

    /** One row of the module table. */
    public static class ModuleEntry {
	public MetaModule metaModule;
	public String     host, server;
	public int        mport, cport;
    }

    String           clientID;
    String           moduleListURL;
    ModuleSourceList moduleSources = null;
    Hashtable        moduleTable = new Hashtable();  // Integer id -> ModuleEntry
    int              lastKey = 0;
    Diagnostic       diag;

    public WFlowSession(String clientID, String moduleListURL, Diagnostic diag){
	this.clientID = clientID;
	this.moduleListURL = moduleListURL;
	this.diag = diag;
    }

    public String getClientID(){
	return clientID;
    }

    public Diagnostic getDiagnostic(){
	return diag;
    }

    /** The first server the module list names for the class, or null if it names none. */
    public synchronized String getServerNameFor(String name){
	if(moduleSources == null){
	    moduleSources = new ModuleSourceList();
	    moduleSources.parse(moduleListURL);
	}
	Vector servers = moduleSources.findServer(name);
	return (servers == null) ? null : (String)servers.elementAt(0);
    }

    /**
     * Returns the viewer's HTML fragment or null at 0, the port IDs at 1 and the Integer id
     * of the table entry (the client's html key) at 2.
     */
    public synchronized Vector addModuleToTable(MetaModule mm, String host, String server,
						int mport, int cport){
	ModuleEntry e = new ModuleEntry();
	e.metaModule = mm;
	e.host = host;
	e.server = server;
	e.mport = mport;
	e.cport = cport;
	Integer id = new Integer(++lastKey);
	moduleTable.put(id, e);

	Vector v = new Vector();
	v.addElement(mm.getHTML());
	v.addElement(mm.getPortIDs());
	v.addElement(id);
	return v;
    }

    public synchronized ModuleEntry getModule(int id){
	return (ModuleEntry)moduleTable.get(new Integer(id));
    }

    /** The table id of the module with this module ID, or -1. */
    public synchronized int findModule(ID moduleID){
	Enumeration keys = moduleTable.keys();
	while(keys.hasMoreElements()){
	    Integer key = (Integer)keys.nextElement();
	    if(((ModuleEntry)moduleTable.get(key)).metaModule.getModuleID().equals(moduleID))
		return key.intValue();
	}
	return -1;
    }

    public synchronized void removeModule(int id){
	moduleTable.remove(new Integer(id));
    }

    /** The table ids of all modules. */
    public synchronized Vector getModuleIds(){
	Vector v = new Vector();
	Enumeration keys = moduleTable.keys();
	while(keys.hasMoreElements())
	    v.addElement(keys.nextElement());
	return v;
    }
}
