/*
 * Packet view whose state can be read as one snapshot and written back.
 */
package beer.devs.nativepackets.api;

public interface NativePacketSnapshotView extends PacketView {
    NativeValue snapshot();

    void snapshot(NativeValue snapshot);
}
