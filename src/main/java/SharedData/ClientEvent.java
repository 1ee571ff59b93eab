/*
 * Event telling a client it was invited to or expelled from a named session, channel or token,
 * with type set to one of the six constants below.
 */
package SharedData;

public class ClientEvent extends SharedDataEvent {

    // Valid Types for ClientEvent
    public static final int SESSION_INVITE = 0;
    public static final int SESSION_EXPEL = 1;
    public static final int CHANNEL_INVITE = 2;
    public static final int CHANNEL_EXPEL = 3;
    public static final int TOKEN_INVITE = 4;
    public static final int TOKEN_EXPEL = 5;

    protected String resourceName;
    
    /**
     * session and clientName stay null here, and t is not checked against the constants.
     */
    public ClientEvent(String rn, int t) {
        resourceName = rn;
        type = t;
    }
    
    public String getResourceName() {
        return resourceName;
    }
}
