package webflow.backend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Names a module or a port: a string part (who made it) and an int part (its number there).
 * Two IDs with the same parts are equal, so an ID read back from a stream finds its entry.
 */
public class ID
{
    String str;
    int val;

    public ID (String str, int val)
    {
	this.str = str;
	this.val = val;
    }

    public String getString ()
    {
	return str;
    }

    public int getInt ()
    {
	return val;
    }

    public String toString ()
    {
	return str + ":" + val;
    }

    public boolean equals (Object o)
    {
	if (!(o instanceof ID))
	    return false;
	ID other = (ID) o;
	return val == other.val && str.equals (other.str);
    }

    public int hashCode ()
    {
	return str.hashCode () + val;
    }

    void write (DataOutputStream dos) throws IOException
    {
	dos.writeUTF (str);
	dos.writeInt (val);
    }

    static ID read (DataInputStream dis) throws IOException
    {
	String s = dis.readUTF ();
	return new ID (s, dis.readInt ());
    }
}
