/*
 * Abstract session that forwards join, listing, channel, token and shared byte array operations to
 * the AbstractSessionProxy in po. Channel and token creation first bump a per-instance counter
 * under the object's lock, using it to invent a name when none is given, then call the proxy
 * outside the lock.
 */
package SharedData;

import SharedData.primitive.SharedByteArrayObserver;

public abstract class Session extends Manageable {

    public static final String M_Session = "Session";
    public AbstractSessionProxy po;
    public AbstractSessionServer so;
    /**
     * Counts every createChannel call on this instance, named or not; Integer is immutable, so
     * each update stores a new object.
     */
    private Integer noChannels = new Integer(0);
    private Integer noTokens = new Integer(0);

    public void join(Client c) throws SharedDataException {
        po.joinSession(c,true);
    }
    
    public String[] listChannelNames() throws SharedDataException {
        return po.listChannelNames();
    }
    
    public String createChannel(String name, boolean r) throws SharedDataException {
	    return createChannel(name,null,r);
    }
    

    /**
     * The counter rises on every call, so generated names reflect all earlier calls: after
     * createChannel("a", ...) then createChannel(null, ...), the second is named __channel2. The
     * proxy call sits outside the lock, so other threads are not held while it runs.
     */
    public String createChannel(String name, ChannelManager o, boolean r)  throws SharedDataException {
		
		int noC;
		synchronized(this) {
		    noC = noChannels.intValue();

		    noC++;

		    if (name == null) { //creates name if there is no name
			    name = "__channel" + noC;
			}

		    noChannels = new Integer(noC);
		
		}

        return po.createChannel(name,o,r);
	
    }
    
    public String[] listTokenNames() throws SharedDataException {
        return po.listTokenNames();
    }
 
    public String createToken(String name) throws SharedDataException {
	    return createToken(name,null);
    }

    /**
     * Same scheme as createChannel with its own counter: the third call overall, if its name is
     * null, yields __token3.
     */
    public String createToken(String name, TokenManager o) throws SharedDataException {

		int noT;

        synchronized (this) {

		    noT = noTokens.intValue();
			      
            noT++;
           
		    if (name == null) { //if name is null implies that there were no name
                name = "__token" + noT;
		    }

            noTokens = new Integer(noT);
           
        }
		return po.createToken(name,o);
	}
		
	public void addByteArrayObserver(String name, SharedByteArrayObserver o) throws SharedDataException{
		po.addByteArrayObserver(name,o);

	}
	
	public void createByteArray(Client c, SharedByteArrayObserver o, String name, byte[] b, int i) throws SharedDataException {
		po.createByteArray(c,o,name,b,i);

	}

	public void deleteByteArrayObserver(String name, SharedByteArrayObserver o) throws SharedDataException{
		po.deleteByteArrayObserver(name,o);

	}

	public void destroyByteArray(Client c, String name) throws SharedDataException {
		po.destroyByteArray(c,name);

	}

	public String[] listByteArrayNames() throws SharedDataException {
	    return po.listByteArrayNames();
	}

	public void updateByteArray(Client c, String name, byte[] b, int i) throws SharedDataException{
		po.updateByteArray(c,name,b,i);

	}

        /**
         * Does nothing in this class; SessionFactory calls it with the URL's object name just
         * before binding a new instance.
         */
        protected void setName(String name) {
          
        }

}
