/*
 * Marker for token-side server objects, adding nothing to AbstractSharedDataServer.
 */
package SharedData;

public interface AbstractTokenServer extends AbstractSharedDataServer {

}
