/*
 * Node model for a WebFlow module placed in the graph. Subclasses create typed WebPorts in
 * initialize and draw them in makePerspective. After placement, postPlacement asks the WebEditor
 * to create the module, and initModule stores the returned module ID on the node and the port IDs
 * on its ports. A visual module also gets a viewer window.
 */
package webflow.frontend;

import java.util.Enumeration;
import java.util.Vector;

import uci.graphedit.Editor;
import uci.graphedit.NetNode;

import webflow.backend.ID;
import webflow.backend.SMreply;

// Each WebNode represents a corresponding WebFlow module.
public class WebNode extends NetNode implements UserInterfaceDebug {

    protected String name;
    protected String server;
    protected String depictClass;
    protected ID myID;
    protected ModuleTreeItem mli;

    public WebNode() {
	super();
    }
    public void setName(String name){
	// new String copies the text; a null argument throws NullPointerException.
	this.name = new String(name);
    }
    public void setServer(String server){
	this.server = new String(server);
    }
    public void setDepictClass(String depictClass){
	this.depictClass = new String(depictClass);
    }

    public void setModuleTreeItem(ModuleTreeItem mli){
	this.mli = mli;
    }

    public String getName(){
	return name;
    }

    public ID getID(){
	return myID;
    }

    public String getServer(){
	return server;
    }

    public String getDepictClass(){
	return depictClass;
    }

    public ModuleTreeItem getModuleTreeItem(){
	return mli;
    }

    public void initModule(ModuleTreeItem mli, 
			   ID moduleID, Vector portIds) {

	// Precondition: the subclass's initialize has already set numPorts and portList, and each
	// entry is a WebPort.
	this.name = new String(mli.getClassName());
	this.server = new String(mli.getServer());
	this.depictClass = new String(mli.getModuleDescClass());
	this.myID = moduleID;
	this.mli = mli;

	//fill the WebPort.ID here
	Enumeration pIDs = portIds.elements();
	// IDs are matched to ports by position; fewer IDs than ports makes nextElement throw
	// NoSuchElementException, and extra IDs are ignored.
	for (int i = 0; i<numPorts; i++)
	    ((WebPort)(portList[i])).setID((ID)(pIDs.nextElement()));
    }

    public void editNode(){
	ModuleData md= new ModuleData();
	md.append("Name:  " + this.name + "\n");
	md.append("Server:  " + this.server+"\n");
	for(int i = 0;i < numPorts;i++){
	    WebPort wp = (WebPort) portList[i]; 
	    md.append("Port-" + i + ": " + wp.getType() + "\n");
	}
	md.pack();
	md.show();
    }

    public void postPlacement(Editor e){

	//mli is set in precedent node initialize
	ModuleTree.currentItem = mli;
	// The editor must be a WebEditor. Status 1 and status 2 both initialize the module, and only
	// status 2 also opens a viewer; a null reply or any other status leaves the node without IDs.
	SMreply rez = ((WebEditor)e).requestInit(mli);
	if(rez != null) {
	    if(rez.getStatus()==1) {
		// not visual
		initModule(mli, rez.getModuleID(), rez.getPortList());
	    } else if (rez.getStatus()==2) {
		//visual
		initModule(mli, rez.getModuleID(), rez.getPortList());
		int HtmlKey = rez.getHtmlKey();
		String viewer_win = rez.getViewerWinName();
		// Appending the module ID gives each module's viewer its own window name; a null name
		// stays null.
		if(viewer_win!=null)
		    viewer_win += rez.getModuleID();

		((WebEditor)e).newViewer(HtmlKey, viewer_win);
	    }
	}     
    }
    
    public void dispose(){
	super.dispose();
    }

}
