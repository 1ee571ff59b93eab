/*
 * Base for shared objects that forwards observer, invite, expel, leave and client-listing calls to
 * the proxy in mpo, passing objectType as the name argument. mpo must be set before any of these
 * calls, and this class never sets name or objectType.
 */
package SharedData;

public abstract class Manageable extends SharedDataObject {

        protected String name;

        protected String objectType;
                
	public AbstractSharedDataProxy mpo;
	

    public void addObserver(SharedDataObserver o) throws SharedDataException {
	    mpo.addObserver(o,objectType);
	}

	public void deleteObserver(SharedDataObserver o) throws SharedDataException {
	    mpo.deleteObserver(o,objectType);
	}
	
	public void expel(Client[] cs) throws SharedDataException {
	    mpo.expel(cs,objectType);
	}

	public String getName() {
		return name;
	}

	public void invite(Client[] cs) throws SharedDataException {
		mpo.invite(cs,objectType);
	}

	public void leave(Client c) throws SharedDataException {
		mpo.leave(c,objectType);
	}

	public String[] listClientNames() throws SharedDataException {
	    return mpo.listClientNames(objectType);
	}
}
