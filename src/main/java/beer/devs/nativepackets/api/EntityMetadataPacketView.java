/*
 * View of the entry list in an entity metadata packet. Entries can be read by list position or by
 * metadata index, and typed access goes through EntityMetadataField keys; removeByIndex and remove
 * return a boolean result.
 */
package beer.devs.nativepackets.api;

/**
 * View for packets carrying an entity metadata entry list.
 *
 * @see EntityMetadataFields
 */
public interface EntityMetadataPacketView extends PacketView {
    int entityId();
    int entryCount();
    int metadataIndex(int entryIndex);
    Object entryNativeHandle(int entryIndex);
    NativeMetadataEntry entry(int entryIndex);
    NativeMetadataEntry findByIndex(int metadataIndex);
    <T> T get(EntityMetadataField<T> field);

    void entityId(int entityId);
    void set(NativeMetadataEntry entry);
    <T> void set(EntityMetadataField<T> field, T value);
    boolean removeByIndex(int metadataIndex);
    boolean remove(EntityMetadataField<?> field);
}
