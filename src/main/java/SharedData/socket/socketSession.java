/*
 * Session over sockets that becomes a proxy or a server. _createProxy builds and initialises a
 * SessionProxy, kept in both po and mpo. _createServer builds and initialises a SessionServer and
 * hands the url to its server object.
 */
package SharedData.socket;

import SharedData.Session;

public class socketSession extends Session
implements socketDebugFlags {

    public socketSession() {
    }

    public socketSession(String name) {
	this.name = name;
    }

    public synchronized void
    _createProxy(String name, String protocol, String host, int port)  {
	setConnectionType(protocol);
	this.name = name;
	po = new SessionProxy(this,name,host, port);
	po.initProxy(name, this, this);
	objectType = "Session";
	mpo = (SharedDataProxy) po;
    }

    public synchronized void
    _createServer(String name, String protocol, String url, int port)  {
	setConnectionType(protocol);
	this.name = name;
	so = new SessionServer(this, name, port);
	so.initServer(name, this, this);
	((SessionServer) so.getServer()).setUrl(url);
    }
}
