// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

/** A component that hands its events to an editor. */
public interface ForwardingComponent {

    void setEventHandler(Editor ed);
}
