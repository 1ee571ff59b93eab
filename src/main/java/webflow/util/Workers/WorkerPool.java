/*
 * Keeps a fixed set of Worker objects, each tagged Available or Bussy in a parallel vector at the
 * same index, and hands them out and takes them back under the pool's lock. getWorker claims the
 * first free slot and appends that worker to BussyQueue, while freeWorker removes it from the
 * queue and marks its slot free again. The pool's own thread, in run, waits until the head of
 * BussyQueue has an action set, then walks the queue and raises each such worker's priority for
 * one time slice. wakeup cuts a wait short.
 */
package webflow.util.Workers;

import java.util.Vector;

import webflow.util.List;
import webflow.util.ListItem;

public class WorkerPool extends Thread {

   /**
    * Default size, and also the upper bound for the sized constructor.
    */
   int NumberOfWorkers = 50;

   // List of workers 

   Vector WorkerList;
   /**
    * Parallel to WorkerList: entry i holds AVAILABLE or BUSSY for worker i.
    */
   Vector AvailableIndex;
   public static final String AVAILABLE = "Available";
   public static final String BUSSY = "Bussy";

   List  BussyQueue;
   /**
    * Milliseconds: run polls every 2*timeSlice and boosts each worker for one timeSlice.
    */
   private int timeSlice =100;
   private static boolean DEBUG = false;

   public WorkerPool(){
      super();
      createObject();
   }

   public WorkerPool(int NumOfWorkers){
      super();
      // Clamps the request to the range 5 to 50: 3 gives 5, 80 gives 50, 20 gives 20.
      NumberOfWorkers = Math.max( 5, Math.min(NumberOfWorkers,NumOfWorkers));
      createObject();
   }
      
   private void createObject(){
     WorkerList      = new Vector(NumberOfWorkers);
     AvailableIndex  = new Vector(NumberOfWorkers);

     for (int i = 0; i <NumberOfWorkers; i++) {
         // Each Worker gets a reference to this pool.
         WorkerList.insertElementAt(new Worker(this),i);
     }

     for(int i = 0; i < NumberOfWorkers; i++) 
        AvailableIndex.insertElementAt(AVAILABLE,i); 

     BussyQueue = new List();

   }

   public synchronized Worker getWorker() throws  WorkerPoolFullException {
      // first get the index of the "first" aviable worker

      int index = AvailableIndex.indexOf(AVAILABLE);
      // indexOf returns -1 when every slot is BUSSY, so a full pool throws instead of handing out
      // a worker twice.
      if (index < 0 || index >= NumberOfWorkers)  throw  new WorkerPoolFullException();
      AvailableIndex.setElementAt(BUSSY,index);
      try {
         BussyQueue.addItem(new ListItem( WorkerList.elementAt(index) ));
      } catch (Exception e) {System.out.println(" Exception at freeWorker : " + e.getMessage());}

      return (Worker)WorkerList.elementAt(index);
   }

   public synchronized void freeWorker(Worker Object) throws UnknownWorkerException{

      // Find the worker

      int index = WorkerList.indexOf(Object);

      // indexOf compares with equals, so a worker that is not in this pool's list is rejected.
      if (index < 0 || index >= NumberOfWorkers) {
          throw  new UnknownWorkerException();
      }

      try {
         BussyQueue.removeItem(new ListItem( WorkerList.elementAt(index) ));
      } catch (Exception e) {System.out.println(" Exception at freeWorker : " + e.getMessage());}
      AvailableIndex.setElementAt(AVAILABLE,index);
   }

   public synchronized void printStatusOfWorkers() {
    for(int i= 0; i < NumberOfWorkers; i++) 
       System.out.println(String.valueOf(i) + " status : " +AvailableIndex.elementAt(i));
   }

   public String getComponentName() {
      return ("WorkerPool");	
   }

   public synchronized void wakeup(){
     notify();
   }

   /**
    * Holds the pool's lock except while inside wait, so getWorker and freeWorker can only run
    * during those pauses.
    */
   public synchronized void run() {
     ListItem Item = null;
     boolean DoWork  = true;
     while(true) {
       DoWork       = true;
       while(DoWork) {
         // Only the queue head is checked; while the queue is empty, or the head has no action
         // set, the thread keeps sleeping.
         if (BussyQueue.getSize()>0) {
           try {
             Item    = BussyQueue.peekItem();
             DoWork  = (!((Worker)Item.getObject()).isActionSet());
           } catch (Exception e) {}
         }
         if (DoWork) {
           try {
             // 200 ms by default, or less if wakeup calls notify.
             wait(2*timeSlice);
           } catch (Exception e) {  System.out.println(" WorkerPool: I cant' wait() " + e.getMessage()); } 
           if (DEBUG) System.out.println( " WorkerPool: I woke up");
           if (DEBUG) printStatusOfWorkers();
         }
       } // while(DoWork)

       if (DEBUG)  System.out.println( " WorkerPool: BussyQueue size :" + BussyQueue.getSize());

       // give each busy worker with a pending action a time slice of raised priority
       Worker Worker;
       boolean noAction  = true;

       // Starts from the head found above and follows successors to the end of the queue.
       while(Item!=null) { 
         Worker     = (Worker)Item.getObject();
         noAction   = true;
         try {
           if (Worker.isActionSet()) {
             Worker.setPriority(4);
           } else noAction   = false;
         } catch (Exception e) {
            try {
               // A worker that throws here is returned to the pool.
               freeWorker(Worker);
            } catch (Exception e1) {};
            noAction   = false;
         }

         if (noAction==true) {
           try {
             // The raised priority lasts 100 ms by default, and the wait also lets other callers
             // take the lock.
             wait(timeSlice);
           } catch (InterruptedException e) {}
           try {
             Worker.setPriority(2);
           } catch (Exception e) {
              try {
                freeWorker(Worker);
              } catch (Exception e1) {};
           }
           if (DEBUG) printStatusOfWorkers();
         }

         Item = Item.getSuccessor();
       } 
     }
   }
}
