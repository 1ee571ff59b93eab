package webflow.backend;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes values to the HPF program: an int as 4 bytes, big-endian; a String as its byte count
 * (an int) and then its bytes. Each value is flushed at once.
 */
public class send_module 
{
    DataOutputStream out;

    public send_module (connection conn)
    {
	out = conn.out;
    }

    public void send_int (int i) throws IOException
    {
	out.writeInt (i);
	out.flush ();
    }

    public void send_String (String s) throws IOException
    {
	byte b[] = s.getBytes ();
	out.writeInt (b.length);
	out.write (b);
	out.flush ();
    }
}
