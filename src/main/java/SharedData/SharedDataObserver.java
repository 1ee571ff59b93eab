package SharedData;

/**
 * Common type of the observers of sessions, channels and byte arrays.
 */
public interface SharedDataObserver {

}
