/*
 * Sends numeric plot data over a Port's socket in length-prefixed frames. Each send method builds
 * the whole message in memory through a DataOutputStream over a byte buffer. It then writes the
 * message's byte count as an int, followed by the bytes, so the receiver can read one whole frame
 * first. A message starts with either an int 0 or a name header (char count, then bytes), followed
 * by counts and values; the named and unnamed variants differ only in that header. I/O errors are
 * dropped, and send and receive only print.
 */
package webflow.modules.demo.SciVis;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import webflow.backend.Port;

public class SciVisPlotPort extends Port{
  
  DataInputStream is;
  /**
   * Replaced on each send by a fresh unbuffered wrapper over the socket stream, so no bytes are
   * held back between calls.
   */
  DataOutputStream os;

  static final boolean DEBUG = true;
  double d;
  
  public SciVisPlotPort() {
  }
  
  public void send(Object o) {
      System.out.println(" It does nothing!!!!!");
  }
  
  /**
   * Packs the IEEE bits low byte first: for 1.0, buf[7] is 0x3F, buf[6] is 0xF0 and the other
   * bytes are 0. buf needs at least eight entries.
   */
  void convertDoubleToByteArray(double value, byte buf[]) {
      long l = Double.doubleToLongBits(value);
      
      for (int i=0;i<8;i++){
	  buf[i] = (byte)(l & 0xffL);
	  l >>= 8;
      }
  }

   

  public void send2(int len, double x[], double fx[]) {
      if(DEBUG) System.out.println(" HELLO I am in SEND2(). I will send "+ len +" elements !!!!@@@@@@");
      
      
      
      try {
	  ByteArrayOutputStream barray = new ByteArrayOutputStream();
	  DataOutputStream dos = new DataOutputStream(barray);

	  // An int 0 fills the header slot where the named variants put the name length.
	  dos.writeInt(0);

	  dos.writeInt(len);
	  
	  // x and fx need at least len entries each; otherwise an ArrayIndexOutOfBoundsException
	  // escapes, since only IOException is caught.
	  for(int i=0;i<len;i++) {
	      dos.writeDouble(x[i]);
	      dos.writeDouble(fx[i]);
	  }
	  
	  // For len 3 the message is 4 + 4 + 3*16 = 56 bytes, preceded by the int 56.
	  os = new DataOutputStream(getSocket().getOutputStream());
	  os.writeInt(barray.size());
	  os.write(barray.toByteArray(),0,barray.size());
	  
      }	  	  
      catch (IOException e){}

      
      // Prints whether or not the write above succeeded.
      if(DEBUG) System.out.println(" I sent "+ len +" elements of the data in SEND2()!!!!@@@@@@");

  }


  /**
   * Builds exactly the same frame as send2.
   */
  public void send_1d(int len, double x[], double fx[]) {
      if(DEBUG) System.out.println(" HELLO I am in SEND2(). I will send "+ len +" elements !!!!@@@@@@");
    
      try {
	  ByteArrayOutputStream barray = new ByteArrayOutputStream();
	  DataOutputStream dos = new DataOutputStream(barray);

	  dos.writeInt(0);

	  dos.writeInt(len);
	  
	  for(int i=0;i<len;i++) {
	      dos.writeDouble(x[i]);
	      dos.writeDouble(fx[i]);
	  }
	  
	  os = new DataOutputStream(getSocket().getOutputStream());
	  os.writeInt(barray.size());
	  os.write(barray.toByteArray(),0,barray.size());
	  
      }	  	  
      catch (IOException e){}

      
      if(DEBUG) System.out.println(" I sent "+ len +" elements of the data in SEND2()!!!!@@@@@@");

  }

  /**
   * The header is the name's char count followed by name.getBytes(), which encodes with the
   * platform charset.
   */
  public void send_1d(String name, int len, double x[], double fx[]) {
      if(DEBUG) System.out.println(" HELLO I am in send_1d(). I will send "+ len +" elements !!!!@@@@@@");
    
      try {
	  ByteArrayOutputStream barray = new ByteArrayOutputStream();
	  DataOutputStream dos = new DataOutputStream(barray);

	  dos.writeInt(name.length());

	  dos.write(name.getBytes());

	  dos.writeInt(len);
	  
	  for(int i=0;i<len;i++) {
	      dos.writeDouble(x[i]);
	      dos.writeDouble(fx[i]);
	  }
	  
	  os = new DataOutputStream(getSocket().getOutputStream());
	  os.writeInt(barray.size());
	  os.write(barray.toByteArray(),0,barray.size());
	  
      }	  	  
      catch (IOException e){}

      
      if(DEBUG) System.out.println(" I sent "+ len +" elements of the data in "+
				   " send_1d()!!!!@@@@@@");

  }
   
  

  /**
   * Sends len points of three doubles each, so every row of x needs at least three entries; for
   * len 2 the message is 4 + 4 + 2*24 = 56 bytes.
   */
  public void send_2d(int len, double x[][]) {
      if(DEBUG) System.out.println(" HELLO I am in send_2d(). I will send "+ len +" elements !!!!@@@@@@");
      
      
      try {
	  ByteArrayOutputStream barray = new ByteArrayOutputStream();
	  DataOutputStream dos = new DataOutputStream(barray);

	  dos.writeInt(0);

	  dos.writeInt(len);
	
	  for(int i=0;i<len;i++) {
	      dos.writeDouble(x[i][0]);
	      dos.writeDouble(x[i][1]);
	      dos.writeDouble(x[i][2]);
	  }
	  
	  os = new DataOutputStream(getSocket().getOutputStream());
	  os.writeInt(barray.size());
	  os.write(barray.toByteArray(),0,barray.size());
	  
      }	  	  
      catch (IOException e){}

      
      if(DEBUG) System.out.println(" I sent "+ len +" elements of the data in "+
				   "send_2d()!!!!@@@@@@");

  }

  public void send_2d(String name, int len, double x[][]) {
      // This debug line reports the send before anything is written.
      if(DEBUG) System.out.println(" I sent "+ len +" elements of the data in send_2d()!!!!"+
				   "@@@@@@ "+name);
      
      
      try {
	  ByteArrayOutputStream barray = new ByteArrayOutputStream();
	  DataOutputStream dos = new DataOutputStream(barray);

	  dos.writeInt(name.length());
	  dos.write(name.getBytes());
	  dos.writeInt(len);
	
	  for(int i=0;i<len;i++) {
	      dos.writeDouble(x[i][0]);
	      dos.writeDouble(x[i][1]);
	      dos.writeDouble(x[i][2]);
	  }
	  
	  os = new DataOutputStream(getSocket().getOutputStream());
	  os.writeInt(barray.size());
	  os.write(barray.toByteArray(),0,barray.size());
	  
      }	  	  
      catch (IOException e){}

      
      if(DEBUG) System.out.println(" I sent "+ len +" elements of the data in "+
				   "send_2d()!!!!@@@@@@ "+name);

  }

  /**
   * Sends an nx by ny grid: the ints nx and ny, four floats from r, then nx*ny doubles from fx in
   * array order. r needs four entries and fx at least nx*ny; for nx 2 and ny 3 the message is 4 +
   * 8 + 16 + 48 = 76 bytes.
   */
  public void send_bbser2d(double r[], int nx, int ny, double fx[]) {
      if(DEBUG) System.out.print(" HELLO I am in send_bbser2d(). I will send nx "+ nx );
      if(DEBUG) System.out.println(" ny "+ ny +" elements !!!!@@@@@@");
      
      try {
	  ByteArrayOutputStream barray = new ByteArrayOutputStream();
	  DataOutputStream dos = new DataOutputStream(barray);

	  dos.writeInt(0);

	  dos.writeInt(nx);
	  dos.writeInt(ny);

	  // The four r values go out as floats, while the grid values stay doubles.
	  dos.writeFloat((float)r[0]);
	  dos.writeFloat((float)r[1]);
	  dos.writeFloat((float)r[2]);
	  dos.writeFloat((float)r[3]);
	
	  for(int j=0;j<nx*ny;j++) {
	      dos.writeDouble(fx[j]);
	  }
	  
	  os = new DataOutputStream(getSocket().getOutputStream());
	  os.writeInt(barray.size());
	  os.write(barray.toByteArray(),0,barray.size());
	  
      }	  	  
      catch (IOException e){}

      
      if(DEBUG) System.out.println(" I sent "+ ny*nx+" elements of the data in "+
				   "send_bbser2d()!!!!@@@@@@");
  }

  /**
   * Same layout as the unnamed form, with the name header in place of the int 0.
   */
  public void send_bbser2d(String name, double r[], int nx, int ny, double fx[]) {
      if(DEBUG) System.out.print(" HELLO I am in send_bbser2d(). I will send nx "+ nx );
      if(DEBUG) System.out.println(" ny "+ ny +" elements !!!!@@@@@@");
      
      try {
	  ByteArrayOutputStream barray = new ByteArrayOutputStream();
	  DataOutputStream dos = new DataOutputStream(barray);

	  dos.writeInt(name.length());
	  dos.write(name.getBytes());

	  dos.writeInt(nx);
	  dos.writeInt(ny);

	  dos.writeFloat((float)r[0]);
	  dos.writeFloat((float)r[1]);
	  dos.writeFloat((float)r[2]);
	  dos.writeFloat((float)r[3]);
	
	  for(int j=0;j<nx*ny;j++) {
	      dos.writeDouble(fx[j]);
	  }
	  
	  os = new DataOutputStream(getSocket().getOutputStream());
	  os.writeInt(barray.size());
	  os.write(barray.toByteArray(),0,barray.size());
	  
      }	  	  
      catch (IOException e){}

      
      if(DEBUG) System.out.println(" I sent "+ ny*nx+" elements of the data in "+
				   "send_bbser2d()!!!!@@@@@@");
  }


  /**
   * Writes the same frame as send_2d.
   */
  public void send_ser2d(int len, double x[][]) {
      if(DEBUG) System.out.println(" HELLO I am in send_ser2d(). I will send "+ len +" elements !!!!@@@@@@");
      
      
      try {
	  ByteArrayOutputStream barray = new ByteArrayOutputStream();
	  DataOutputStream dos = new DataOutputStream(barray);

	  dos.writeInt(0);

	  dos.writeInt(len);
	
	  for(int i=0;i<len;i++) {
	      dos.writeDouble(x[i][0]);
	      dos.writeDouble(x[i][1]);
	      dos.writeDouble(x[i][2]);
	  }
	  
	  os = new DataOutputStream(getSocket().getOutputStream());
	  os.writeInt(barray.size());
	  os.write(barray.toByteArray(),0,barray.size());
	  
      }	  	  
      catch (IOException e){}

      
      if(DEBUG) System.out.println(" I sent "+ len +" elements of the data in "+
				   "send_ser2d()!!!!@@@@@@");

  }

  public void send_ser2d(String name, int len, double x[][]) {
      if(DEBUG) System.out.println(" HELLO I am in send_ser2d(). I will send "+ len +" elements !!!!@@@@@@");
      
      
      try {
	  ByteArrayOutputStream barray = new ByteArrayOutputStream();
	  DataOutputStream dos = new DataOutputStream(barray);

	  dos.writeInt(name.length());
	  dos.write(name.getBytes());
	  dos.writeInt(len);
	
	  for(int i=0;i<len;i++) {
	      dos.writeDouble(x[i][0]);
	      dos.writeDouble(x[i][1]);
	      dos.writeDouble(x[i][2]);
	  }
	  
	  os = new DataOutputStream(getSocket().getOutputStream());
	  os.writeInt(barray.size());
	  os.write(barray.toByteArray(),0,barray.size());
	  
      }	  	  
      catch (IOException e){}

      
      if(DEBUG) System.out.println(" I sent "+ len +" elements of the data in "+
				   "send_ser2d()!!!!@@@@@@");

  }


  /**
   * Delegates to the unnamed send_1d and adds only debug output.
   */
  public void send21(int len, double x[], double fx[]) {
      if(DEBUG) System.out.println(" HELLO I am in SEND2(). I will send "+ len +" elements !!!!@@@@@@");
      
      send_1d(len, x, fx);

      if(DEBUG) System.out.println(" I sent "+ len +" elements of the data in SEND2()!!!!@@@@@@");

  }



  /**
   * Always returns null; this port only sends.
   */
  public Object receive() {

      if(DEBUG) System.out.println(" It does nothing!!!!!");

    return null;
  }
}
