/*
 * Common base of manager callbacks; each manager reports a name.
 */
package SharedData;

public interface SharedDataManager {

	public String getName();
    
}
