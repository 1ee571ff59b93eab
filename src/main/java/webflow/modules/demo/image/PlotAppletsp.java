package webflow.modules.demo.image;

import java.applet.Applet;

/**
 * Viewer applet named in the module's HTML: opens a plotframesp on the module's Host and portnum,
 * titled FName.
 */
public class PlotAppletsp extends Applet
{
	plotframesp frame;

	public void init()
	{
		frame = new plotframesp(getParameter("Host"),Integer.parseInt(getParameter("portnum")),getParameter("FName"));
	}
}
