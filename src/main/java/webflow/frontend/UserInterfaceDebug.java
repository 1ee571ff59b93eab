package webflow.frontend;

/**
 * The flags are compile-time constants, so code guarded by them is dropped while false.
 */
public abstract interface UserInterfaceDebug {

    public static final boolean DEBUG	    = false; // default false
    public static final boolean DEBUG1	    = false; // default false
    public static final boolean DEBUG2	    = false; // default false
    public static final boolean DEBUG3	    = false; // default false

}
