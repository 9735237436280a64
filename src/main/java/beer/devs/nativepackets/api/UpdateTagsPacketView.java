/*
 * View holding tags as one raw native value, replaceable whole.
 */
package beer.devs.nativepackets.api;

public interface UpdateTagsPacketView extends PacketView {
    NativeValue tags();

    void tags(NativeValue value);
}
