package webflow.modules.demo.io;

import java.applet.Applet;

/**
 * Viewer applet named in the module's HTML: opens a InputAppletFrame on the module's Host and portnum,
 * titled FName.
 */
public class InputApplet extends Applet
{
	InputAppletFrame frame;

	public void init()
	{
		frame = new InputAppletFrame(getParameter("Host"),Integer.parseInt(getParameter("portnum")),getParameter("FName"),this);
	}
}
