package webflow.backend;

/**
 * Hands out IDs that carry the factory's prefix and a number not given before.
 */
public class IDFactory
{
    String prefix;
    int next = 0;

    public IDFactory (String prefix)
    {
	this.prefix = prefix;
    }

    public synchronized ID getUniqueID ()
    {
	return new ID (prefix, next++);
    }
}
