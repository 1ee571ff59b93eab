/*
 * An applet that creates the ImageToolUser frame from the required Host and portnum parameters,
 * sets size (default 250 by 250), server, port and session type from optional parameters, then
 * initializes and shows the frame.
 */
package webflow.modules.demo.collab;

import java.applet.Applet;

public class ImgApp extends Applet
{

    ImageToolUser img;

    public void init()
    {
        img = new ImageToolUser(getParameter("Host"),Integer.parseInt(getParameter("portnum")),this);

          if (getParameter("width") != null)
            img.width = Integer.parseInt(getParameter("width"));
        else
            img.width = 250;

        if (getParameter("height") != null)
           img.height = Integer.parseInt(getParameter("height"));
        else
            img.height = 250;

        if (getParameter("server") != null)
            img.hostname = getParameter("server");
        if (getParameter("port") != null)
            img.hostport = Integer.parseInt(getParameter("port"));
        if (getParameter("type") != null)
            img.sessionType = getParameter("type");

         // Fields must be set before init, which resizes from width and height; connect later
         // reads the host settings.
         img.init();

         img.show();
    }

    public void start()
	{
        // Forwards the applet lifecycle to the frame's thread start and stop.
        img.start();
	}

	public void stop()
	{
        img.stop();
	}
}
