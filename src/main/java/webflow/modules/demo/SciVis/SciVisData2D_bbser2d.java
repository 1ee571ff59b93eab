/*
 * Holds a named, time-stamped grid of nx by ny values with four bounding values, and moves it
 * between data streams. readFrom reads a length-prefixed block whole, then parses nx and ny, four
 * bb floats and nx*ny doubles from it, with no console output. writeTo emits the command code,
 * name length and bytes, time, then nx, ny and bb in that same order, then the values as floats.
 * The constructor copies nx*ny values and four bb entries from the caller's arrays.
 */
package webflow.modules.demo.SciVis;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class SciVisData2D_bbser2d implements SciVisData{

  int command = 25;
  String name ; 
  double time ; 
  double[] fxy ; 
  int nx,ny ; 
  /**
   * Reused across reads; entries are overwritten in place.
   */
  double[] bb = new double[4];

  
  public SciVisData2D_bbser2d()
  {
  }
  public SciVisData2D_bbser2d(String name, double time, int nx, int ny, 
      double[] bb, double[] fxy)
  {
    // A null name throws NullPointerException.
    this.name = new String(name);
    this.time=time;
    this.fxy = new double[nx*ny] ;
    this.nx = nx ; 
    this.ny = ny ; 
    // The source fxy must hold at least nx*ny values.
    for(int i=0; i< this.nx*this.ny; i++)
    {
        this.fxy[i]=fxy[i];
    }
    for(int i =0; i<4; i++) this.bb[i] = bb[i] ; 
  }
  public void setWinName(String wname){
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
    // The block length comes straight from the stream; readBlock rejects a negative value.
    byte[] all_data = readBlock(unp, unp.readInt()) ;
    
    DataInputStream unp2 = new DataInputStream(new ByteArrayInputStream(all_data)) ; 
    nx = unp2.readInt();
    ny = unp2.readInt();
    bb[0] = unp2.readFloat();
    bb[1] = unp2.readFloat();
    bb[2] = unp2.readFloat();
    bb[3] = unp2.readFloat();
    // Compared in long so the product cannot wrap; 8 bytes per value, so 64 remaining bytes allow
    // at most 8 values.
    if(nx < 0 || ny < 0 || (long)nx*ny > unp2.available()/8)
      throw new IOException("invalid grid size " + nx + " x " + ny);
    
    fxy = new double[nx*ny] ; 
    for(int i=0; i < nx*ny; i++)
    {
      fxy[i] = unp2.readDouble(); 
    }
    
    
    num_ele =1 ; 
    return num_ele ; 
  }
  
  /**
   * Copies exactly len bytes, retrying short reads; an early end of stream throws EOFException.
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
    // The default is kept in the field for later writes.
    if (name==null) name = new String("Standard#10");
    num_ele=name.length(); 
    packer.writeInt(num_ele); 
    // One byte per char, matching the count just written.
    packer.writeBytes(name); 
    packer.writeFloat((float)time);
    packer.writeInt(nx); 
    packer.writeInt(ny); 
    packer.writeFloat((float)bb[0]); 
    packer.writeFloat((float)bb[1]); 
    packer.writeFloat((float)bb[2]); 
    packer.writeFloat((float)bb[3]); 
    // For example a 2 by 5 grid writes 10 floats, 40 bytes.
    for(int i=0; i<nx*ny; i++)
    {
      packer.writeFloat((float)fxy[i]); 
    }
    num_ele = 1 ; 
    return num_ele ; 

  }

}
