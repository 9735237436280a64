/*
 * View of an entity's attributes, read one snapshot at a time by index but replaced only as a
 * whole raw list.
 */
package beer.devs.nativepackets.api;

public interface UpdateAttributesPacketView extends PacketView {
    int entityId();

    int attributeCount();

    NativeAttributeSnapshot attribute(int index);

    void entityId(int value);

    /** Replaces the raw attribute list. */
    void attributes(NativeValue value);
}
