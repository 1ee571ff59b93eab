/*
 * Checked exception carrying an int type code from the constants below, UNKNOWN when none is
 * given. Callers branch on getType(), as SessionFactory does with NOT_BOUND, and typeToString
 * turns any code, not only this exception's own, into a short phrase.
 */
package SharedData;

public class SharedDataException extends Exception implements SharedDataDebugFlags {
	
	// Valid Types for SharedDataException
	public static final int UNKNOWN = 1000;
	public static final int NO_SUCH_SESSION = 1001;
	public static final int NO_SUCH_CHANNEL = 1002;
	public static final int NO_SUCH_TOKEN = 1003;
	public static final int NO_SUCH_CLIENT = 1004;
	public static final int NO_SUCH_CONSUMER = 1005;
	public static final int NO_SUCH_OBSERVER = 1006;
	public static final int CHANNEL_EXISTS = 1007;
	public static final int TOKEN_EXISTS = 1008;
	public static final int MANAGER_EXISTS = 1009;
	public static final int PERMISSION_DENIED = 1010;
	public static final int CLIENT_NOT_GRABBING = 1011;
	public static final int CLIENT_NOT_RELEASED = 1012;
	public static final int INVALID_URL = 1013;
	public static final int NO_REGISTRY = 1014;
	public static final int ALREADY_BOUND = 1015;
	public static final int NOT_BOUND = 1016;
	public static final int NAME_IN_USE = 1017;
	public static final int NO_SUCH_VALUE = 1018;
	public static final int INCORRECT_LENGTH = 1019;
	
	/**
	 * Package-private and set only by the constructors; the int constructor leaves the message
	 * null.
	 */
	int type;
	
	public SharedDataException() {
		type = UNKNOWN;
	}
	
	public SharedDataException(String s) {
		super (s);
		type = UNKNOWN;
	}
	
	public SharedDataException(int t) {
		type = t;
	}
	
	public int getType() {
		return type;
	}

	/**
	 * Codes with no case here, such as UNKNOWN, NO_SUCH_CONSUMER, NO_SUCH_VALUE and
	 * INCORRECT_LENGTH, and any number outside the constants fall through to "unknown":
	 * typeToString(1018) returns "unknown".
	 */
	public String typeToString(int t) {
		switch (t) {
		case NO_SUCH_SESSION:
			return "no such session";
		case NO_SUCH_CHANNEL:
			return "no such channel";
		case NO_SUCH_TOKEN:
			return "no such token";
		case NO_SUCH_CLIENT:
			return "no such client";
		case NO_SUCH_OBSERVER:
			return "no such observer";
		case CHANNEL_EXISTS:
			return "channel exists";
		case TOKEN_EXISTS:
			return "token exists";
		case MANAGER_EXISTS:
			return "manager exists";
		case PERMISSION_DENIED:
			return "permission denied";
		case CLIENT_NOT_GRABBING:
			return "client not grabbing";
		case CLIENT_NOT_RELEASED:
			return "client not released";
		case INVALID_URL:
			return "invalid url";
		case NO_REGISTRY:
			return "no registry";		
		case ALREADY_BOUND:
			return "already bound";			
		case NOT_BOUND:
			return "not bound";
		case NAME_IN_USE:
			return "name in use" ;	
		}
	    return "unknown";
	}
		
}
