/*
 * Receives one tagged variable through a recv_module and keeps it in public fields. read() pulls
 * the tag, name, type code, ndims and nelems, then the dims array when ndims is positive, and then
 * the value. The type code chooses the Java element type and ndims chooses the shape: a boxed
 * scalar for 0, or a 1D, 2D or 3D array sized from dims. For T_DOUBLE it also builds
 * index-labelled views in xval, db and fxyz. Any IOException is caught and printed, so callers get
 * whatever fields were filled before the failure rather than an exception.
 */
package webflow.modules.demo.SciVis;

import java.io.IOException;

import webflow.backend.recv_module;

public class SciVisDataObj{
  /**
   * Compared against the type read from the stream. Only INT, FLOAT, DOUBLE, CHAR, BOOL, LONG,
   * SHORT and BYTE have cases in read; the other codes leave buffer null.
   */
  public static final int T_INT = 551;
  public static final int T_FLOAT = 552;
  public static final int T_DOUBLE = 553;
  public static final int T_CHAR = 554;
  public static final int T_BOOL = 555;
  public static final int T_STRING = 556;
  public static final int T_ENUM = 557;
  public static final int T_SUBRANGE = 558;
  public static final int T_LIST = 559;
  public static final int T_ARRAY = 560;
  public static final int T_RECORD = 561;
  public static final int T_LONG = 587 ;
  public static final int T_SHORT = 588 ;
  public static final int T_BYTE = 589 ;


  /**
   * A boxed scalar or an array of one to three dimensions, depending on type and ndims.
   */
  public Object buffer ;
  public int tag;
  public String varName;
  public int type;
  public int ndims;
  public int nelems;
  public recv_module rlib ;
  public int dims[];
  /**
   * Filled only for T_DOUBLE reads; when a later read does not assign them, they keep values from
   * an earlier call.
   */
  public double xval[];
  public double db1[];
  public double db[][];
  public double fxyz[][];

  public SciVisDataObj(recv_module rlib)
  {
    this.rlib = rlib;
  }

  /**
   * Must be called after the sender has written the matching header and data, because every field
   * is consumed from rlib in a fixed order.
   */
  public void read()
  {
    // Reset first, so a null buffer afterwards means no value was allocated on this call.
    buffer = null;

    try {
      tag = rlib.recv_int();
      System.out.println("tag = "+tag);
      varName = rlib.recv_String().toString();
      System.out.println("varName = "+varName);
      type = rlib.recv_int();
      System.out.println("type = "+type);
      ndims = rlib.recv_int();
      System.out.println("ndims = "+ndims);
      nelems = rlib.recv_int();
      System.out.println("nelems = "+nelems);

      // allocate memory for dims
      if (ndims > 0) {
        System.out.println("DIM "+ndims);
        // Replaced only when ndims is positive; scalar cases never use dims.
        dims = new int[ndims];
        rlib.recv_1Dint_array(dims);
        // Negative sizes are rejected before any array is allocated; the thrown IOException lands
        // in the catch below and leaves buffer null.
        for (int i = 0; i < ndims; i++)
          if (dims[i] < 0)
            throw new IOException("negative dimension " + dims[i]);
      }

      System.out.println("RECEIVED  " + tag + " " + varName + " " + type+
                           " " + ndims + " " +nelems + " ");
      // An ndims outside 0 to 3, or an unhandled type, matches no case and buffer stays null.
      switch (type)
      {
        case T_INT:
          switch(ndims)
          {
            case 0:
              int s = rlib.recv_int();
              // Scalars are boxed so they fit in the Object field.
              buffer = new Integer(s);
              break;
            case 1:
              // The array is allocated from dims and then filled in place by rlib.
              buffer = new int[dims[0]];
              rlib.recv_1Dint_array((int[])buffer);
              break;
            case 2:
              buffer = new int[dims[0]][dims[1]];
              rlib.recv_2Dint_array((int[][])buffer);
              break;
            case 3:
              buffer = new int[dims[0]][dims[1]][dims[2]];
              rlib.recv_3Dint_array((int[][][])buffer);
              break;
          }
	  break;
        case T_FLOAT:
          switch(ndims)
          {
            case 0:
              float f = rlib.recv_float();
              buffer = new Float(f);
              break;
            case 1:
              buffer = new float[dims[0]];
              rlib.recv_1Dfloat_array((float[])buffer);
              break;
            case 2:
              buffer = new float[dims[0]][dims[1]];
              rlib.recv_2Dfloat_array((float[][])buffer);
              break;
            case 3:
              buffer = new float[dims[0]][dims[1]][dims[2]];
              rlib.recv_3Dfloat_array((float[][][])buffer);
              break;
          }
	  break;
        case T_DOUBLE:
          switch(ndims)
          {
            case 0:
              double d = rlib.recv_double();
              buffer = new Double(d);
              break;
            case 1:
	      buffer = new double[dims[0]];
	      rlib.recv_1Ddouble_array((double[])buffer);
              System.out.println("GOING FOR 1D array");
                                                //Since the 1D array has only one component
                                                //we fill in the x component with natural numbers
            {
              db1 =  new double[dims[0]];
              // db1 now refers to the same array as buffer, so changes through either one are
              // shared.
              db1 = (double[])buffer;
              // x positions are the indices: for example dims[0]=4 gives xval {0, 1, 2, 3}.
              xval = new double[dims[0]];
              for(int i=0;i<dims[0];i++)
                xval[i]=i; 
            }
            break;
            case 2:
                                                //Flatten into (i, j, value) rows
            {
	      buffer = new double[dims[0]][dims[1]];
	      rlib.recv_2Ddouble_array((double[][])buffer);
              // Row k equals i*dims[1]+j. For example, with dims 2 by 3, element [1][2] lands in
              // row 5 as {1, 2, value}.
              db = new double[dims[0]*dims[1]][3];
              int k = 0;
              for(int i=0;i<dims[0];i++)
              {
                for(int j=0;j<dims[1];j++)
                {
                  db[k][0] = i;
                  db[k][1] = j;
                  db[k][2] = ((double[][])buffer)[i][j];
                  k++;
                }
              }
              // The guard ensures element [1][1] exists, which needs at least a 2 by 2 array.
              if (dims[0] > 1 && dims[1] > 1)
                System.out.println("ARRAY VALUES ARE  = "+((double[][])buffer)[1][1]);
              for(int i=0;i<200;i++){}
            }
            break;
            case 3:
                                                //Flatten into (i, j, k, value) rows
            {
	      buffer = new double[dims[0]][dims[1]][dims[2]];
	      rlib.recv_3Ddouble_array((double[][][])buffer);
              // Row (i*dims[1]+j)*dims[2]+k. For example, with dims 2 by 3 by 4, element [1][2][3]
              // goes to row (1*3+2)*4+3 = 23.
              fxyz = new double[dims[0]*dims[1]*dims[2]][4];
              for(int i=0;i<dims[0];i++)
              {
                for(int j=0;j<dims[1];j++)
                {
                  for(int k=0;k<dims[2];k++)
                  {
                    // The indices pass through float before being stored as double; small indices
                    // stay exact.
                    fxyz[(i*dims[1]+j)*dims[2]+k][0] = (float)i;
                    fxyz[(i*dims[1]+j)*dims[2]+k][1] = (float)j;
                    fxyz[(i*dims[1]+j)*dims[2]+k][2] = (float)k;
                    fxyz[(i*dims[1]+j)*dims[2]+k][3] = ((double[][][])buffer)[i][j][k];
                  }
                }
              }
            }
            break;
          }
	  break;
        case T_CHAR:
          switch(ndims)
          {
            case 0:
              char c = rlib.recv_char();
              buffer = new Character(c);
              break;
            case 1:
              buffer = new char[dims[0]];
              rlib.recv_1Dchar_array((char[])buffer);
              break;
            case 2:
              buffer = new char[dims[0]][dims[1]];
              rlib.recv_2Dchar_array((char[][])buffer);
              break;
            case 3:
              buffer = new char[dims[0]][dims[1]][dims[2]];
              rlib.recv_3Dchar_array((char[][][])buffer);
              break;
          }
	  break;
        case T_BOOL:
          switch(ndims)
          {
            case 0:
              boolean b = rlib.recv_boolean();
              buffer = new Boolean(b);
              break;
            case 1:
              buffer = new boolean[dims[0]];
              rlib.recv_1Dboolean_array((boolean[])buffer);
              break;
            case 2:
              buffer = new boolean[dims[0]][dims[1]];
              rlib.recv_2Dboolean_array((boolean[][])buffer);
              break;
            case 3:
              buffer = new boolean[dims[0]][dims[1]][dims[2]];
              rlib.recv_3Dboolean_array((boolean[][][])buffer);
              break;
          }
	  break;
	case T_LONG:
          switch (ndims)
          {
            case 0:
              long l = rlib.recv_long();
              buffer= new Long(l);
              break;
            case 1:
              buffer=new long[dims[0]];
              rlib.recv_1Dlong_array((long[])buffer);
              break;
            case 2:
              buffer=new long[dims[0]][dims[1]];
              rlib.recv_2Dlong_array((long[][])buffer);
              break;
            case 3:
              buffer=new long[dims[0]][dims[1]][dims[2]];
              rlib.recv_3Dlong_array((long[][][])buffer);
              break;
          }
          break;
	case T_SHORT:
          switch (ndims)
          {
            case 0:
              short s1 = rlib.recv_short();
              buffer= new Short(s1);
              break;
            case 1:
              buffer=new short[dims[0]];
              rlib.recv_1Dshort_array((short[])buffer);
              break;
            case 2:
              buffer=new short[dims[0]][dims[1]];
              rlib.recv_2Dshort_array((short[][])buffer);
              break;
            case 3:
              buffer=new short[dims[0]][dims[1]][dims[2]];
              rlib.recv_3Dshort_array((short[][][])buffer);
              break;
          }
          break;
	case T_BYTE:
          switch (ndims)
          {
            case 0:
              byte b1 = rlib.recv_byte();
              buffer= new Byte(b1);
              break;
            case 1:
              buffer=new byte[dims[0]];
              rlib.recv_1Dbyte_array((byte[])buffer);
              break;
            case 2:
              buffer=new byte[dims[0]][dims[1]];
              rlib.recv_2Dbyte_array((byte[][])buffer);
              break;
            case 3:
              buffer=new byte[dims[0]][dims[1]][dims[2]];
              rlib.recv_3Dbyte_array((byte[][][])buffer);
              break;
          }
          break;



      }//end of switch

    } catch(IOException e){
      // The failure is only printed and read returns normally, with fields possibly partly
      // updated.
      System.out.println("IOException in SciVisDataObj "+e);
    }
  }
}
