package webflow.modules.demo.SciVis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/**
 * SciVis2D_ser2d between a SciVisPlotPort, as ConnectSciVis feeds it, and a viewer found through
 * SciVis.config: the record that reaches the viewer.
 */
public class SciVisTest
{
	@Test(timeout = 20000)
	public void frameFromThePlotPortReachesTheViewerNamedInSciVisConfig() throws Exception
	{
		File config = new File("SciVis.config");
		File saved = new File("SciVis.config.saved-by-test");
		if (config.exists()) Files.move(config.toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
		ServerSocket viewer = new ServerSocket(0);
		final SciVis2D_ser2d module = new SciVis2D_ser2d();
		SciVisPlotPort feed = new SciVisPlotPort();
		try
		{
			FileOutputStream out = new FileOutputStream(config);
			out.write(("localhost\n" + viewer.getLocalPort() + "\n").getBytes());
			out.close();
			module.initialize();
			try (ServerSocket l = new ServerSocket(0))
			{
				feed.receiveConnection(new Socket("localhost", l.getLocalPort()));
				module.sciVisDataPort.receiveConnection(l.accept());
			}
			// run() loops for ever; its daemon thread is left blocked on the open feed connection,
			// which is quieter than destroy (after which it polls for a connection) and safer than
			// Thread.stop.
			Thread runner = new Thread(new Runnable() { public void run() { module.run(); } });
			runner.setDaemon(true);
			runner.start();

			feed.send_2d("2D a", 2, new double[][] { { 0, 0, 1.5 }, { 0, 1, 2.5 } });
			assertEquals(0, new DataInputStream(feed.getSocket().getInputStream()).readInt());

			DataInputStream in = new DataInputStream(viewer.accept().getInputStream());
			assertEquals(15, in.readInt());
			byte[] name = new byte[in.readInt()];
			in.readFully(name);
			assertEquals("2D a", new String(name));
			assertEquals(0f, in.readFloat(), 0);      // time step
			assertEquals(2, in.readInt());
			float[] expect = { 0, 0, 1.5f, 0, 1, 2.5f };
			for (int i = 0; i < expect.length; i++) assertEquals(expect[i], in.readFloat(), 0);
			assertEquals(-1, in.read());
		}
		finally
		{
			viewer.close();
			config.delete();
			if (saved.exists()) Files.move(saved.toPath(), config.toPath());
		}
	}

	/** A module's run loop calls receive again at once; with the feed gone it must not spin. */
	@Test(timeout = 20000)
	public void receiveOnAPortWhoseFeedHasClosedWaits() throws Exception
	{
		SciVisPort1D_ser port = new SciVisPort1D_ser();
		try (ServerSocket l = new ServerSocket(0))
		{
			new Socket("localhost", l.getLocalPort()).close();
			port.receiveConnection(l.accept());
		}
		int calls = 0;
		long end = System.currentTimeMillis() + 1000;
		while (System.currentTimeMillis() < end)
		{
			assertNull(port.receive());
			calls++;
		}
		assertTrue("" + calls, calls < 10);
		port.destroyPort();
	}
}
