/*
 * Port that carries a type string and a backend ID, which is assigned after the module is created
 * on the server. Its connections default to the WebArc class.
 */
package webflow.frontend;

import uci.graphedit.NetNode;
import uci.graphedit.NetPort;

import webflow.backend.ID;

/**
 * A port represents some specific input or output property of a Node.
 */
public class WebPort extends NetPort implements UserInterfaceDebug {

    private	String _type;
    private ID myID;
	
    public WebPort(NetNode n, String type) {
	super(n);
	_type = new String(type);
    }
    
    public String getType(){
	return _type;
    }
	
    public boolean canConnectTo(NetPort pv) {
	// Both ports must be of the same runtime class, in addition to the superclass check; the type
	// strings are not compared.
	if(super.canConnectTo(pv) && (pv.getClass() == this.getClass()))
	    return true;
	else
	    return false;
    }

    public void setID(ID myID) {
	this.myID = myID;
    }

    public ID getID() {
	return myID;
    }

    protected Class defaultArcClass(NetPort me) {
	Class arcClass = null;
	try {
	    // The class is loaded by name; if it cannot be found, the superclass's default arc class
	    // is used.
	    arcClass = Class.forName("webflow.frontend.WebArc");
	} catch (ClassNotFoundException e) {
	    return super.defaultArcClass(me);
	}
	return arcClass;
    }

}
