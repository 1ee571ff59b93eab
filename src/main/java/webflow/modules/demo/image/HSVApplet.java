package webflow.modules.demo.image;

import java.applet.Applet;

/**
 * Viewer applet named in the module's HTML: opens a HSBParam on the module's Host and portnum,
 * titled FName.
 */
public class HSVApplet extends Applet
{
	HSBParam frame;

	public void init()
	{
		frame = new HSBParam(getParameter("Host"),Integer.parseInt(getParameter("portnum")),getParameter("FName"));
	}
}
