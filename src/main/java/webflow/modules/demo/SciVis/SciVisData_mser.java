/*
 * Holds a named time series with one x/fx pair of arrays per time step, and moves it to and from a
 * binary stream. The time, nx, x and fx arrays share the step index, so each needs at least ntime
 * entries. readFrom starts at the name length, not the command code, and grows its arrays only as
 * data arrives. writeTo emits the command code first and narrows every value to float.
 */
package webflow.modules.demo.SciVis;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

public class SciVisData_mser implements SciVisData  {

	int command;
	String name;
	int ntime; 
	double time[];
	double x[][];
	double fx[][];
	int nx[];

	private static final int CHUNK = 8192;

	public SciVisData_mser() {
	    command=12;
	}


	public SciVisData_mser(String name, int T, double time[], int nx[], double x[][], double fx[][]) {
	    this.command = 12;
	    this.name = new String(name);
	    this.ntime = T;
	    if (this.ntime > 0) {
		this.time = new double[this.ntime];
		this.nx = new int[this.ntime];
		this.x = new double[this.ntime][];
		this.fx = new double[this.ntime][];
		for (int t=0; t<this.ntime; t++) {
		    this.time[t] = time[t];
		    this.nx[t] = nx[t];
		    // A step with a zero or negative count leaves its x and fx rows null; every later loop
		    // runs to nx[t] and so never touches them.
		    if (this.nx[t]>0) {
			this.x[t] = new double[this.nx[t]];
			this.fx[t] = new double[this.nx[t]];
			for (int i=0; i<this.nx[t]; i++) {
			    this.x[t][i] = x[t][i];
			    this.fx[t][i] = fx[t][i];
			}
		    } 
		}
	    }
	}

       	public void setWinName (String s) {
 	    this.name = new String (s);
 	}

       	public void setTime (float t) {
 	    // Requires time to be allocated with at least one entry, so calling this on a
 	    // default-constructed object throws.
 	    this.time[0] = t;
 	}
       
	public int readFrom(DataInputStream is) throws IOException {
	    int result=0;
	    int nlen = is.readInt();
	    byte nm_array[] = readBytes(is, nlen);
	    this.name = new String(nm_array);
	    this.ntime = is.readInt();
	    if (this.ntime>0) {
		// Starting capacity is capped at CHUNK, so a huge declared count allocates at most 8192
		// slots before any step is actually read.
		int cap = Math.min(this.ntime, CHUNK);
		this.time = new double[cap];
		this.nx = new int[cap];
		this.x = new double[cap][];
		this.fx = new double[cap][];
	    }
	    for (int t=0; t<this.ntime; t++) {
		// Arrays grow only when the index reaches their length; for ntime 20000 they go 8192,
		// 16384, then 20000.
		if (t == this.time.length) {
		    int n = grownLength(t, this.ntime);
		    this.time = Arrays.copyOf(this.time, n);
		    this.nx = Arrays.copyOf(this.nx, n);
		    this.x = Arrays.copyOf(this.x, n);
		    this.fx = Arrays.copyOf(this.fx, n);
		}
		this.time[t] = is.readFloat();
		this.nx[t] = is.readInt();
		if (this.nx[t]>0) {
		    int cap = Math.min(this.nx[t], CHUNK);
		    this.x[t] = new double[cap];
		    this.fx[t] = new double[cap];
		}
		for (int i=0; i<this.nx[t]; i++) {
		    if (i == this.x[t].length) {
			int n = grownLength(i, this.nx[t]);
			this.x[t] = Arrays.copyOf(this.x[t], n);
			this.fx[t] = Arrays.copyOf(this.fx[t], n);
		    }
		    this.x[t][i] = is.readDouble();
		    this.fx[t][i] = is.readDouble();
		}
	    }
	    result = 1;
	    return result;
	}

	private static int grownLength(int current, int total) {
	    // Doubling is done in long so 2*current cannot overflow, and the result is capped at total
	    // so the last growth fits exactly.
	    return (int)Math.min((long)total, 2L*current);
	}

	/**
	 * A zero length returns an empty array, a short read just loops again, and end of stream
	 * before len bytes throws EOFException.
	 */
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
	// A null name is replaced by a default that stays on the object.
	if (this.name==null) this.name = new String("Standard#10");
	// The length is the char count; writeBytes sends one low byte per char, so the two agree.
	dos.writeInt(this.name.length());
	dos.writeBytes(this.name);
	dos.writeInt(this.ntime);
	for (int t=0; t<this.ntime; t++) {
	    dos.writeFloat((float)this.time[t]);
	    dos.writeInt(this.nx[t]);
	    for (int i=0; i<this.nx[t]; i++) {
		dos.writeFloat((float)this.x[t][i]);
		dos.writeFloat((float)this.fx[t][i]);
	    }
	}

	result = 1;
	return result;
    }
}
