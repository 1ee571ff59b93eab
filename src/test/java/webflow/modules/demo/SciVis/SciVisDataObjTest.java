/*
 * Writes SciVisDataObj records by hand into one end of a loopback socket pair and decodes them
 * with SciVisDataObj.read over a recv_module on the other end. Each record is an int tag, a
 * length-prefixed name, a type, ndims, nelems, the dimensions and then the values. The tests check
 * the decoded fields, the flattened data and the acknowledgements sent back.
 */
package webflow.modules.demo.SciVis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import webflow.backend.recv_module;

/** Registered records, written as the HPF program writes them, decoded by recv_module on loopback. */
public class SciVisDataObjTest
{
	@Test(timeout = 10000)
	public void twoDimensionalDoublesAreFlattenedAndEachValueAcknowledged() throws Exception
	{
		// The writing end (hpf) and the reading end (point) are one loopback connection;
		// try-with-resources closes all three sockets.
		try (ServerSocket listener = new ServerSocket(0);
		     Socket hpf = new Socket("localhost", listener.getLocalPort());
		     Socket point = listener.accept())
		{
			DataOutputStream out = new DataOutputStream(hpf.getOutputStream());
			out.writeInt(7);                      // tag
			out.writeInt(1); out.write('u');      // varName
			out.writeInt(SciVisDataObj.T_DOUBLE);
			out.writeInt(2);                      // ndims
			out.writeInt(6);                      // nelems
			out.writeInt(2); out.writeInt(3);     // dims
			// Writes the values 0, 1.5, 3, 4.5, 6 and 7.5 in that order.
			for (int v = 0; v < 6; v++) out.writeDouble(v * 1.5);

			SciVisDataObj obj = new SciVisDataObj(new recv_module(
				new DataOutputStream(point.getOutputStream()), new DataInputStream(point.getInputStream()), true));
			obj.read();
			assertEquals(7, obj.tag);
			assertEquals("u", obj.varName);
			assertArrayEquals(new int[] { 2, 3 }, obj.dims);
			assertEquals(6, obj.db.length);
			// Each db entry is {row, column, value}; with dims 2 × 3, the sixth value (index 5 =
			// 1×3+2) is at row 1, column 2, and equals 7.5.
			assertArrayEquals(new double[] { 1, 2, 7.5 }, obj.db[5], 0);   // row 1, column 2
			// one acknowledgement per value read: tag, name, type, ndims, nelems, dims, data
			DataInputStream acks = new DataInputStream(hpf.getInputStream());
			// With recv_module built with true, the writer reads back seven zero ints.
			for (int i = 0; i < 7; i++) assertEquals(0, acks.readInt());
		}
	}

	@Test(timeout = 10000)
	public void negativeDimensionStopsTheRecordBeforeItsData() throws Exception
	{
		try (ServerSocket listener = new ServerSocket(0);
		     Socket hpf = new Socket("localhost", listener.getLocalPort());
		     Socket point = listener.accept())
		{
			DataOutputStream out = new DataOutputStream(hpf.getOutputStream());
			out.writeInt(1); out.writeInt(0); out.writeInt(SciVisDataObj.T_DOUBLE);
			// Tag 1, an empty name (length 0 with no bytes), ndims 1, nelems 0, then dimension -4;
			// no values follow.
			out.writeInt(1); out.writeInt(0); out.writeInt(-4);

			SciVisDataObj obj = new SciVisDataObj(new recv_module(
				new DataOutputStream(point.getOutputStream()), new DataInputStream(point.getInputStream()), false));
			obj.read();
			// Neither data buffer may be allocated.
			assertNull(obj.buffer);
			assertNull(obj.db1);
		}
	}

	@Test(timeout = 10000)
	public void twoDimensionalDoublesWithOneRowAreRead() throws Exception
	{
		try (ServerSocket listener = new ServerSocket(0);
		     Socket hpf = new Socket("localhost", listener.getLocalPort());
		     Socket point = listener.accept())
		{
			DataOutputStream out = new DataOutputStream(hpf.getOutputStream());
			out.writeInt(2); out.writeInt(0); out.writeInt(SciVisDataObj.T_DOUBLE);
			out.writeInt(2); out.writeInt(3);     // ndims, nelems
			out.writeInt(1); out.writeInt(3);     // dims
			for (int v = 0; v < 3; v++) out.writeDouble(v + 0.5);

			SciVisDataObj obj = new SciVisDataObj(new recv_module(
				new DataOutputStream(point.getOutputStream()), new DataInputStream(point.getInputStream()), false));
			obj.read();
			assertEquals(3, obj.db.length);
			// With one row of three, the last value, 2.5, is at row 0, column 2.
			assertArrayEquals(new double[] { 0, 2, 2.5 }, obj.db[2], 0);
		}
	}
}
