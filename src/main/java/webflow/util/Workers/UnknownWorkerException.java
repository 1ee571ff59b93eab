/*
 * Checked exception, caught by Worker.run around pool.freeWorker, for a worker the pool does not
 * hold.
 */
package webflow.util.Workers;

public class UnknownWorkerException extends Exception {

    public UnknownWorkerException(){
	super("Worker is not in the pool");
    }
}
