/*
 * Holds a named, time-stamped series of (x, fx) pairs and moves it between data streams. The
 * constructor copies up to nx pairs, limited by both input arrays. readFrom pulls a
 * length-prefixed block fully into memory, then parses the name length, name bytes, count and
 * interleaved double pairs from it. writeTo emits the command code, name length and bytes, time as
 * a float, the count and float pairs. Once a name is set at construction or read with a positive
 * length, windowSettingAllowed is false and setWinName is ignored.
 */
package webflow.modules.demo.SciVis;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class SciVisData2D_ser implements SciVisData{

  /**
   * Sent first by writeTo; readFrom does not consume it.
   */
  int command = 10;
  String name ; 
  double time ; 
  double[] x, fx ; 
  int nx ; 

  
  /**
   * Guards setWinName; cleared whenever a name is fixed.
   */
  boolean windowSettingAllowed =true;

  public SciVisData2D_ser()
  {
  }
  public SciVisData2D_ser(String name, double time, int nx, double[] x, double[] fx)
  {
    if(name!=null) this.name = new String(name);
    this.time=time;
    // For example nx=10 with x.length 6 and fx.length 8 keeps 6 pairs.
    this.nx = Math.min(Math.min(x.length,fx.length),nx);
    // With a clipped count of zero or less, x and fx stay null and writeTo's loop runs no times.
    if(this.nx > 0){
      this.x = new double[this.nx];
      this.fx = new double[this.nx];

      for(int i=0; i< this.nx;
          i++){
        this.x[i]=x[i];
        this.fx[i]=fx[i];
      }
    }
    if(this.name!=null)
      windowSettingAllowed=false;   // Can not change window name
  }
  public void setWinName(String wname){
    if(windowSettingAllowed&&(wname!=null))
      name = new String(wname);
  }
  public void setTime(float time)
  {
    this.time = time ; 
  }
  public int readFrom(DataInputStream unp )
                                      throws IOException
  {
    
    int num_ele=0 ;
    num_ele = unp.readInt();
    System.out.println(" I will read  num_ele elements = " +
                                        num_ele );
    // Parsing below reads only from this copy, so the outer stream is already past the record if a
    // check later throws.
    byte[] all_data = readBlock(unp, num_ele) ;
    
    System.out.println(" I will read  rest elements = " +
                                        num_ele );
    DataInputStream unp2 = new DataInputStream(new ByteArrayInputStream(all_data)) ; 
    num_ele=unp2.readInt(); 
    // A length of zero or less keeps the old name and leaves setWinName usable.
    windowSettingAllowed = (num_ele > 0)?false:true;
    // Guards the allocation below against a length larger than the remaining data.
    if(num_ele > unp2.available())
      throw new EOFException("window name length " + num_ele + " exceeds data");
    if(num_ele>0)
    {
      byte[] byte_name = new byte[num_ele] ; 
      unp2.readFully(byte_name,0,num_ele); 
      name = new String(byte_name) ; 
    }
    nx = unp2.readInt();
    System.out.println(" I will read  nx elements = " +
                                        nx );
    // Each element is two doubles, 16 bytes; for example 48 remaining bytes allow up to 3.
    if(nx < 0 || nx > unp2.available()/16)
      throw new IOException("invalid element count " + nx);
    x = new double[nx] ; 
    fx = new double[nx] ; 
    for(int i=0; i < nx; i++)
    {
      x[i] = unp2.readDouble(); 
      fx[i] = unp2.readDouble(); 
    }
    
    num_ele =1 ; 
    System.out.println(" I read all data !!!!! ");
    return num_ele ; 
  }
  
  /**
   * Loops because a single read may return fewer bytes than asked; capacity starts at most 8192,
   * and early end of stream throws EOFException.
   */
  private static byte[] readBlock(DataInputStream in, int len) throws IOException
  {
    if(len < 0) throw new IOException("negative block length " + len);
    ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 8192));
    byte[] chunk = new byte[8192];
    while(len > 0)
    {
      int n = in.read(chunk, 0, Math.min(chunk.length, len));
      if(n < 0) throw new EOFException();
      out.write(chunk, 0, n);
      len -= n;
    }
    return out.toByteArray();
  }

  public int writeTo(DataOutputStream packer )
                                        throws IOException
  {
    int num_ele =0 ; 
    packer.writeInt(command) ; 
    // The default stays in the field, so repeated writes agree.
    if (name==null) name = new String("Standard#10");
    num_ele=name.length(); 
    packer.writeInt(num_ele); 
    // writeBytes emits one byte per char, matching the count before it.
    packer.writeBytes(name); 
    System.out.println(" Window name is " + name);    
    // Time and coordinates are sent as 4-byte floats.
    packer.writeFloat((float)time);
    packer.writeInt(nx); 
    // For example nx=3 writes 6 floats, 24 bytes.
    for(int i=0; i<nx; i++)
    {
      packer.writeFloat((float)x[i]); 
      packer.writeFloat((float)fx[i]); 
    }
    num_ele = 1 ; 
    return num_ele ; 

  }

}
