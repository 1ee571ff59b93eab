/*
 * Handles one session request to create a named module. After accepting the client's connection,
 * it finds the module's server, opens a socket to that server's mm address, sends an MMrequest and
 * reads the MMreply. A good reply registers the module in the session table, and the client gets
 * an SMreply built from the result. Every failure after the accept still ends in a status-0
 * SMreply to the client. The order is fixed: accept, query the server, close the socket, then
 * reply.
 */
package webflow.backend.WFSession;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

import webflow.backend.Diagnostic;
import webflow.backend.MMreply;
import webflow.backend.MMrequest;
import webflow.backend.SMreply;
import webflow.backend.ServerAddress;
import webflow.backend.WFlowSession;
import webflow.backend.WebFlowDebugFlags;
import webflow.util.Action;

/**
   Requests to instantiate a single module.
   @see webflow.backend.MMrequest
   @see webflow.backend.MMreply
*/
public class ServiceNewModule extends SessionServices implements Action, WebFlowDebugFlags{

    /**
     * Copy of the requested module name; it picks the server and is sent in the request.
     */
    private String   ModuleName;

    public ServiceNewModule(String M, WFlowSession S){
        super(S);
	ModuleName = new String(M);
    }

    public void service(){

        SMreply     reply;
        Vector      temp;
        String      server, host, mmurl, cmurl;
        ServerAddress  mmAddress, cmAddress;
        int         mport, cport, id;
        String      viewer = null;
        Socket      s  = null;
        InputStream  mmis  = null;
        OutputStream mmos  = null;

	clientSocket = null;  // important

        // A negative result ends the service before any server lookup, and no reply is sent.
        if(acceptConnection() < 0){
            return;
        }

	server      = mySession.getServerNameFor(ModuleName);
	// Both URLs name the same server; the host below comes only from the mm address, and the cm
	// address adds only its port, which is passed on with the table entry.
	mmurl       = new StringBuffer("http://").append(server).append("/mm.txt").toString();
	cmurl       = new StringBuffer("http://").append(server).append("/cm.txt").toString();
        // Default reply, replaced on every later path; status 0 marks failure throughout.
        reply       = new SMreply(0,"Unknown!");

	Diagnostic d = mySession.getDiagnostic();
        try{
            mmAddress    = new ServerAddress(mmurl);
            cmAddress    = new ServerAddress(cmurl);
            host         = mmAddress.getHostName();
            mport        = mmAddress.getPortNumber();
            cport        = cmAddress.getPortNumber();
            s            = new Socket(host, mport);
            mmis         = s.getInputStream();
            mmos         = s.getOutputStream();

	    d.write("sending request to "+mmurl);
            MMrequest  mqrq = new MMrequest(0,ModuleName);
            mqrq.toStream(mmos);
            MMreply mmy = new MMreply();
            
            if(mmy.fromStream(mmis)){
                if(mmy.getStatus() != 0){
                    // The returned vector holds the viewer's HTML or null at 0, the port IDs at 1
                    // and an Integer id at 2.
                    temp  = mySession.addModuleToTable(mmy.getMetaModule(),host,server,mport,cport);
                      viewer = (String)temp.elementAt(0);
                      Vector portIDs = (Vector)temp.elementAt(1);
                      id = ((Integer)temp.elementAt(2)).intValue();
                      if(viewer == null){
                          // Status 1 means the module has no viewer, so the reply carries only its
                          // ID and port IDs; status 2 also adds the table id and the viewer window
                          // name.
                          reply = new SMreply(1,mmy.getMetaModule().getModuleID(),portIDs);
                      }
                      else{
                          reply = new SMreply(2,mmy.getMetaModule().getModuleID(),
                                      portIDs,id, mmy.getMetaModule().getViewerWinName());
                      }
		      d.write("reply composed");
                }
                else{
                    reply =  new SMreply(0,mmy.getDescription());
                }
            }
            else{
                // fromStream returned false, so no reply could be read from the server.
                reply = new SMreply(0,"I/O Problem");
            }
        }
        catch(IOException ex) {
            System.out.println("IOException in newModule() ");
	    ex.printStackTrace();
            reply = new SMreply(0," IOException in newModule() ");
        }
        // The server socket is closed before replying, whether or not the exchange succeeded; a
        // failing close is ignored.
        try {
            if(s != null) s.close();
        } catch(IOException ex) {}

        sendMessage(reply);
    }

}
