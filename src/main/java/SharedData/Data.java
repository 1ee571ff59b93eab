/*
 * Channel message: a byte array stored and returned without copying, an effective length that may
 * be shorter than the array, a priority held in 0–3 (default 2), and sender and channel fields
 * that stay null until the underscore setters run.
 */
package SharedData;

public class Data extends SharedDataObject {

	private int length;
	private byte[] data;
	private int priority = 2;
	private String senderName;
	private Channel channel;
	
	public Data(byte[] b) {
		data = b;
		length = b.length;
	}
	
    /**
     * A length outside 1..b.length falls back to the whole array: with 10 bytes, l=4 keeps 4,
     * while l=0 or l=12 gives 10.
     */
    public Data(byte[] b, int l) {
		data = b;
		if ((l <= 0) || (l > b.length)) {
		    length = b.length;
		}
		else {
		    length = l;
	    }
	}
	
	
	public Data(String s) {
		length = s.length();
		data = new byte[length];
		// This deprecated String.getBytes keeps only the low eight bits of each char.
		s.getBytes(0,length,data,0);
	}

    // methods exposed by data objects
	public byte[] getData() {
		return data;
	}

	public int getLength() {
		return length;
	}
	
	public String getSenderName() {
		return senderName;
	}
	
	public int getPriority() {
		return priority;
	}
	
	/**
	 * Out-of-range values are clamped, not rejected: -1 becomes 0 and 7 becomes 3.
	 */
	public void setPriority(int prio) {
	    if (prio < 0) {
	        priority = 0;
        }
	    else if (prio > 3) {
	        priority = 3;
	    }
	    else {
	        priority = prio;
	    }
	}
	
	public Channel getChannel() {
		return channel;
	}
	
	public void _setChannel(Channel c) {
	    channel = c;
	}
	
	public void _setSenderName(String cn) {
	    senderName = cn;
	}
}
