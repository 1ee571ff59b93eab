package webflow.modules.demo.image;

import java.applet.Applet;

/**
 * Viewer applet named in the module's HTML: opens a plotframetm on the module's Host and portnum,
 * titled FName.
 */
public class PlotApplettm extends Applet
{
	plotframetm frame;

	public void init()
	{
		frame = new plotframetm(getParameter("Host"),Integer.parseInt(getParameter("portnum")),getParameter("FName"));
	}
}
