/*
 * View of an entity equipment packet whose entries are addressed by index below equipmentCount,
 * with slots and items given as native handles. The semantic slot lookup and removeEquipment both
 * throw UnsupportedOperationException unless an implementation overrides them.
 */
package beer.devs.nativepackets.api;

public interface EntityEquipmentPacketView extends PacketView {
    int entityId();
    int equipmentCount();
    Object slotNativeHandle(int index);

    default NativeEquipmentSlot slot(int index) {
        throw new UnsupportedOperationException("Semantic equipment slots are unavailable");
    }

    default void removeEquipment(int index) {
        throw new UnsupportedOperationException("Equipment removal is unavailable");
    }

    Object itemNativeHandle(int index);
    void itemNativeHandle(int index, Object item);
    void entityId(int entityId);
}
