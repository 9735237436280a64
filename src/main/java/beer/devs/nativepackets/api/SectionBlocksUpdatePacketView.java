package beer.devs.nativepackets.api;

/** View of a section blocks update packet's position and block states. */
public interface SectionBlocksUpdatePacketView extends PacketView {
    /** Returns the raw section position. */
    NativeValue sectionPosition();

    /** Returns the number of block changes in the packet. */
    int changeCount();

    /** Returns the section-local packed coordinate at the requested packet index. */
    short packedPosition(int index);

    /** Returns the raw block state reference at the requested packet index. */
    NativeValue blockState(int index);

    /** Replaces the raw block state reference at the requested packet index. */
    void blockState(int index, NativeValue state);
}
