package webflow.backend;

/**
 * A module's image input; same wire format as ImgPort.
 */
public class InputPort extends Port
{
    public InputPort ()
    {
    }

    public InputPort (String type)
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
