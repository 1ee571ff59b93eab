package webflow.backend;

/**
 * A module's image output; same wire format as ImgPort.
 */
public class OutputPort extends Port
{
    public OutputPort ()
    {
    }

    public OutputPort (String type)
    {
	super (type);
    }

    public void send (Object d)
    {
	ImgPort.write (this, (ImgData) d);
    }

    public Object receive ()
    {
	return ImgPort.read (this);
    }
}
