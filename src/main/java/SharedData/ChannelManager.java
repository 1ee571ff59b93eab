package SharedData;

/**
 * Manager that decides whether clients may use a Channel.
 */
public interface ChannelManager extends SharedDataManager{

	
  // channelRequest is a callback function for determining whether the client
  // has permission to use the channel.
  public boolean channelRequest(Channel c, Client r);
  
  
}
