/*
 * Works as a relay module: it accepts one socket peer and turns each received data object into a
 * 2D plot send on a SciVis port. After each send it waits for an acknowledgement before reading
 * the next object. initialize must come first, because it creates both ports, and run and destroy
 * use both. run publishes the listening host and port through the data port and accepts the peer.
 * It also opens an input stream on the socket obtained from the plot port. Each loop pass reads a
 * SciVisDataObj from the peer, sends its values, then blocks in confirm until the integer 0
 * arrives on that plot-port stream.
 */
package webflow.modules.demo.HPF;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import webflow.backend.DataPort;
import webflow.backend.MetaModule;
import webflow.backend.Module;
import webflow.backend.SockData;
import webflow.backend.recv_module;
import webflow.modules.demo.SciVis.SciVisDataObj;
import webflow.modules.demo.SciVis.SciVisPlotPort;
import webflow.modules.demo.image.Filter;

public class ConnectSciVis implements Module
{

  /* Type tags for registration */
  public final static int T_INT=551;
  public final static int T_FLOAT=552;
  public final static int T_DOUBLE=553;
  public final static int T_CHAR=554;
  public final static int T_BOOL=555;
  public final static int T_STRING=556;
  public final static int T_ENUM=557;
  public final static int T_SUBRANGE=558;
  public final static int T_LIST=559;
  public final static int T_ARRAY=560;
  public final static int T_RECORD=561;
  public final static int T_LONG=563+24;
  public final static int T_SHORT=564+24;
  public final static int T_BYTE=565+24;


  ServerSocket listener;
  Socket aSocket;
  String hostName;
  int portNumber;
  DataPort dataport;
  /**
   * Used twice: its socket carries the acknowledgements read by confirm, and send_2d delivers the
   * plot data over it.
   */
  SciVisPlotPort SciVisport;
  recv_module recmod;
  DataInputStream dis;
  DataOutputStream dos;
  Object data;
  /**
   * Static, so every instance shares one counter, and each initialize call on any instance raises
   * it by one.
   */
  static int num=1;
  SciVisDataObj SciData;
  DataInputStream filtis;
  public double[] bbs;
  String winName;
  Socket FiltConfSocket;




  /**
   * Registers the plot port's ID before the data port's ID.
   */
  public MetaModule initialize()
   {
    MetaModule mm=new MetaModule("mm");
    dataport=new DataPort();
    SciVisport=new SciVisPlotPort();
    mm.putPortID(SciVisport.getPortID());
    mm.putPortID(dataport.getPortID());
    num++;
    winName=new String("Voyayer");
    return mm;
   }
 
  public void run()
   {
    try
      {
	 // Binding to port 0 lets the operating system choose a free port, which is then advertised
	 // through getLocalPort.
	 listener = new ServerSocket(0);
	 System.out.println("Addr = "+
		    InetAddress.getLocalHost().getHostName());
	 hostName = InetAddress.getLocalHost().getHostName();
	 portNumber=listener.getLocalPort();
	 String portStr=Integer.toString(portNumber,10);
	 System.out.println("PORT Num = "+portStr);
	 SockData sockData=new SockData(hostName,portStr);
	 System.out.println("host Name = "+hostName);
	 // Published before accept, since accept blocks until a peer connects using this host and
	 // port.
	 dataport.send(sockData);
	 System.out.println("Sent host name");

	 aSocket=listener.accept();
	 System.out.println("accepted conn");
	 dis=new DataInputStream(aSocket.getInputStream());
	 dos=new DataOutputStream(aSocket.getOutputStream());


	 // The acknowledgement stream is opened after the peer connects and before the loop, because
	 // confirm reads from it at the end of every pass.
	 FiltConfSocket=SciVisport.getSocket();
	 filtis=new DataInputStream(
		       FiltConfSocket.getInputStream());

	 recmod=new recv_module(dos,dis,true);
	 System.out.println("Got socket conn");
	 int i=0;
	 bbs=new double[4];

	 // Only an IOException from the socket streams leaves this loop, and the catch below prints it
	 // and returns.
	 while(true)
	   { 
	    // A new object is built on each pass over the same shared receiver, so every read
	    // continues from the current stream position.
	    SciData=new SciVisDataObj(recmod);
	    System.out.println("GOing"+aSocket+i);
	    SciData.read();
	    // The label joins the listening port number to a fixed prefix. The element count is the
	    // product of the first two dims, so a 64 by 32 grid sends 2048 values from db.
	    SciVisport.send_2d("2D "+portStr,SciData.dims[0]*SciData.dims[1],SciData.db);
	    i++;
	    // Holds the next read until the plot side answers with 0. This paces reception so that at
	    // most one object is outstanding.
	    confirm(0);
	   }
      }
    catch (IOException e) { System.out.println(e);}
   }


  /**
   * Only writes two log lines; the plot data leaves from run instead.
   */
  public void send(){
    System.out.println("Sending Data to Scivis");
    System.out.println("Sent Data to Scivis");
   }




  /**
   * The sockets are closed before both ports are destroyed, and each close failure is caught on
   * its own so the remaining steps still run.
   */
  public void destroy()
   {
    System.out.println("Entering Destroy");
    try{if (aSocket!=null) aSocket.close();}catch(IOException e){System.out.println(e);};
    try{if (listener!=null) listener.close();}catch(IOException e){System.out.println(e);};
    dataport.destroyPort();
    SciVisport.destroyPort();
   }


  /**
   * Decodes one tagged variable: header fields, an optional dimension array limited to 0 to 3
   * entries, then a payload shaped by type and dimension count. The run loop here reads through
   * SciVisDataObj and does not call this method.
   */
  public Object recv_registrated_data(recv_module recmod) throws IOException
   {
    int tag;
    StringBuffer varName;
    int type;
    int nelems;
    int ndims;
    int[] dim=null;

    Object ret=null;

    tag=recmod.recv_int();
    System.out.println("tag = "+tag);
    varName=recmod.recv_String();
    System.out.println ("varName = "+varName);
    type=recmod.recv_int();
    System.out.println("type = "+type);
    ndims=recmod.recv_int();
    System.out.println("ndims = "+ndims);
    nelems=recmod.recv_int();
    System.out.println("nelems = "+nelems);
    // Rejecting counts outside 0 to 3 keeps every dim index below in range and stops a negative
    // array size.
    if (ndims<0 || ndims>3)
      throw new IOException("Unsupported number of dimensions: "+ndims);
    if (ndims>0)
     {
      System.out.println("DIM "+ndims);
      dim=new int[ndims];
      recmod.recv_1Dint_array(dim);
      for (int k=0;k<ndims;k++)
        if (dim[k]<0)
          throw new IOException("Invalid dimension: "+dim[k]);
     }
    System.out.println ("RECEIVED  "+tag+" "+varName+" "+type+" "+ndims+" "+nelems+" ");
    // For example, type 587 with ndims 1 and dims {10} produces a long[10] filled by
    // recv_1Dlong_array.
    switch(type)
     {
      case T_INT:
       {     
	switch(ndims)
	 {
	 case 0:
	  int i=recmod.recv_int();
	  ret=new Integer(i);
	  break;
	 case 1:
	  ret=new int[dim[0]];
	  recmod.recv_1Dint_array((int[])ret);
	  break;
	 case 2:
	  ret=new int[dim[0]][dim[1]];
	  recmod.recv_2Dint_array((int[][])ret);
	  break;
	 case 3:
	  ret=new int[dim[0]][dim[1]][dim[2]];
	  recmod.recv_3Dint_array((int[][][])ret);
	  break;
	 }
	break;
       }
      case T_FLOAT:
       {
	switch(ndims)
	 {
	 case 0:
	  float f=recmod.recv_float();
	  ret=new Float(f);
	  break;
	 case 1:
	  ret=new float[dim[0]];
	  recmod.recv_1Dfloat_array((float[])ret);
	  break;
	 case 2:
	  ret=new float[dim[0]][dim[1]];
	  recmod.recv_2Dfloat_array((float[][])ret);
	  break;
	 case 3:
	  ret=new float[dim[0]][dim[1]][dim[2]];
	  recmod.recv_3Dfloat_array((float[][][])ret);
	  break;
	 }
	break;
       }
      case T_DOUBLE:
       {
	switch(ndims)
	 {
	 case 0:
	  double d=recmod.recv_double();
	  ret=new Double(d);
	  break;
	 case 1:
	  ret=new double[dim[0]];
	  recmod.recv_1Ddouble_array((double[])ret);
	  break;
	 case 2:
	  ret=new double[dim[0]][dim[1]];
	  recmod.recv_2Ddouble_array((double[][])ret);
	  break;
	 case 3:
	  ret=new double[dim[0]][dim[1]][dim[2]];
	  recmod.recv_3Ddouble_array((double[][][])ret);
	  break;
	 }
	break;
       }
      case T_CHAR:
       {
	switch(ndims)
	 {
	 case 0:
	  char c=recmod.recv_char();
	  ret=new Character(c);
	  break;
	 case 1:
	  ret=new char[dim[0]];
	  recmod.recv_1Dchar_array((char[])ret);
	  break;
	 case 2:
	  ret=new char[dim[0]][dim[1]];
	  recmod.recv_2Dchar_array((char[][])ret);
	  break;
	 case 3:
	  ret=new char[dim[0]][dim[1]][dim[2]];
	  recmod.recv_3Dchar_array((char[][][])ret);
	  break;
	 }
	break;
       }
      case T_BOOL:
       {
	switch(ndims)
	 {
	 case 0:
	  boolean b=recmod.recv_boolean();
	  ret=new Boolean(b);
	  break;
	 case 1:
	  ret=new boolean[dim[0]];
	  recmod.recv_1Dboolean_array((boolean[])ret);
	  break;
	 case 2:
	  ret=new boolean[dim[0]][dim[1]];
	  recmod.recv_2Dboolean_array((boolean[][])ret);
	  break;
	 case 3:
	  ret=new boolean[dim[0]][dim[1]][dim[2]];
	  recmod.recv_3Dboolean_array((boolean[][][])ret);
	  break;
	 }
	break;
       }
      case T_LONG:
       {
	switch(ndims)
	 {
	 case 0:
	  long l=recmod.recv_long();
	  ret=new Long(l);
	  break;
	 case 1:
	  ret=new long[dim[0]];
	  recmod.recv_1Dlong_array((long[])ret);
	  break;
	 case 2:
	  ret=new long[dim[0]][dim[1]];
	  recmod.recv_2Dlong_array((long[][])ret);
	  break;
	 case 3:
	  ret=new long[dim[0]][dim[1]][dim[2]];
	  recmod.recv_3Dlong_array((long[][][])ret);
	  break;
	 }
	break;
       }
      case T_SHORT:
       {
	switch(ndims)
	 {
	 case 0:
	  short h=recmod.recv_short();
	  ret=new Short(h);
	  break;
	 case 1:
	  ret=new short[dim[0]];
	  recmod.recv_1Dshort_array((short[])ret);
	  break;
	 case 2:
	  ret=new short[dim[0]][dim[1]];
	  recmod.recv_2Dshort_array((short[][])ret);
	  break;
	 case 3:
	  ret=new short[dim[0]][dim[1]][dim[2]];
	  recmod.recv_3Dshort_array((short[][][])ret);
	  break;
	 }
	break;
       }
      case T_BYTE:
       {
	switch(ndims)
	 {
	 case 0:
	  byte y=recmod.recv_byte();
	  ret=new Byte(y);
	  break;
	 case 1:
	  ret=new byte[dim[0]];
	  recmod.recv_1Dbyte_array((byte[])ret);
	  break;
	 case 2:
	  ret=new byte[dim[0]][dim[1]];
	  recmod.recv_2Dbyte_array((byte[][])ret);
	  break;
	 case 3:
	  ret=new byte[dim[0]][dim[1]][dim[2]];
	  recmod.recv_3Dbyte_array((byte[][][])ret);
	  break;
	 }
	break;
       }
      }

	// Types with no case, including strings, enums and records, return null and leave any payload
	// unread.
	return ret;
      }

      // Blocks until the SciVis side acknowledges with the given value
      void confirm(int val)
      {
       // Integers that differ from val are read and dropped. End of stream throws an EOFException,
       // which is an IOException, so it is printed here and the method returns without the
       // acknowledgement.
       try{
	   while(filtis.readInt()!=val);
	  }
       catch(IOException e){ System.out.println(e);}
      }




    public void stop(){}

    /**
     * Runs a Filter through initialize and destroy and never creates this class.
     */
    public static void main(String[] args)
    {
	 Filter fil = new Filter();
         fil.initialize();
         fil.destroy();
	return;
    }
}
