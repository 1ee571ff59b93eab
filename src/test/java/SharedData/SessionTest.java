/*
 * Runs sessions, channels, tokens and shared byte arrays across two clients against a live
 * registry. Before each test a Registry is bound, its handleRequests loop is run on a background
 * thread, and a fresh coll URL is made from a port the OS hands out. After each test the session
 * is deleted and the registry's socket is closed. Delivered Data is collected through Inbox, a
 * blocking queue that turns each message into one string, so each delivery is checked with one
 * equality assertion. Failures are checked by the type code of the SharedDataException thrown.
 */
package SharedData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import SharedData.primitive.SharedByteArrayObserver;
import SharedData.socket.Registry;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Sessions across two clients on loopback. The registry's port is fixed (Naming.REGISTRY_PORT),
 * so each test starts its own registry and deletes what it creates.
 */
public class SessionTest
{
	/**
	 * Recreated before every test; its ssock stays null when the port could not be bound, which
	 * the retry loop and the assumeTrue in the missing-registry test both check.
	 */
	private Registry registry;
	/**
	 * Holds a session name and port taken from the same OS-chosen port, so sessions left by
	 * another registry never share it.
	 */
	private String url;

	/**
	 * Minimal Client with a fixed name that returns null from authenticate and ignores client
	 * events.
	 */
	static class User implements Client
	{
		String name;
		User(String name) { this.name = name; }
		public String authenticate(String o) { return null; }
		public String getName() { return name; }
		public void clientChanged(ClientEvent e) { }
	}

	/** Records each Data as "sender:text@channel/priority". */
	static class Inbox extends LinkedBlockingQueue implements ChannelConsumer
	{
		public void dataReceived(Data d)
		{
			// Decodes only getLength() bytes of getData(), and appends the priority so tests also
			// see the default, 2 when setPriority was not called.
			add(d.getSenderName() + ":" + new String(d.getData(), 0, d.getLength()) + "@"
			    + d.getChannel().getName() + "/" + d.getPriority());
		}
		/**
		 * Waits at most five seconds and returns null on timeout, so a lost delivery fails an
		 * assertEquals instead of hanging the test.
		 */
		String next() throws InterruptedException { return (String) poll(5, TimeUnit.SECONDS); }
	}

	@Before
	public void startRegistry() throws Exception
	{
		// Another test on this machine may hold the port for a while; its registry serves too.
		for (int i = 0; i < 4 && (registry == null || registry.ssock == null); i++) {
			// From the second attempt on, pauses half a second so another holder of the port can
			// let go; there are four attempts, and the loop stops once a Registry has bound its
			// ssock.
			if (i > 0)
				Thread.sleep(500);
			registry = new Registry(Naming.REGISTRY_PORT);
		}
		// handleRequests runs on its own thread so setup can return while the registry serves.
		new Thread(new Runnable() {
			public void run() { registry.handleRequests(); }
		}).start();
		// Port 0 makes the OS pick a free port; it is only read and closed here, and the URL names
		// it for the session.
		ServerSocket s = new ServerSocket(0);
		// The name is unique too, as a registry of another test may still hold older sessions.
		url = "coll://127.0.0.1:" + s.getLocalPort() + "/socket/Session/Test" + s.getLocalPort();
		s.close();
	}

	@After
	public void stopRegistry() throws Exception
	{
		// Ignores SharedDataException because a test may already have deleted the session.
		try { SessionFactory.deleteSession(url); } catch (SharedDataException e) { }
		// ssock is null when this test never bound the port, so there is nothing of its own to
		// close.
		if (registry.ssock != null)
			registry.ssock.close();
	}

	@Test
	public void namingBeforeAnyRegistryAndForAConnectionTypeWithoutProxy() throws Exception
	{
		// Reads the private static connections cache by reflection, empties it, and restores it in
		// finally so later tests still reach the registry.
		java.lang.reflect.Field cache = Naming.class.getDeclaredField("connections");
		cache.setAccessible(true);
		Object reached = cache.get(null);
		cache.set(null, null); // as in a process that has reached no registry yet
		try {
			// With nothing cached, list returns an empty array rather than throwing.
			assertArrayEquals(new String[0], Naming.list());
		} finally {
			cache.set(null, reached);
		}
		// the failure is told each time, and no Naming without a proxy is kept for the host
		for (int i = 0; i < 2; i++) {
			try {
				// nowhere.example is a reserved domain that cannot resolve, and the connection
				// type names no proxy.
				Naming.lookup("coll://nowhere.example:4000/nosuch/Session/X");
				fail("looked up");
			} catch (SharedDataException e) {
				assertEquals(SharedDataException.INVALID_URL, e.getType());
			}
		}
	}

	@Test(timeout = 20000)
	public void createSessionBindsThenFindsAndDeleteUnbinds() throws Exception
	{
		// The first createSession on an unbound URL creates and binds the session, which the next
		// call then finds through the registry.
		Session server = SessionFactory.createSession(url);
		server.createChannel("Chat", true);
		Session found = SessionFactory.createSession(url);
		assertArrayEquals(new String[] { "Chat" }, found.listChannelNames());
		assertTrue(Arrays.asList(Naming.list()).contains(url));

		SessionFactory.deleteSession(url);
		try {
			// After deleteSession the name is unbound, so lookup reports NOT_BOUND rather than
			// INVALID_URL.
			Naming.lookup(url);
			fail("still bound");
		} catch (SharedDataException e) {
			assertEquals(SharedDataException.NOT_BOUND, e.getType());
		}
		// the old server stopped, so a new one can take the port
		assertArrayEquals(new String[0], SessionFactory.createSession(url).listChannelNames());
	}

	@Test(timeout = 20000)
	public void channelDataReachesBothConsumersUntilDetached() throws Exception
	{
		// A separate Session object only creates the channel; each client then reaches it through
		// its own Session.
		SessionFactory.createSession(url).createChannel("Chat", true);
		User alice = new User("alice"), bob = new User("bob");
		Session a = SessionFactory.createSession(url), b = SessionFactory.createSession(url);
		a.join(alice);
		b.join(bob);
		Channel ca = Channel.join(a, "Chat", alice), cb = Channel.join(b, "Chat", bob);
		Inbox ia = new Inbox(), ib = new Inbox();
		ca.setConsumer(alice, ia);
		cb.setConsumer(bob, ib);

		Data d = new Data("hi");
		// Priority 1 is set explicitly; the later message sent without setPriority arrives with 2.
		d.setPriority(1);
		ca.sendToAll(alice, d);
		assertEquals("alice:hi@Chat/1", ia.next());
		assertEquals("alice:hi@Chat/1", ib.next());

		// A null consumer detaches bob's inbox while bob stays in the channel, so his own message
		// still reaches alice.
		cb.setConsumer(bob, null);
		cb.sendToAll(bob, new Data("again"));
		assertEquals("bob:again@Chat/2", ia.next());
		// The short poll checks that nothing arrives; null is the pass case.
		assertNull(ib.poll(300, TimeUnit.MILLISECONDS));

		// Sorted so the check does not depend on the order the names come back in.
		String[] both = ca.listClientNames();
		Arrays.sort(both);
		assertArrayEquals(new String[] { "alice", "bob" }, both);
		cb.leave(bob);
		assertArrayEquals(new String[] { "alice" }, ca.listClientNames());
		// Leaving the session is separate from leaving the channel; after it, bob is gone from the
		// session list seen through a.
		b.leave(bob);
		assertArrayEquals(new String[] { "alice" }, a.listClientNames());
		// leaving the session leaves its channels
		a.leave(alice);
		assertArrayEquals(new String[0], cb.listClientNames());
	}

	@Test(timeout = 20000)
	public void tokensAndByteArraysAreListedAndUpdatesReachObservers() throws Exception
	{
		Session a = SessionFactory.createSession(url), b = SessionFactory.createSession(url);
		User alice = new User("alice");
		a.join(alice);
		// createToken returns the name it was given.
		assertEquals("pen", a.createToken("pen"));
		// Created with two bytes and size argument 4: one byte at offset 3 fits at the last index,
		// while two bytes at offset 3 would reach index 4 and are refused with INCORRECT_LENGTH.
		a.createByteArray(alice, null, "board", new byte[] { 1, 2 }, 4);
		assertArrayEquals(new String[] { "pen" }, b.listTokenNames());
		assertArrayEquals(new String[] { "board" }, b.listByteArrayNames());

		final LinkedBlockingQueue seen = new LinkedBlockingQueue();
		// The observer is registered through b and the update made through a, so the notice
		// crosses clients; the queue hands it to the test thread.
		b.addByteArrayObserver("board", new SharedByteArrayObserver() {
			public void byteArrayChanged(String name, String client, int offset, byte[] bytes) {
				seen.add(name + " " + client + " " + offset + " " + Arrays.toString(bytes));
			}
		});
		a.updateByteArray(alice, "board", new byte[] { 9 }, 3);
		assertEquals("board alice 3 [9]", seen.poll(5, TimeUnit.SECONDS));
		try {
			a.updateByteArray(alice, "board", new byte[] { 9, 9 }, 3);
			fail("wrote past the end");
		} catch (SharedDataException e) {
			assertEquals(SharedDataException.INCORRECT_LENGTH, e.getType());
		}
	}

	@Test(timeout = 20000)
	public void unreliableChannelCarriesDataOverUdp() throws Exception
	{
		// The false argument makes the channel unreliable, sent over UDP as the test name states;
		// delivery is still awaited with the five-second timeout.
		SessionFactory.createSession(url).createChannel("Moves", false);
		User alice = new User("alice"), bob = new User("bob");
		Session a = SessionFactory.createSession(url), b = SessionFactory.createSession(url);
		a.join(alice);
		b.join(bob);
		Channel ca = Channel.join(a, "Moves", alice), cb = Channel.join(b, "Moves", bob);
		Inbox ib = new Inbox();
		cb.setConsumer(bob, ib);
		ca.sendToAll(alice, new Data("x1"));
		assertEquals("alice:x1@Moves/2", ib.next());
	}

	@Test(timeout = 20000)
	public void missingRegistryAndChannelAreReported() throws Exception
	{
		Session s = SessionFactory.createSession(url);
		User alice = new User("alice");
		s.join(alice);
		try {
			// An unknown channel name is refused at join with NO_SUCH_CHANNEL.
			Channel.join(s, "Nowhere", alice);
			fail("joined a channel that does not exist");
		} catch (SharedDataException e) {
			assertEquals(SharedDataException.NO_SUCH_CHANNEL, e.getType());
		}
		SessionFactory.deleteSession(url);
		// Skips the rest when this test's registry never bound the port, since closing nothing
		// would leave another registry serving.
		assumeTrue(registry.ssock != null);
		registry.ssock.close();
		try {
			// With the session deleted and the registry socket closed, createSession has no
			// registry to reach.
			SessionFactory.createSession(url);
			fail("no registry runs");
		} catch (SharedDataException e) {
			assertEquals(SharedDataException.NO_REGISTRY, e.getType());
		}
	}

	@Test(timeout = 20000)
	public void requestsFailOnceTheServingJvmDeletesTheSession() throws Exception
	{
		SessionFactory.createSession(url).createChannel("Chat", true);
		User alice = new User("alice");
		Session a = SessionFactory.createSession(url);
		a.join(alice);
		Channel ca = Channel.join(a, "Chat", alice);
		ca.setConsumer(alice, new Inbox());
		// The session is deleted from this JVM while a's channel still has a consumer set.
		SessionFactory.deleteSession(url);
		for (int i = 0; i < 2; i++) // the waiting request, then a later one
			try {
				// Each setConsumer round trip must fail with NO_SUCH_SESSION rather than hang or
				// succeed.
				ca.setConsumer(alice, null);
				fail("the session was deleted");
			} catch (SharedDataException e) {
				assertEquals(SharedDataException.NO_SUCH_SESSION, e.getType());
			}
	}
}
