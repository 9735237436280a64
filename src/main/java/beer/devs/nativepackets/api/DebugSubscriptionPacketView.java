/*
 * Read-only view of the native subscription data in a debug subscription packet.
 */
package beer.devs.nativepackets.api;

public interface DebugSubscriptionPacketView extends PacketView {
    boolean multipleSubscriptions();
    NativeValue nativeSubscriptions();
}
