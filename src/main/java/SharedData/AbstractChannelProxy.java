/*
 * Channel-level proxy operations: polling for and receiving Data, sending, setting or reading a
 * client's consumer, and leaving, with failures raised as SharedDataException.
 */
package SharedData;

public interface AbstractChannelProxy extends AbstractSharedDataProxy {

	public boolean dataAvailable() throws SharedDataException;
	public ChannelConsumer getConsumer(Client c);
	public Data receive() throws SharedDataException;
	public void send(Client c, String s,Data d,boolean r) throws SharedDataException ;
	public void setConsumer(Client c, ChannelConsumer cc) throws SharedDataException ;
	public void leave(Client c)	throws SharedDataException ;

}
