/*
 * STAND-IN for the outside HPF parallel program and the web server beside it: not the real
 * program, only enough of it for the HPF controller and Connect* modules to run against.
 *
 *   java hpf.HPFProgram [-port P] [-http P,P...] [-delay MS] [SHAPE ...]
 *
 * - Serves every "/....config" path on the -http ports (default 3333 and 8080, the ports of the
 *   modules' config URLs) as two lines: an executable name (the file's base name) and the
 *   control port P (default 3338, the port HPFModule uses whatever its config says).
 * - Listens on P. Each controller's run() connects once and sends int 41, for HPFModule and
 *   OneFourHPF a config name, a host and a port String for each action point, then int 16.
 *   The program answers an int (the number of action points) and a String, connects to each
 *   action point and streams registered records to it until the controller closes the
 *   connection (its destroy()).
 * - Action point i gets a T_DOUBLE array of shape SHAPE i (the last SHAPE for the ones after
 *   it; default 16x16): "32" is 1-D, "16x16" 2-D, "8x8x8" 3-D. ConnectFilter reads 1-D arrays,
 *   ConnectSciVis 2-D ones, Connect3DFilter 3-D ones, ConnectHPF any. The values, a Gaussian
 *   bump that moves with the step, are computed from the shape and the step number.
 * - After each record it waits for the action point's acknowledgements (int 0 per value that
 *   recv_module read), then -delay ms (default 1000).
 *
 * Encoding (recv_module's): big-endian ints, doubles; a String is an int byte count and bytes.
 */
package hpf;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class HPFProgram implements Runnable, HttpHandler
{
    static final int T_DOUBLE = 553;

    ServerSocket control;
    Vector shapes = new Vector();
    int delay = 1000;

    public static void main(String args[]) throws IOException
    {
	int port = 3338;
	String http = "3333,8080";
	HPFProgram prog = new HPFProgram();
	for (int i = 0; i < args.length; i++) {
	    if (args[i].equals("-port")) port = Integer.parseInt(args[++i]);
	    else if (args[i].equals("-http")) http = args[++i];
	    else if (args[i].equals("-delay")) prog.delay = Integer.parseInt(args[++i]);
	    else prog.shapes.addElement(parseShape(args[i]));
	}
	prog.start(port, http);
    }

    /** Parses "32", "16x16" or "8x8x8". */
    static int[] parseShape(String s)
    {
	String parts[] = s.split("x");
	if (parts.length > 3) throw new IllegalArgumentException("at most 3 dimensions: " + s);
	int dims[] = new int[parts.length];
	for (int i = 0; i < parts.length; i++) dims[i] = Integer.parseInt(parts[i]);
	return dims;
    }

    /** Opens the control port and the config web servers, then accepts controllers in a thread. */
    public void start(int port, String http) throws IOException
    {
	if (shapes.isEmpty()) shapes.addElement(parseShape("16x16"));
	control = new ServerSocket(port);
	String ports[] = http.split(",");
	for (int i = 0; i < ports.length; i++) {
	    try {
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(ports[i])), 0);
		server.createContext("/", this);
		server.start();
	    }
	    catch (IOException e) {
		System.out.println("HPF stand-in: no config server on port " + ports[i] + ": " + e);
	    }
	}
	System.out.println("HPF stand-in: control port " + control.getLocalPort() + ", config files on " + http);
	new Thread(this).start();
    }

    /** A config file: its base name as the executable, then the control port. */
    public void handle(HttpExchange ex) throws IOException
    {
	String path = ex.getRequestURI().getPath();
	byte body[] = null;
	if (path.endsWith(".config")) {
	    String exe = path.substring(path.lastIndexOf('/') + 1, path.length() - ".config".length());
	    body = (exe + "\n" + control.getLocalPort() + "\n").getBytes();
	}
	System.out.println("HPF stand-in: GET " + path + (body == null ? " (not found)" : ""));
	ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
	if (body != null) {
	    OutputStream os = ex.getResponseBody();
	    os.write(body);
	    os.close();
	}
	ex.close();
    }

    public void run()
    {
	try {
	    while (true) {
		final Socket s = control.accept();
		new Thread() {
		    public void run() { serve(s); }
		}.start();
	    }
	}
	catch (IOException e) {
	    System.out.println("HPF stand-in: control port closed");
	}
    }

    /** One controller: reads its handshake, answers, streams to its action points until it closes. */
    void serve(Socket s)
    {
	Vector streams = new Vector();
	try {
	    DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
	    DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
	    int start = in.readInt();
	    if (start != 41) throw new IOException("expected 41, got " + start);
	    Vector strings = new Vector();
	    while (true) {
		int len = in.readInt();
		// 16 ends the list, unless 16 bytes of a host name follow at once
		if (len == 16 && nothingFollows(s, in)) break;
		byte b[] = new byte[len];
		in.readFully(b);
		strings.addElement(new String(b));
	    }
	    String conf = "";
	    if (strings.size() % 2 == 1) {
		conf = (String) strings.elementAt(0);
		strings.removeElementAt(0);
	    }
	    int points = strings.size() / 2;
	    System.out.println("HPF stand-in: handshake " + conf + " with " + points + " action points " + strings);
	    String reply = "streaming to " + points + " action points";
	    out.writeInt(points);
	    out.writeInt(reply.length());
	    out.writeBytes(reply);
	    out.flush();
	    for (int i = 0; i < points; i++) {
		int dims[] = (int[]) shapes.elementAt(Math.min(i, shapes.size() - 1));
		Streamer st = new Streamer((String) strings.elementAt(2 * i),
					   Integer.parseInt((String) strings.elementAt(2 * i + 1)), dims, "a" + i);
		streams.addElement(st);
		st.start();
	    }
	    while (in.read() >= 0) ;        // the controller's acknowledgements, until it closes
	}
	catch (IOException e) {
	    System.out.println("HPF stand-in: controller " + e);
	}
	System.out.println("HPF stand-in: controller gone, stopping " + streams.size() + " streams");
	for (int i = 0; i < streams.size(); i++) ((Streamer) streams.elementAt(i)).halt();
	try { s.close(); } catch (IOException e) {}
    }

    static boolean nothingFollows(Socket s, DataInputStream in) throws IOException
    {
	s.setSoTimeout(500);
	try {
	    in.mark(1);
	    if (in.read() < 0) return true;
	    in.reset();
	    return false;
	}
	catch (SocketTimeoutException e) {
	    return true;
	}
	finally {
	    s.setSoTimeout(0);
	}
    }

    /** Streams records of one shape to one action point. */
    class Streamer extends Thread
    {
	String host;
	int port;
	int dims[];
	String name;
	Socket sock;
	volatile boolean running = true;

	Streamer(String host, int port, int dims[], String name)
	{
	    this.host = host;
	    this.port = port;
	    this.dims = dims;
	    this.name = name;
	}

	void halt()
	{
	    running = false;
	    try { if (sock != null) sock.close(); } catch (IOException e) {}
	}

	public void run()
	{
	    try {
		sock = new Socket(host, port);
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(sock.getOutputStream()));
		DataInputStream acks = new DataInputStream(sock.getInputStream());
		int n = 1;
		for (int d = 0; d < dims.length; d++) n *= dims[d];
		for (int step = 0; running; step++) {
		    out.writeInt(step);                 // tag
		    out.writeInt(name.length());
		    out.writeBytes(name);
		    out.writeInt(T_DOUBLE);
		    out.writeInt(dims.length);
		    out.writeInt(n);
		    for (int d = 0; d < dims.length; d++) out.writeInt(dims[d]);
		    for (int i = 0; i < n; i++) out.writeDouble(value(i, step));
		    out.flush();
		    for (int a = 0; a < 7; a++) acks.readInt();   // tag, name, type, ndims, nelems, dims, data
		    System.out.println("HPF stand-in: " + name + " step " + step + " sent to " + host + ":" + port);
		    Thread.sleep(delay);
		}
	    }
	    catch (Exception e) {
		if (running) System.out.println("HPF stand-in: action point " + host + ":" + port + " " + e);
	    }
	    halt();
	}

	/** Element i (row-major) at a step: a Gaussian bump whose centre circles with the step. */
	double value(int i, int step)
	{
	    double c[] = { 0.5 + 0.3 * Math.cos(0.3 * step), 0.5 + 0.3 * Math.sin(0.3 * step), 0.5 };
	    double r2 = 0;
	    for (int d = dims.length - 1; d >= 0; d--) {
		double x = dims[d] > 1 ? (double) (i % dims[d]) / (dims[d] - 1) : 0.5;
		r2 += (x - c[d]) * (x - c[d]);
		i /= dims[d];
	    }
	    return Math.exp(-8 * r2);
	}
    }
}
