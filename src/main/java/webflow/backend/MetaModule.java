package webflow.backend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * What a module tells about itself when initialized: its name, its module ID, its port IDs in
 * the editor's port order, the HTML fragment of its viewer applet and the viewer window name.
 * It travels inside an MMreply.
 */
public class MetaModule
{
    String name;
    ID moduleID = null;
    Vector portIDs = new Vector ();
    String html = null;
    String viewerWinName = null;

    public MetaModule (String name)
    {
	this.name = name;
    }

    public String getName ()
    {
	return name;
    }

    public void setModuleID (ID id)
    {
	moduleID = id;
    }

    public ID getModuleID ()
    {
	return moduleID;
    }

    public void putPortID (ID id)
    {
	portIDs.addElement (id);
    }

    /** The port IDs, in the order the module put them. */
    public Vector getPortIDs ()
    {
	return portIDs;
    }

    public void setHTML (String html)
    {
	this.html = html;
    }

    public String getHTML ()
    {
	return html;
    }

    public String getViewerWinName ()
    {
	return viewerWinName;
    }

    void write (DataOutputStream dos) throws IOException
    {
	MMrequest.writeString (dos, name);
	dos.writeBoolean (moduleID != null);
	if (moduleID != null)
	    moduleID.write (dos);
	dos.writeInt (portIDs.size ());
	for (int i = 0; i < portIDs.size (); i++)
	    ((ID) portIDs.elementAt (i)).write (dos);
	MMrequest.writeString (dos, html);
	MMrequest.writeString (dos, viewerWinName);
    }

    static MetaModule read (DataInputStream dis) throws IOException
    {
	MetaModule mm = new MetaModule (MMrequest.readString (dis));
	if (dis.readBoolean ())
	    mm.moduleID = ID.read (dis);
	int n = dis.readInt ();
	for (int i = 0; i < n; i++)
	    mm.putPortID (ID.read (dis));
	mm.html = MMrequest.readString (dis);
	mm.viewerWinName = MMrequest.readString (dis);
	return mm;
    }
}
