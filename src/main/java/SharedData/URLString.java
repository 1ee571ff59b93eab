package SharedData;

/**
 * Parses a SharedData URL of the form coll://host:port/connectionType/objectType/objectName, for
 * example coll://localhost:8100/socket/Session/ChatSession. getStatus is false when the URL does
 * not have that form or its port is not a number.
 */
public class URLString extends SharedDataObject {

	private String url;
	private boolean status = false;
	private String host;
	private int port;
	private String type;
	private String objectType;
	private String objectName;

	public URLString(String url) {
		this.url = url;
		if (url == null || !url.startsWith("coll://"))
			return;
		String rest = url.substring(7);
		int s1 = rest.indexOf('/');
		int s2 = rest.indexOf('/', s1 + 1);
		int s3 = rest.indexOf('/', s2 + 1);
		if (s1 < 0 || s2 < 0 || s3 < 0)
			return;
		String hostPort = rest.substring(0, s1);
		int colon = hostPort.lastIndexOf(':');
		if (colon <= 0)
			return;
		try {
			port = Integer.parseInt(hostPort.substring(colon + 1));
		}
		catch (NumberFormatException e) {
			return;
		}
		host = hostPort.substring(0, colon);
		type = rest.substring(s1 + 1, s2);
		objectType = rest.substring(s2 + 1, s3);
		objectName = rest.substring(s3 + 1);
		status = type.length() > 0 && objectType.length() > 0 && objectName.length() > 0;
	}

	public boolean getStatus() {
		return status;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getConnectionType() {
		return type;
	}

	public String getObjectName() {
		return objectName;
	}

	public String toString() {
		return url;
	}
}
