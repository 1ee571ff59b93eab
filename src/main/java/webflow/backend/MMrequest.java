package webflow.backend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A request to a ModuleManager: command 0 initializes the module class given by name,
 * 1 runs, 2 stops and 3 destroys the module given by ID.
 * Stream form: the key, int command, module name, then a flag and the module ID if there is one.
 * A ModuleManager serves only requests whose key is its own KEY.
 */
public class MMrequest
{
    /**
     * The secret that requests to ModuleManager and ConnectionManager carry: the system property
     * webflow.key, given alike to every server of one installation, else one made for this process.
     */
    static final String KEY = System.getProperty ("webflow.key",
						   Long.toString (new java.security.SecureRandom ().nextLong (), 36));

    String key = KEY;
    int command = -1;
    String moduleName = null;
    ID moduleID = null;

    public MMrequest ()
    {
    }

    public MMrequest (int command, String moduleName)
    {
	this.command = command;
	this.moduleName = moduleName;
    }

    public MMrequest (int command, ID moduleID)
    {
	this.command = command;
	this.moduleID = moduleID;
    }

    public int getCommand ()
    {
	return command;
    }

    public String getModuleName ()
    {
	return moduleName;
    }

    public ID getModuleID ()
    {
	return moduleID;
    }

    public void toStream (OutputStream os) throws IOException
    {
	DataOutputStream dos = new DataOutputStream (os);
	dos.writeUTF (key);
	dos.writeInt (command);
	writeString (dos, moduleName);
	dos.writeBoolean (moduleID != null);
	if (moduleID != null)
	    moduleID.write (dos);
	dos.flush ();
    }

    /** False if the request could not be read; the command then stays unrecognized. */
    public boolean fromStream (InputStream is)
    {
	try
	    {
		DataInputStream dis = new DataInputStream (is);
		key = dis.readUTF ();
		command = dis.readInt ();
		moduleName = readString (dis);
		moduleID = dis.readBoolean () ? ID.read (dis) : null;
		return true;
	    }
	catch (IOException e)
	    {
		command = -1;
		return false;
	    }
    }

    /** True if the request carries this installation's key. */
    boolean authorized ()
    {
	return KEY.equals (key);
    }

    /** A String that may be null: a flag, then the string. */
    static void writeString (DataOutputStream dos, String s) throws IOException
    {
	dos.writeBoolean (s != null);
	if (s != null)
	    dos.writeUTF (s);
    }

    static String readString (DataInputStream dis) throws IOException
    {
	return dis.readBoolean () ? dis.readUTF () : null;
    }
}
