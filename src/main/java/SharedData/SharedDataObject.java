package SharedData;

/**
 * Base of the SharedData objects. It records the connection type, such as "socket", of the
 * transport that serves the object.
 */
public class SharedDataObject implements SharedDataDebugFlags {

	protected String connectionType;

	public void setConnectionType(String type) {
		connectionType = type;
	}
}
