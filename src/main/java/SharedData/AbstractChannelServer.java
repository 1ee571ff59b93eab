/*
 * Marker for channel-side server objects, adding nothing to AbstractSharedDataServer.
 */
package SharedData;

public interface AbstractChannelServer  extends AbstractSharedDataServer{

}
