package webflow.modules.demo.collab;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import webflow.backend.Port;

public class IntPort extends Port
{
    // Create a reader and a writer to read/write different types of data
    DataInputStream is ;
    DataOutputStream os ;

    /**
     * Send a string over the socket.
     *
     * @param  obj  The object to send over the socket
     */

    public void send(Object obj)
    {
        try
        {
            os = new DataOutputStream(getSocket().getOutputStream());
            // writeBytes keeps only the low byte of each char and adds no line ending.
            os.writeBytes((String)obj);

        }
        catch (IOException e)
        {
            return;
	}
    }

    public Object receive() {
        Object ret=null;
        try{
            is=new DataInputStream(getSocket().getInputStream());
            // Reads up to the next line ending, so the sender must supply one. Returns null at end
            // of stream or on error.
            ret=is.readLine();
        }
        catch(IOException e) {}
        return ret;
    }



}
