package webflow.backend;

/**
 * Debugging constants shared by the classes that implement it; none is defined yet.
 */
public interface WebFlowDebugFlags
{
}
