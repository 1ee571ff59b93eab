package webflow.util.Workers;

import webflow.util.Action;

/**
   A thread of a WorkerPool. It waits for an Action, runs its service() and gives itself back
   to the pool.
*/
public class Worker extends Thread {

    WorkerPool pool;
    Action     action = null;

    public Worker(WorkerPool pool){
	super();
	this.pool = pool;
	setDaemon(true);
	start();
    }

    public void setAction(Action a){
	synchronized(this){
	    action = a;
	    notify();
	}
	// outside this worker's lock: the pool's run holds the pool lock while it asks isActionSet
	pool.wakeup();
    }

    public synchronized boolean isActionSet(){
	return action != null;
    }

    public void run(){
	while(true){
	    Action a;
	    synchronized(this){
		while(action == null){
		    try {
			wait();
		    } catch (InterruptedException e) {}
		}
		a = action;
	    }
	    try {
		a.service();
	    } catch (Exception e) {
		System.out.println(" Worker: action failed " + e);
		e.printStackTrace();
	    }
	    synchronized(this){
		action = null;
	    }
	    try {
		pool.freeWorker(this);
	    } catch (UnknownWorkerException e) {}
	}
    }
}
