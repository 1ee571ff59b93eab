package webflow.backend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A ModuleManager's answer: status 1 for OK, 0 with a description on failure, and the
 * MetaModule of a module just initialized.
 * Stream form: int status, description, then a flag and the MetaModule if there is one.
 */
public class MMreply
{
    int status = 0;
    String description = null;
    MetaModule metaModule = null;

    public MMreply ()
    {
    }

    public MMreply (int status)
    {
	this.status = status;
    }

    public MMreply (int status, String description)
    {
	this.status = status;
	this.description = description;
    }

    public MMreply (int status, MetaModule metaModule)
    {
	this.status = status;
	this.metaModule = metaModule;
    }

    public int getStatus ()
    {
	return status;
    }

    public String getDescription ()
    {
	return description;
    }

    public MetaModule getMetaModule ()
    {
	return metaModule;
    }

    public void toStream (OutputStream os) throws IOException
    {
	DataOutputStream dos = new DataOutputStream (os);
	dos.writeInt (status);
	MMrequest.writeString (dos, description);
	dos.writeBoolean (metaModule != null);
	if (metaModule != null)
	    metaModule.write (dos);
	dos.flush ();
    }

    /** False if the reply could not be read. */
    public boolean fromStream (InputStream is)
    {
	try
	    {
		DataInputStream dis = new DataInputStream (is);
		status = dis.readInt ();
		description = MMrequest.readString (dis);
		metaModule = dis.readBoolean () ? MetaModule.read (dis) : null;
		return true;
	    }
	catch (IOException e)
	    {
		return false;
	    }
    }
}
