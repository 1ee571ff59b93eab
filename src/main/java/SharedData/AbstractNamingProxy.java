/*
 * Pluggable registry transport: Naming loads an implementation by class name, calls initProxy with
 * the host and REGISTRY_PORT, then passes itself plus the parsed and raw URL to each operation.
 */
package SharedData;

public interface AbstractNamingProxy {

    public void initProxy(String host, int port);
    public Object getProxy();
        
    public void bind(Naming name, URLString us, String Url, Object o) throws SharedDataException ;
    public void rebind(Naming name, URLString us, String Url, Object o)	throws SharedDataException ;
    public void unbind(Naming name, URLString us, String Url, Object o)	throws SharedDataException ;
    public Object lookup(Naming name, URLString us, String Url) throws SharedDataException ;
    public String[] list(Naming name) throws SharedDataException ;
    
    
}
