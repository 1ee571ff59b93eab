/*
 * Interface fields are implicitly static final, so these all-false flags are constants to
 * implementers.
 */
package webflow.modules.demo.collab;

public interface ChatDebugFlags {
  static     boolean ChatConsumer_Debug = false;
  static     boolean ChatUserApp_Debug = false;
  static     boolean ChatUser_Debug = false;
  static     boolean ChatServer_Debug = false;
}
