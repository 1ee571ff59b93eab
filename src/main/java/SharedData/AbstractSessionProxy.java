/*
 * Session-level proxy operations that Session forwards to without change: joining, creating and
 * listing channels and tokens, and creating, updating, observing and destroying shared byte
 * arrays. The channel and token creation calls return a String that Session hands straight back to
 * its own caller.
 */
package SharedData;

import SharedData.primitive.SharedByteArrayObserver;

public interface AbstractSessionProxy extends AbstractSharedDataProxy {	

	/**
	 * SessionFactory calls this with the manager it was given and the session it is about to
	 * return.
	 */
	public void attachSessionManager(SessionManager sm, Session s) throws SharedDataException ;
	public void createByteArray(Client c, SharedByteArrayObserver o, String s, byte[] b, int i) throws SharedDataException ;
	public String createChannel(String s, ChannelManager c,boolean b) throws SharedDataException ;
	public String createToken(String s, TokenManager t) throws SharedDataException;
	public void addByteArrayObserver(String s, SharedByteArrayObserver o) throws SharedDataException;
	public void deleteByteArrayObserver(String s, SharedByteArrayObserver o) throws SharedDataException ;
	public void destroyByteArray(Client c, String s) throws SharedDataException ;
	public Channel joinChannel(Session s,String name, Client c, int i, boolean b) throws SharedDataException ;
	public void joinSession(Client c, boolean b) throws SharedDataException ;
	public Token joinToken(Session s, String name ,Client c) throws SharedDataException ;
	public String[] listByteArrayNames() throws SharedDataException ;
	public String[] listChannelNames() throws SharedDataException ;
	public String[] listTokenNames() throws SharedDataException ;
	public void updateByteArray(Client c, String s, byte[] b, int i) throws SharedDataException ;

}
