/*
 * Checked exception carrying the fixed message that all workers are busy.
 */
package webflow.util.Workers;

public class WorkerPoolFullException extends Exception {

    public WorkerPoolFullException(){
	super("All workers are busy");
    }
}
