/*
 * Declares the operations a caller can queue on one batch of entity packets. Absolute teleports
 * and rotations, shared flags, equipment, item-display items, armor stand poses and display
 * transformations are abstract. Explicit flush, metadata writing, relative moves, encoded
 * rotations, position sync and raw native packets are defaults that throw
 * UnsupportedOperationException. An implementation must supply the abstract group and overrides an
 * optional method only to offer it. Callers using an optional method without knowing the
 * implementation must expect the exception. Batches reach callers through the callbacks of
 * FastPacketSender.batch and FastPacketSender.bundle.
 */
package beer.devs.nativepackets.api;

import java.util.function.Consumer;

public interface FastPacketBatch {

    /**
     * Throws unless overridden, so code that needs an early flush inside a batch must run against
     * an implementation that supports it.
     */
    default void flush() {
        throw new UnsupportedOperationException("Explicit Fast batch flush is unavailable");
    }

    /**
     * The default throws before the consumer is ever called, so no FastMetadataWriter is handed
     * out.
     */
    default void entityMetadata(int entityId, Consumer<FastMetadataWriter> metadata) {
        throw new UnsupportedOperationException("Fast metadata is unavailable");
    }

    /**
     * Deltas arrive as shorts the caller has already encoded; nothing here converts from double
     * positions.
     */
    default void entityRelativeMove(int entityId, short dx, short dy, short dz, boolean onGround) {
        throw new UnsupportedOperationException("Fast relative movement is unavailable");
    }

    default void entityRelativeMoveAndRotation(
        int entityId, short dx, short dy, short dz,
        byte yawEncoded, byte pitchEncoded, boolean onGround
    ) {
        throw new UnsupportedOperationException("Fast relative movement is unavailable");
    }

    /**
     * Unlike entityRotation, which takes float angles, yaw and pitch here are single pre-encoded
     * bytes.
     */
    default void entityRotationEncoded(int entityId, byte yawEncoded, byte pitchEncoded, boolean onGround) {
        throw new UnsupportedOperationException("Fast encoded rotation is unavailable");
    }

    default void entityPositionSync(
        int entityId, double x, double y, double z,
        double deltaMovementX, double deltaMovementY, double deltaMovementZ,
        float yaw, float pitch, boolean onGround
    ) {
        throw new UnsupportedOperationException("Fast position sync is unavailable");
    }

    /**
     * Takes an untyped Object so a platform packet can sit in the same batch as the typed calls;
     * the default rejects every packet.
     */
    default void nativePacket(Object packet) {
        throw new UnsupportedOperationException("Mixed Fast batches are unavailable");
    }

    /**
     * The methods from here on have no default, so every implementation must provide them.
     */
    void entityTeleport(
        int entityId, double x, double y, double z,
        float yaw, float pitch, boolean onGround
    );

    void entityRotation(int entityId, float yaw, float pitch, boolean onGround);

    void entityHeadRotation(int entityId, float yaw);

    void entitySharedFlags(int entityId, byte flags);

    void itemDisplayItem(int entityId, NativeItem item);

    void entityEquipment(
        int entityId,
        NativeEquipmentSlot slot,
        NativeItem item
    );

    void armorStandPose(
        int entityId,
        EntityMetadataField<MetadataRotation> field,
        float pitch, float yaw, float roll
    );

    void displayTranslation(int entityId, float x, float y, float z);

    void displayScale(int entityId, float x, float y, float z);

    /**
     * The field selects which quaternion metadata entry receives x, y, z and w.
     */
    void displayRotation(
        int entityId,
        EntityMetadataField<NativeValue> field,
        float x, float y, float z, float w
    );

    void displayTranslationAndScale(
        int entityId,
        float translationX, float translationY, float translationZ,
        float scaleX, float scaleY, float scaleZ
    );

    void displayTranslationAndRotation(
        int entityId,
        float translationX, float translationY, float translationZ,
        EntityMetadataField<NativeValue> field,
        float rotationX, float rotationY, float rotationZ, float rotationW
    );

    void displayScaleAndRotation(
        int entityId,
        float scaleX, float scaleY, float scaleZ,
        EntityMetadataField<NativeValue> field,
        float rotationX, float rotationY, float rotationZ, float rotationW
    );

    void displayTranslationAndScaleAndRotation(
        int entityId,
        float translationX, float translationY, float translationZ,
        float scaleX, float scaleY, float scaleZ,
        EntityMetadataField<NativeValue> field,
        float rotationX, float rotationY, float rotationZ, float rotationW
    );
}
