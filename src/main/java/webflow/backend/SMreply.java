package webflow.backend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
   The session manager's reply to one editor request, sent on the port named in the HTTP reply.
   Wire format: status, description, module ID (a flag, then its string and int), the number of
   port IDs and each ID, html key, viewer window name (a flag, then the string).
*/
public class SMreply {

    int    status      = 0;
    String description = "";
    ID     moduleID    = null;
    Vector portList    = new Vector();
    int    htmlKey     = -1;
    String viewerWinName = null;

    public SMreply(){
    }

    public SMreply(int status, String description){
	this.status = status;
	this.description = description;
    }

    public SMreply(int status, ID moduleID, Vector portList){
	this.status = status;
	this.moduleID = moduleID;
	this.portList = portList;
    }

    public SMreply(int status, ID moduleID, Vector portList, int htmlKey, String viewerWinName){
	this(status, moduleID, portList);
	this.htmlKey = htmlKey;
	this.viewerWinName = viewerWinName;
    }

    public int getStatus(){
	return status;
    }

    public String getDescription(){
	return description;
    }

    public ID getModuleID(){
	return moduleID;
    }

    public Vector getPortList(){
	return portList;
    }

    public int getHtmlKey(){
	return htmlKey;
    }

    public String getViewerWinName(){
	return viewerWinName;
    }

    public void toStream(OutputStream os) throws IOException {
	DataOutputStream out = new DataOutputStream(os);
	out.writeInt(status);
	out.writeUTF(description == null ? "" : description);
	writeID(out, moduleID);
	out.writeInt(portList.size());
	for(int i = 0; i < portList.size(); i++)
	    writeID(out, (ID)portList.elementAt(i));
	out.writeInt(htmlKey);
	out.writeBoolean(viewerWinName != null);
	if(viewerWinName != null) out.writeUTF(viewerWinName);
	out.flush();
    }

    /**
     * On an I/O error the reply becomes status 0 with "I/O Problem"; no exception leaves.
     */
    public void fromStream(DataInputStream in){
	try {
	    status = in.readInt();
	    description = in.readUTF();
	    moduleID = readID(in);
	    portList = new Vector();
	    for(int n = in.readInt(); n > 0; n--)
		portList.addElement(readID(in));
	    htmlKey = in.readInt();
	    viewerWinName = in.readBoolean() ? in.readUTF() : null;
	} catch (IOException e) {
	    status = 0;
	    description = "I/O Problem";
	}
    }

    static void writeID(DataOutputStream out, ID id) throws IOException {
	out.writeBoolean(id != null);
	if(id != null){
	    out.writeUTF(id.getString());
	    out.writeInt(id.getInt());
	}
    }

    static ID readID(DataInputStream in) throws IOException {
	if(!in.readBoolean()) return null;
	return new ID(in.readUTF(), in.readInt());
    }
}
