/*
 * View of a debug event packet whose native event can be replaced.
 */
package beer.devs.nativepackets.api;

public interface DebugEventPacketView extends PacketView {
    NativeValue event();
    void event(NativeValue event);
}
