/*
 * Observer told of channel changes through channelChanged with a ChannelEvent.
 */
package SharedData;

public interface ChannelObserver extends SharedDataObserver {

	public void channelChanged(ChannelEvent event);
}
