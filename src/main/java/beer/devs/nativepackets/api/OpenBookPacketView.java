/*
 * View of a book-opening packet whose hand can be read and replaced.
 */
package beer.devs.nativepackets.api;

public interface OpenBookPacketView extends PacketView {
    NativeHand hand();
    void hand(NativeHand hand);
}
