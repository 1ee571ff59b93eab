package webflow.modules.demo.SciVis;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Event;
import java.awt.Label;
import java.awt.TextField;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * The SciVis modules' viewer page. It tells the module's SciVisInfoReader (at the Host and
 * portnum parameters) where the SciVis viewer runs, by default on this machine: each "Set" sends
 * the viewer's host name as its length and bytes, then its port, over one connection.
 */
public class SciVisApplet extends Applet
{
    Socket s;
    DataOutputStream dos;
    TextField host, port;
    Label status;

    public void init()
    {
	add(new Label("SciVis host"));
	String here = "localhost";
	try {
	    here = InetAddress.getLocalHost().getHostName();
	}
	catch (IOException e) {
	}
	host = new TextField(here, 16);
	add(host);
	add(new Label("port"));
	port = new TextField("5060", 6);
	add(port);
	add(new Button("Set"));
	status = new Label("                              ");
	add(status);
    }

    public boolean action(Event e, Object arg)
    {
	if (!(e.target instanceof Button)) return false;
	try {
	    if (s == null) {
		s = new Socket(getParameter("Host"), Integer.parseInt(getParameter("portnum")));
		dos = new DataOutputStream(s.getOutputStream());
	    }
	    String h = host.getText().trim();
	    dos.writeInt(h.length());
	    dos.writeBytes(h);
	    dos.writeInt(Integer.parseInt(port.getText().trim()));
	    dos.flush();
	    status.setText("Sent " + h + ":" + port.getText().trim());
	}
	catch (IOException ex) {
	    status.setText(ex.toString());
	    s = null;
	}
	catch (NumberFormatException ex) {
	    status.setText("port: " + ex.getMessage());
	}
	return true;
    }

    public void destroy()
    {
	try {
	    if (s != null) s.close();
	}
	catch (IOException e) {
	    System.out.println(e);
	}
    }
}
