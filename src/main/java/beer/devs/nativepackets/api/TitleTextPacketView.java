/*
 * View of one title text value, readable and replaceable.
 */
package beer.devs.nativepackets.api;

public interface TitleTextPacketView extends PacketView {
    NativeText text();

    void text(NativeText value);
}
