/*
 * Relays remote one-dimensional data to a plotting port. initialize creates a DataPort and a
 * PlotPort and lists their IDs in the returned MetaModule; run and destroy depend on both ports.
 * run listens on a system-chosen port, advertises the host and port over the data port, and
 * accepts one connection. It then loops: it reads a SciVisDataObj, logs each point, sends the
 * first dims[0] xval and db1 values with send21, and blocks until a zero arrives on the plot
 * port's socket. recv_registrated_data decodes a single tagged scalar or an array of up to three
 * dimensions.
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
import webflow.backend.PlotPort;
import webflow.backend.SockData;
import webflow.backend.recv_module;
import webflow.modules.demo.SciVis.SciVisDataObj;
import webflow.modules.demo.image.Filter;

public class ConnectFilter implements Module 
{
	/**
	 * Codes checked against the type field in recv_registrated_data. T_STRING, T_ENUM, T_SUBRANGE,
	 * T_LIST, T_ARRAY and T_RECORD are not handled there, which leaves the result null with
	 * nothing further read.
	 */
	public static final int T_INT      = 551;
	public static final int T_FLOAT    = 552;
	public static final int T_DOUBLE   = 553;
	public static final int T_CHAR     = 554;
	public static final int T_BOOL     = 555;
	public static final int T_STRING   = 556;
	public static final int T_ENUM     = 557;
	public static final int T_SUBRANGE = 558;
	public static final int T_LIST     = 559;
	public static final int T_ARRAY    = 560;
	public static final int T_RECORD   = 561;
	public static final int T_LONG     = 587;
	public static final int T_SHORT    = 588;
	public static final int T_BYTE     = 589;
	
	ServerSocket listener;
	/**
	 * Sole accepted connection; recmod reads each SciVisDataObj through its streams.
	 */
	Socket aSocket;
	String hostName;
	int portNumber; 
	DataPort 	dataport;
	PlotPort 	SciVisport;
	
	recv_module	recmod;
	DataInputStream dis;
	DataOutputStream dos;
	/**
	 * Wraps the plot port socket's input, which confirm polls for the go-ahead value.
	 */
	DataInputStream filtis;
	Object data;
	SciVisDataObj SciData;
	/**
	 * Set to four doubles in run; this class never writes its entries.
	 */
	public double bbs[];
	String winName;
	Socket FiltConfSocket;
	/**
	 * Has to be called before run or destroy, since both use the two ports unchecked.
	 */
	public MetaModule initialize()
	{
		MetaModule mm = new MetaModule("mm");		/* Define "mm" as the MetaModule Name			*/
		dataport = new DataPort();
		SciVisport = new PlotPort();
		mm.putPortID(SciVisport.getPortID());
		mm.putPortID(dataport.getPortID());
		winName = new String("Voyayer");
		return mm;
		
	}
    /**
     * Setup runs once in the order below, then the loop repeats until an exception. An IOException
     * is printed and the method returns, while the sockets stay open until destroy.
     */
    public void run() // receive filtered data via the socket
    {
    	SockData send_data;
    	
       /* Open a server socket for details of incoming data stream */
    	try {
			// Port 0 makes the system choose a free port, whose number getLocalPort then reports.
			listener = new ServerSocket(0);
			
			System.out.println("Addr = "+InetAddress.getLocalHost().getHostName());
			hostName = InetAddress.getLocalHost().getHostName();
			portNumber = listener.getLocalPort();
			// Decimal text of the port, for example 41000 becomes "41000", as SockData takes a
			// string.
			String sPort = Integer.toString(portNumber, 10);
			System.out.println("PORT Num = "+sPort);
			send_data = new SockData(hostName,sPort);
			System.out.println("host Name = "+hostName);// Send by dataport the host name of the machine and 
			dataport.send(send_data);				// the Port Number on which the connection should be made. 
			System.out.println("Sent host name");
			// Blocks until the peer, which got the address only from the message just sent,
			// connects.
			aSocket = listener.accept();
			System.out.println("accepted conn"); // Accept the connection made by the SciVis module
			dis = new DataInputStream(aSocket.getInputStream());
			dos = new DataOutputStream(aSocket.getOutputStream());
		/*	Get the socket which has been registered in SciVis for the purpose of communication with Filter. Get the 
		Input stream form this Socket. This is important because Filter has to wait for the confirmation of bucket
		 from SciVis*/
			FiltConfSocket = SciVisport.getSocket();
			// Kept apart from the data connection; only confirmation ints are read from it.
			filtis = new DataInputStream(FiltConfSocket.getInputStream());
		/* Declare the socket receive MODULE.The user has to declare the recv_module with true*/	
			recmod = new recv_module(dos, dis, true);	
			System.out.println("Got socket conn");
			int i =0;
			bbs = new double[4];
				while (true)
				{	// The Object to receive all the incoming data must be declared here. In
					// this case the object is being received by using the class SciVisDataObj. The user must here call the
					// constructor of this class passing the recmod as the arguement
					SciData = new SciVisDataObj(recmod);	
					System.out.println("GOing"+aSocket+i);
					SciData.read();				// Call the read method of the class *DataObj*.
					// Logs one line per point for indices 0 to dims[0] - 1, so xval and db1 must
					// each hold at least dims[0] values or the indexing throws.
					for(int j=0;j<SciData.dims[0];j++)
					{
					System.out.println("DIms in ID "+SciData.dims[0]+" "+SciData.xval[j]+" "+SciData.xval+" "+ SciData.db1[j]+" "+j+" "+SciData.xval+" "+SciData.db1.length);
					}
					
					// Passes the point count with both arrays; for example, dims[0] of 5 sends
					// five xval entries and their five db1 entries.
					SciVisport.send21(SciData.dims[0], SciData.xval,SciData.db1);
					i++;
					confirm(0);			// Wait for the confirmation from SciVis before sending the next data bucket
				}
    					 
		} catch (IOException e) {
			System.out.println(e);
			
		}
		
	  }
    /**
     * Discards ints until one equals i, so for i = 0 the input 2, 9, 0 returns on the third read.
     * It blocks while the stream is idle. An IOException, including end of stream, is printed and
     * ends the wait as if confirmed.
     */
    void confirm( int i)
	{
		try {
			while(filtis.readInt()!=i);
		} catch (IOException e) {
			System.out.println(e);
		}
	}
	/**
	 * Prints two lines and transmits nothing.
	 */
	public void send()
	{
		System.out.println("Sending Data to Scivis");
		System.out.println("Sent Data to Scivis");

	}
	/**
	 * Closes the connection, then the listener, skipping whichever is still null because run
	 * failed early or never ran. Both ports are destroyed afterwards regardless, since a close
	 * failure is only printed.
	 */
	public void destroy()
	{
		System.out.println("Entering Destroy");
		try {
			if (aSocket != null)
				aSocket.close();
			if (listener != null)
				listener.close();
		} catch (IOException e) {
			System.out.println(e);
		}
		dataport.destroyPort();
		SciVisport.destroyPort();
		
	}
    /**
     * Field order on the wire is tag, variable name, type code, dimension count, element count,
     * dimension sizes when the count is above zero, and then the values. Only type and ndims steer
     * decoding, dims sizes the allocation, and the other header fields are just logged.
     */
    public Object recv_registrated_data( recv_module in_socket) throws IOException
	{


	    Object result = null;
		  int[] dims = null;
	      int tag = in_socket.recv_int();
		  System.out.println("tag = "+tag);
		  StringBuffer varName = in_socket.recv_String();
		  System.out.println("varName = "+varName);
		  int  type = in_socket.recv_int();
		  System.out.println("type = "+type);
		  int ndims = in_socket.recv_int();
		  System.out.println("ndims = "+ndims);
		  int nelems = in_socket.recv_int();
		  System.out.println("nelems = "+nelems);
		  // The inner switches cover only 0 to 3 dimensions, so any other count fails here before
		  // anything is allocated.
		  if (ndims < 0 || ndims > 3)
		  {
			 throw new IOException("unsupported number of dimensions: "+ndims);
		  }
		  // With ndims 0 no sizes are on the wire and dims stays null; only the case 0 branches
		  // run, and they do not use it.
		  if (ndims > 0)
		  {
			 System.out.println("DIM "+ndims);
			 dims = new int[ndims];
			 in_socket.recv_1Dint_array(dims);
			 for (int d = 0; d < ndims; d++)
			 {
				 // A negative size would throw NegativeArraySizeException at allocation, so it is
				 // reported as an IOException here.
				 if (dims[d] < 0)
				 {
					 throw new IOException("invalid dimension: "+dims[d]);
				 }
			 }
		  }

		  System.out.println("RECEIVED  "+tag+" "+varName+" "+type+" "+ndims+" "+nelems+" ");

		  // For example, T_INT with ndims 3 and dims 2, 3 and 4 builds int[2][3][4] for
		  // recv_3Dint_array to fill, while ndims 0 reads a single int and boxes it.
		  switch (type)
		 {
	            case T_INT:
			     switch(ndims)
			     {
			            case 0:
				         int scalar = in_socket.recv_int();
				         result = new Integer(scalar);
				         break;
			            case 1:
				         result = new int[dims[0]];
				         in_socket.recv_1Dint_array((int[]) result);
				         break;
			            case 2:
				         result = new int[dims[0]][dims[1]];
				         in_socket.recv_2Dint_array((int[][]) result);
				         break;
			            case 3:
				         result = new int[dims[0]][dims[1]][dims[2]];
				         in_socket.recv_3Dint_array((int[][][]) result);
				         break;
			     }
			     break;
			  case T_FLOAT:
			     switch(ndims)
			        {
			            case 0:
				         float fscalar = in_socket.recv_float();
				         result = new Float(fscalar);
				         break;
			            case 1:
				         result = new float[dims[0]];
				         in_socket.recv_1Dfloat_array((float[]) result);
				         break;
			            case 2:
				         result = new float[dims[0]][dims[1]];
				         in_socket.recv_2Dfloat_array((float[][]) result);
				         break;
			            case 3:
				         result = new float[dims[0]][dims[1]][dims[2]];
				         in_socket.recv_3Dfloat_array((float[][][]) result);
			                 break;

			        }
			     break;
			case T_DOUBLE:
			     switch(ndims)
			     {
			           case 0:
				        double dscalar = in_socket.recv_double();
				        result = new Double(dscalar);
				        break;
			           case 1:
				        result = new double[dims[0]];
				        in_socket.recv_1Ddouble_array((double[]) result);
				        break;
			           case 2:
				        result = new double[dims[0]][dims[1]];
				        in_socket.recv_2Ddouble_array((double[][]) result);
				        break;
			           case 3:
				        result = new double[dims[0]][dims[1]][dims[2]];
				        in_socket.recv_3Ddouble_array((double[][][]) result);
				        break;
			     }
			     break;
			case T_CHAR:
			     switch(ndims)
			     {
			            case 0:
				         char cscalar = in_socket.recv_char();
				         result = new Character(cscalar);
				         break;
			            case 1:
				         result = new char[dims[0]];
				         in_socket.recv_1Dchar_array((char[]) result);
				         break;
			            case 2:
				         result = new char[dims[0]][dims[1]];
				         in_socket.recv_2Dchar_array((char[][]) result);
				         break;
			            case 3:
				         result = new char[dims[0]][dims[1]][dims[2]];
				         in_socket.recv_3Dchar_array((char[][][]) result);
				         break;
			     }
			     break;

			case T_BOOL:
			     switch(ndims)
			     {
			           case 0:
				        boolean bscalar = in_socket.recv_boolean();
				        result = new Boolean(bscalar);
				        break;
			           case 1:
				        result = new boolean[dims[0]];
				        in_socket.recv_1Dboolean_array((boolean[]) result);
				        break;
			           case 2:
				        result = new boolean[dims[0]][dims[1]];
				        in_socket.recv_2Dboolean_array((boolean[][]) result);
				        break;
			           case 3:
				        result = new boolean[dims[0]][dims[1]][dims[2]];
				        in_socket.recv_3Dboolean_array((boolean[][][]) result);
				         break;
			     }
			     break;

			case T_LONG:
			     switch(ndims)
			     {
			            case 0:
				         long lscalar = in_socket.recv_long();
				         result = new Long(lscalar);
				         break;
			            case 1:
				         result = new long[dims[0]];
				         in_socket.recv_1Dlong_array((long[]) result);
				         break;
			            case 2:
				         result = new long[dims[0]][dims[1]];
				         in_socket.recv_2Dlong_array((long[][]) result);
				         break;
			            case 3:
				         result = new long[dims[0]][dims[1]][dims[2]];
				         in_socket.recv_3Dlong_array((long[][][]) result);
				         break;
			      }
			     break;
			case T_SHORT:
			      switch(ndims)
			      {
			           case 0:
				        short sscalar = in_socket.recv_short();
				        result = new Short(sscalar);
				        break;
			           case 1:
				        result = new short[dims[0]];
				        in_socket.recv_1Dshort_array((short []) result);
				        break;
			           case 2:
				        result = new short[dims[0]][dims[1]];
				        in_socket.recv_2Dshort_array((short [][]) result);
				        break;
			           case 3:
				        result = new short[dims[0]][dims[1]][dims[2]];
				        in_socket.recv_3Dshort_array((short [][][]) result);
				        break;
			       }
			     break;
			case T_BYTE:
			     switch(ndims)
			     {
			            case 0:
				         byte byscalar = in_socket.recv_byte();
				         result = new Byte(byscalar);
				         break;
			            case 1:
				         result = new byte[dims[0]];
				         in_socket.recv_1Dbyte_array((byte[]) result);
				         break;
			            case 2:
				         result = new byte[dims[0]][dims[1]];
				         in_socket.recv_2Dbyte_array((byte[][]) result);
				         break;
			            case 3:
				         result = new byte[dims[0]][dims[1]][dims[2]];
				         in_socket.recv_3Dbyte_array((byte[][][]) result);
				         break;
			      }
			     break;
	      }

	  return result;
	}
    public void stop()
    {
    	
    }
    /**
     * Creates an image Filter module and only calls initialize and then destroy on it; this class
     * and its run are not exercised.
     */
    public static void main(String args[])
	{
		Filter myModule;
		
		myModule = new Filter();
		myModule.initialize();
		myModule.destroy();
	}
   
}
