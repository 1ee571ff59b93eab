/*
 * Static helpers that create and remove sessions by URL. Creation tries Naming.lookup first; only
 * on NOT_BOUND does it build a session of the URL's connection type by reflection, name it, bind
 * it and look it up again, so callers get the registry's object either way. Deletion builds a
 * fresh instance of the same class only to pass to Naming.unbind. The two-argument create also
 * attaches a session manager through the returned session's proxy.
 */
package SharedData;

public class SessionFactory extends SharedDataObject {

	/**
	 * Looks up the session at URL n. If it is not bound, builds one of the URL's connection type,
	 * binds it and looks it up again. Any other lookup error, such as NO_REGISTRY, is thrown.
	 */
	public static Session createSession(String n) throws SharedDataException {
		Session s = null;
		System.out.println("Inside createSession method");
	    try {
                    s = (Session) Naming.lookup(n);
					System.out.println("Inside try method in createsession");
	          } 
			  
	    catch (SharedDataException e) {

	    	if (e.getType() == SharedDataException.NOT_BOUND) {

	    		URLString url = new URLString(n);
	    		
	    		String name = url.getObjectName();
				
				String connectionType = url.getConnectionType();
								
				// For connection type T the class is SharedData.T.TSession, and it needs a public
				// no-argument constructor.
				String className = "SharedData." + connectionType+"." + connectionType + "Session";	    		    
				
				Session p = null;
		    
	    		try {
	    			p = (Session)Class.forName(className).newInstance();	    			
				}
	            catch(Exception c) {
					// Any failure, including a class that is not a Session, becomes
					// NO_SUCH_SESSION, and the original exception is not kept.
					throw new  SharedDataException(
				                             SharedDataException.NO_SUCH_SESSION);
				}
	    		p.setName(name);
	    		Naming.bind(n, p);

	    		// Looked up again so the caller receives what the registry returns for n, not the
	    		// local instance p.
	    		s = (Session) Naming.lookup(n);
	    	}
	    	else throw e;
		}

		return s;

	}

//****************************************************************

public static void deleteSession(String n) throws SharedDataException {
	System.out.println("Inside deleteSession method...");
	URLString url = new URLString(n);
	
	String name = url.getObjectName();
			
	String connectionType = url.getConnectionType();
					
	String className = "SharedData." + connectionType+"." + connectionType + "Session";	    		    
	
	Session t = null;
	
	try {
		// This instance is new, not the bound session; only it and the URL reach unbind.
		t = (Session)Class.forName(className).newInstance();	    			
	}
	catch(Exception c) {
		throw new  SharedDataException(
	                             SharedDataException.NO_SUCH_SESSION);
	}
	t.setName(name);
	Naming.unbind(n,t);
	
	System.out.println("Current session deleted");
}
	
	
	
//***************************************************************	
	
    public static Session createSession(String n, SessionManager o) throws SharedDataException{
    	Session s = null;
		
		// Same lookup-then-create sequence as createSession(String).
		try {
			s = (Session) Naming.lookup(n);

        }
        catch (SharedDataException e) {

	    	if (e.getType() == SharedDataException.NOT_BOUND) {
	    		URLString url = new URLString(n);
	    		String name = url.getObjectName();
				
				String connectionType = url.getConnectionType();
								
				String className = "SharedData." + connectionType+"." + connectionType + "Session";	    		    
				
				Session p = null;
		    
	    		try {
	    			p = (Session)Class.forName(className).newInstance();
				}
	            catch(Exception c) {
					throw new  SharedDataException(
				                             SharedDataException.NO_SUCH_SESSION);
				}	

	    		p.setName(name);

	    		Naming.bind(n, p);		

	    		s = (Session) Naming.lookup(n);
	    }
	    else throw e;
	}

	// Runs on both paths, so an already bound session also gets o attached; s.po must be non-null
	// on the object the registry returns.
	s.po.attachSessionManager(o,s);
  	return s;

    }
}
