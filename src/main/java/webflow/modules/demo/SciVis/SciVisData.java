/*
 * Defines how a SciVis data item reads itself from and writes itself to data streams, and how it
 * takes a window name and time stamp before sending.
 */
package webflow.modules.demo.SciVis;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface SciVisData
{
    public int readFrom(DataInputStream dis) throws IOException;
    public int writeTo(DataOutputStream dos) throws IOException;
    public void setTime(float time);
    public void setWinName(String str);
    
}
