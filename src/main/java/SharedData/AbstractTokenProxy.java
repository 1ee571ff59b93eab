/*
 * Token operations, each returning an int status defined by the implementation, or throwing
 * SharedDataException.
 */
package SharedData;

public interface AbstractTokenProxy extends AbstractSharedDataProxy {

	public int grab(Client c, boolean b) throws SharedDataException;
	public int give(Client c, String Url) throws SharedDataException ;
	public int please(Client c) throws SharedDataException ;
	public int release(Client c) throws SharedDataException ;
	public int test() throws SharedDataException ;
}
