/*
 * Marker for session-side server objects, held by Session in its so field.
 */
package SharedData;

public interface AbstractSessionServer extends AbstractSharedDataServer {

}
