/*
 * Package-private constant flags, all false; a class implementing this interface, as
 * SharedDataException does, reads them unqualified as compile-time constants.
 */
package SharedData;

interface SharedDataDebugFlags {
	boolean Channel_Debug = false;
    boolean ChannelEvent_Debug = false;
    boolean ClientEvent_Debug = false;
    boolean Data_Debug = false;
    boolean Manageable_Debug = false;
    boolean Naming_Debug = false;
    boolean Session_Debug = false;
    boolean SessionEvent_Debug = false;
    boolean SessionFactory_Debug = false;
    boolean SharedDataEvent_Debug = false;
    boolean SharedDataException_Debug = false;
    boolean SharedDataObject_Debug = false;
    boolean Token_Debug = false;
    boolean TokenEvent_Debug = false;
    boolean URLString_Debug = false;
}
