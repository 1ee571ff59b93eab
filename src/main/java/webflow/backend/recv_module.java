package webflow.backend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reads the values that the HPF program sends, in send_module's encoding: int, float, long and
 * short big-endian as DataInputStream reads them, double as 8 bytes, char, boolean and byte as
 * one byte each (a boolean is true unless 0), a String as its byte count (an int) and then its
 * bytes. An array comes row-major, its elements in the same encoding, with nothing between
 * them; the caller allocates it to the size it expects, and the reader fills it.
 * With ack set, each recv_ call answers with int 0 once it has read its value or array, so the
 * sender can pace itself.
 */
public class recv_module 
{
    DataInputStream in;
    DataOutputStream out;
    boolean ack;

    public recv_module (connection conn)
    {
	this (conn.out, conn.in, conn.ack);
    }

    public recv_module (DataOutputStream out, DataInputStream in, boolean ack)
    {
	this.out = out;
	this.in = in;
	this.ack = ack;
    }

    void acknowledge () throws IOException
    {
	if (!ack) return;
	out.writeInt (0);
	out.flush ();
    }

    public int recv_int () throws IOException
    {
	int i = in.readInt ();
	acknowledge ();
	return i;
    }

    public StringBuffer recv_String () throws IOException
    {
	int len = in.readInt ();
	if (len < 0) throw new IOException ("negative string length " + len);
	byte b[] = new byte[len];
	in.readFully (b);
	acknowledge ();
	return new StringBuffer (new String (b));
    }

    public float recv_float () throws IOException
    {
	float f = in.readFloat ();
	acknowledge ();
	return f;
    }

    public double recv_double () throws IOException
    {
	double d = in.readDouble ();
	acknowledge ();
	return d;
    }

    public char recv_char () throws IOException
    {
	char c = (char) in.readUnsignedByte ();
	acknowledge ();
	return c;
    }

    public boolean recv_boolean () throws IOException
    {
	boolean b = in.readByte () != 0;
	acknowledge ();
	return b;
    }

    public long recv_long () throws IOException
    {
	long l = in.readLong ();
	acknowledge ();
	return l;
    }

    public short recv_short () throws IOException
    {
	short s = in.readShort ();
	acknowledge ();
	return s;
    }

    public byte recv_byte () throws IOException
    {
	byte b = in.readByte ();
	acknowledge ();
	return b;
    }

    /** Fills an array of any of the eight element types and of any rank, row by row. */
    void fill (Object a) throws IOException
    {
	int i;
	if (a instanceof Object[]) {
	    Object rows[] = (Object[]) a;
	    for (i = 0; i < rows.length; i++) fill (rows[i]);
	}
	else if (a instanceof int[]) {
	    int v[] = (int[]) a;
	    for (i = 0; i < v.length; i++) v[i] = in.readInt ();
	}
	else if (a instanceof float[]) {
	    float v[] = (float[]) a;
	    for (i = 0; i < v.length; i++) v[i] = in.readFloat ();
	}
	else if (a instanceof double[]) {
	    double v[] = (double[]) a;
	    for (i = 0; i < v.length; i++) v[i] = in.readDouble ();
	}
	else if (a instanceof char[]) {
	    char v[] = (char[]) a;
	    for (i = 0; i < v.length; i++) v[i] = (char) in.readUnsignedByte ();
	}
	else if (a instanceof boolean[]) {
	    boolean v[] = (boolean[]) a;
	    for (i = 0; i < v.length; i++) v[i] = in.readByte () != 0;
	}
	else if (a instanceof long[]) {
	    long v[] = (long[]) a;
	    for (i = 0; i < v.length; i++) v[i] = in.readLong ();
	}
	else if (a instanceof short[]) {
	    short v[] = (short[]) a;
	    for (i = 0; i < v.length; i++) v[i] = in.readShort ();
	}
	else if (a instanceof byte[]) {
	    in.readFully ((byte[]) a);
	}
    }

    public void recv_1Dint_array (int a[]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_1Dfloat_array (float a[]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_1Ddouble_array (double a[]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_1Dchar_array (char a[]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_1Dboolean_array (boolean a[]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_1Dlong_array (long a[]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_1Dshort_array (short a[]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_1Dbyte_array (byte a[]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_2Dint_array (int a[][]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_2Dfloat_array (float a[][]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_2Ddouble_array (double a[][]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_2Dchar_array (char a[][]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_2Dboolean_array (boolean a[][]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_2Dlong_array (long a[][]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_2Dshort_array (short a[][]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_2Dbyte_array (byte a[][]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_3Dint_array (int a[][][]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_3Dfloat_array (float a[][][]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_3Ddouble_array (double a[][][]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_3Dchar_array (char a[][][]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_3Dboolean_array (boolean a[][][]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_3Dlong_array (long a[][][]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_3Dshort_array (short a[][][]) throws IOException
    {
	fill (a);
	acknowledge ();
    }

    public void recv_3Dbyte_array (byte a[][][]) throws IOException
    {
	fill (a);
	acknowledge ();
    }
}
