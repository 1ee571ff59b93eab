/*
 * Holds one named set of x/fx pairs at a single time, and moves it to and from a binary stream.
 * readFrom starts at the name length and reads time, count and pairs. writeTo first emits command
 * code 10, then the same fields with every value narrowed to float.
 */
package webflow.modules.demo.SciVis;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

public class SciVisData_ser implements SciVisData  {

	int command;
	String name;
	double time;
	double x[];
	double fx[];
	int nx;

	private static final int CHUNK = 8192;

	public SciVisData_ser() {
	    command=10;
	}


	public SciVisData_ser(String name, double time, int nx, double passedX[], double passedFx[]) {
	    this.command = 10;
	    this.name = new String(name);
	    this.time=time;
	    // The count is clamped to the shorter array: an nx of 5 with a passedX of length 3 copies
	    // 3 pairs.
	    this.nx = Math.min(Math.min(passedX.length, passedFx.length),nx);
	    // A zero count leaves x and fx null; writeTo then writes no pairs.
	    if (this.nx>0) {
		this.x = new double[this.nx];
		this.fx = new double[this.nx];
		for (int i=0; i<this.nx; i++) {
		    this.x[i] = passedX[i];
		    this.fx[i] = passedFx[i];
		} 
	    }
	}

       	public void setWinName (String s) {
 	    this.name = new String (s);
 	}

       	public void setTime (float t) {
 	    this.time = t;
 	}
       

	public int readFrom(DataInputStream is) throws IOException {
	    int result=0;
	    int nlen = is.readInt();
	    byte nm_array[] = readBytes(is, nlen);
	    this.name = new String(nm_array);
	    this.time = is.readFloat();
	    this.nx = is.readInt();
	    // Rejecting a negative count keeps the allocation below from getting a negative size.
	    if (this.nx < 0) throw new IOException("negative element count: " + this.nx);
	    int cap = Math.min(this.nx, CHUNK);
	    this.x = new double[cap];
	    this.fx = new double[cap];
	    for (int i=0; i<this.nx; i++) {
		// Arrays start at no more than CHUNK and double, capped at nx, when the index reaches
		// their length, so memory follows the data actually read.
		if (i == this.x.length) {
		    int n = (int)Math.min((long)this.nx, 2L*i);
		    this.x = Arrays.copyOf(this.x, n);
		    this.fx = Arrays.copyOf(this.fx, n);
		}
		this.x[i] = is.readDouble();
		this.fx[i] = is.readDouble();
	    }
	    result = 1;
	    return result;
	}

	private static byte[] readBytes(DataInputStream is, int len) throws IOException {
	    if (len < 0) throw new IOException("negative length: " + len);
	    ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, CHUNK));
	    byte chunk[] = new byte[Math.min(len, CHUNK)];
	    int remaining = len;
	    while (remaining > 0) {
		int n = is.read(chunk, 0, Math.min(remaining, chunk.length));
		if (n < 0) throw new EOFException();
		buf.write(chunk, 0, n);
		remaining -= n;
	    }
	    return buf.toByteArray();
	}

    public int writeTo(DataOutputStream dos) throws IOException
      {
	int result = 0;
	dos.writeInt(this.command);
	// A null name gets a default that is kept on the object.
	if (this.name==null) this.name = new String("Standard#10");
	dos.writeInt(this.name.length());
	dos.writeBytes(this.name);
	dos.writeFloat((float)this.time);
	dos.writeInt(this.nx);
	for (int i=0; i<this.nx; i++) {
	    dos.writeFloat((float)this.x[i]);
	    dos.writeFloat((float)this.fx[i]);
	}
	result = 1;
	return result;
    }
}
