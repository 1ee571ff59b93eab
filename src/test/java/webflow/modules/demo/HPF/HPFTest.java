package webflow.modules.demo.HPF;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import webflow.backend.DataPort;
import webflow.backend.IntData;
import webflow.backend.PlotPort;
import webflow.backend.Port;

/**
 * HPF1 and ConnectFilter as the editor wires them, with this test in the place of the HPF
 * program: it serves hpf1.config, takes the controller's handshake and streams a registered
 * array to the action point, whose values must come out of ConnectFilter's plot port.
 */
public class HPFTest
{
	static String readString(DataInputStream in) throws Exception
	{
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new String(b);
	}

	/** Connects two ports over a loopback socket, as the ConnectionManagers do. */
	static void wire(Port a, Port b) throws Exception
	{
		try (ServerSocket l = new ServerSocket(0))
		{
			a.receiveConnection(new Socket("localhost", l.getLocalPort()));
			b.receiveConnection(l.accept());
		}
	}

	static Thread start(Runnable r)
	{
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
		return t;
	}

	@Test(timeout = 20000)
	public void handshakeThenRegisteredArrayReachesThePlotPort() throws Exception
	{
		ServerSocket control = new ServerSocket(0);
		HttpServer http = HttpServer.create(new InetSocketAddress(3333), 0);
		final byte[] config = ("hpf1\n" + control.getLocalPort() + "\n").getBytes();
		http.createContext("/VPL-html/hpf1.config", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(200, config.length);
				ex.getResponseBody().write(config);
				ex.close();
			}
		});
		http.start();
		final HPF1 hpf = new HPF1();
		final ConnectFilter filter = new ConnectFilter();
		PlotPort plot = new PlotPort();
		try
		{
			hpf.initialize();
			filter.initialize();
			wire(filter.dataport, hpf.dataport[0]);
			wire(filter.SciVisport, plot);
			start(new Runnable() { public void run() { filter.run(); } });
			Thread controller = start(new Runnable() { public void run() { hpf.run(); } });

			Socket c = control.accept();
			DataInputStream in = new DataInputStream(c.getInputStream());
			DataOutputStream out = new DataOutputStream(c.getOutputStream());
			assertEquals(41, in.readInt());
			String host = readString(in);
			int port = Integer.parseInt(readString(in));
			assertEquals(16, in.readInt());
			out.writeInt(1);
			out.writeInt(2);
			out.writeBytes("ok");
			controller.join(5000);
			assertEquals(0, in.readInt());       // the controller acknowledges the int and the String
			assertEquals(0, in.readInt());

			Socket point = new Socket(host, port);
			DataOutputStream data = new DataOutputStream(point.getOutputStream());
			data.writeInt(3);                     // tag
			data.writeInt(1); data.write('u');
			data.writeInt(ConnectFilter.T_DOUBLE);
			data.writeInt(1); data.writeInt(3);   // ndims, nelems
			data.writeInt(3);                     // dims
			data.writeDouble(0.5); data.writeDouble(1.5); data.writeDouble(2.5);
			data.flush();

			IntData got = (IntData) plot.receive2();
			assertEquals(3, got.len);
			assertArrayEquals(new double[] { 0, 1, 2 }, got.xvalue, 0);
			assertArrayEquals(new double[] { 0.5, 1.5, 2.5 }, got.yvalue, 0);
			point.close();
			c.close();
		}
		finally
		{
			http.stop(0);
			control.close();
			hpf.destroy();
			filter.destroy();
			plot.destroyPort();
		}
	}

	/**
	 * Destroyed as ModuleManager destroys a module whose run has not connected: a controller never
	 * run, and an action point whose run still waits in accept. Neither may fail, the controller's
	 * ports are destroyed and the action point's run ends.
	 */
	@Test(timeout = 20000)
	public void destroyBeforeRunConnectedDestroysThePortsAndEndsTheAccept() throws Exception
	{
		HPFModule hpf = new HPFModule();      // makes its ports whether or not the config is served
		hpf.initialize();
		DataPort peer = new DataPort();
		wire(peer, hpf.dataport[0]);
		hpf.destroy();
		assertNull(hpf.dataport[0].getSocket());
		peer.destroyPort();

		final ConnectHPF point = new ConnectHPF();
		point.initialize();
		Thread runner = start(new Runnable() { public void run() { point.run(); } });
		while (point.listener == null)
			Thread.sleep(10);
		point.destroy();
		runner.join(5000);
		assertFalse(runner.isAlive());
	}
}
