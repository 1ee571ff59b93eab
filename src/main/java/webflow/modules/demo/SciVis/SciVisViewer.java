package webflow.modules.demo.SciVis;

/**
 * All relevant SciVis ports should implement this 
 */
public interface SciVisViewer {
    
    /**
     * Host and port of the SciVis display that implementing ports forward data to.
     */
    public void setSciVisHostName(String name);
    public void setSciVisPort(int port);
    public String getSciVisHostName();
    public int getSciVisPort();
    

}
