/*
 * View of a cursor item packet whose item can be replaced.
 */
package beer.devs.nativepackets.api;

public interface CursorItemPacketView extends PacketView {
    NativeItem item();
    void item(NativeItem item);
}
