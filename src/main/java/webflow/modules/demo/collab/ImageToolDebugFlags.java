/*
 * Holds compile-time debug switches shared by every class that implements the interface; all are
 * false.
 */
package webflow.modules.demo.collab;

public interface ImageToolDebugFlags {
        public static final boolean ImageToolConsumer_Debug = false;
        public static final boolean ImageToolServer_Debug = false;
        public static final boolean ImageToolUser_Debug = false;
        public static final boolean ImageToolUserApp_Debug = false;
}
