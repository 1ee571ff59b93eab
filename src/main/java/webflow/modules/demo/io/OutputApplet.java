package webflow.modules.demo.io;

import java.applet.Applet;

/**
 * Viewer applet named in the module's HTML: opens a OutputAppletFrame on the module's Host and portnum,
 * titled FName.
 */
public class OutputApplet extends Applet
{
	OutputAppletFrame frame;

	public void init()
	{
		frame = new OutputAppletFrame(getParameter("Host"),Integer.parseInt(getParameter("portnum")),getParameter("FName"),this);
	}
}
