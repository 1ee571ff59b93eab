package webflow.util;

/**
   A unit of work that a Worker runs once.
*/
public interface Action {

    public void service();
}
