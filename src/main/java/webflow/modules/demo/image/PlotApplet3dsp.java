package webflow.modules.demo.image;

import java.applet.Applet;

/**
 * Viewer applet named in the module's HTML: opens a plotframe3dsp on the module's Host and portnum,
 * titled FName.
 */
public class PlotApplet3dsp extends Applet
{
	plotframe3dsp frame;

	public void init()
	{
		frame = new plotframe3dsp(getParameter("Host"),Integer.parseInt(getParameter("portnum")),getParameter("FName"));
	}
}
