package SharedData;

/**
 * Consumes data arriving on a channel.  A client can request
 * its channel consumer be called back when data arrives on 
 * an input channel using the Channel method setConsumer().  
 * The client's channel consumer must implement the ChannelConsumer
 * interface.
 * <p>
 * The callback dataReceived(Data d) is called by the library when
 * data arrives at the channel.
 *
 * @see Channel
 */
public interface ChannelConsumer {

  /**
   * dataReceived is the callback function called when the channel
   * has data sent to it.
   * If the client application has registered a consumer using setConsumer()
   * and data arrives on the channel, this function will be called
   * in a thread context.  This dataReceived() function is responsible for 
   * performing whatever operations are appropriate to handle the data.
   */
  public void dataReceived(Data d);
}
