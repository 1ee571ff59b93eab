package webflow.modules.demo.image;

import java.applet.Applet;

/**
 * Viewer applet named in the module's HTML: opens a BrightParam on the module's Host and portnum,
 * titled FName, its slider labelled Sname.
 */
public class BrightApplet extends Applet
{
	BrightParam frame;

	public void init()
	{
		frame = new BrightParam(getParameter("Host"),Integer.parseInt(getParameter("portnum")),getParameter("FName"),getParameter("Sname"));
	}
}
