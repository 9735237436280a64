/*
 * Declares the per-connection packet operations an adapter implements: send, write, flush,
 * receive, isOpen and eventLoop are required, while many typed encoders are optional and their
 * defaults throw UnsupportedOperationException. Callers should check supportsFast before using the
 * fast encoders, because its default reports false and those encoders' defaults throw. Most typed
 * operations come in pairs: a plain form taking a flush flag, and a tracked form that also takes a
 * NativePacketCompletion. The two forms are separate defaults, so overriding one does not make the
 * other work.
 */
package beer.devs.nativepackets.adapterapi;

import beer.devs.nativepackets.api.ClientMannequinPacket;
import beer.devs.nativepackets.api.EventLoopHandle;
import beer.devs.nativepackets.api.FastMetadataWriter;
import beer.devs.nativepackets.api.FastPacketCapability;

import java.util.function.Consumer;

/** One connection's raw-packet operations. */
public interface NativeConnectionOperations {
    /** Returns false when the fast encoder for the capability is unavailable. */
    default boolean supportsFast(FastPacketCapability capability) { return false; }
    /**
     * Fills metadata entries through the FastMetadataWriter callback. An adapter that overrides
     * this should also report the matching capability from supportsFast, or callers that rely on
     * that check never reach it.
     */
    default void entityMetadata(int entityId, Consumer<FastMetadataWriter> writer, boolean flush) { throw new UnsupportedOperationException("Fast metadata is unavailable"); }
    /**
     * Deltas arrive as shorts and angles as bytes, so the caller does any scaling before the call;
     * nothing here converts them.
     */
    default void entityRelativeMove(int entityId, short deltaX, short deltaY, short deltaZ, boolean rotate, byte yaw, byte pitch, boolean onGround, boolean flush) { throw new UnsupportedOperationException("Fast relative movement is unavailable"); }
    /**
     * Byte-angle counterpart of the float entityRotation further down; the two have separate
     * defaults and are overridden independently.
     */
    default void entityRotationEncoded(int entityId, byte yaw, byte pitch, boolean onGround, boolean flush) { throw new UnsupportedOperationException("Fast encoded rotation is unavailable"); }
    /**
     * Carries absolute position, velocity and float angles together in one call, unlike the
     * relative-move form above.
     */
    default void entityPositionSync(int entityId, double x, double y, double z, double velocityX, double velocityY, double velocityZ, float yaw, float pitch, boolean onGround, boolean flush) { throw new UnsupportedOperationException("Fast position sync is unavailable"); }
    /**
     * The batch is typed as Object, so its shape is whatever the implementing adapter expects.
     */
    default void writeFastNative(Object nativePackets) { throw new UnsupportedOperationException("Mixed Fast batches are unavailable"); }
    /** The native channel, or null when it is not exposed. */
    default Object nativeChannel() { return null; }

    /**
     * Required, like write; this interface does not define how send and write differ, so each
     * adapter's implementation decides that.
     */
    void send(Object nativePacket, boolean silent);
    /**
     * Unlike the other display operations, this one takes the client protocol number as an
     * argument.
     */
    default void displayInterpolation(int clientProtocol, int entityId, int duration, boolean flush) { throw new UnsupportedOperationException("Client display interpolation is unavailable"); }
    default void clientMannequin(ClientMannequinPacket packet, boolean flush) { throw new UnsupportedOperationException("Client mannequin operations are unavailable"); }

    /**
     * Tracked overload: the completion receives a PacketSendResult. Overriding the untracked send
     * does not enable this one.
     */
    default void send(Object nativePacket, boolean silent, NativePacketCompletion completion) { throw new UnsupportedOperationException("Tracked sends are not supported by this adapter"); }
    /**
     * Required; its tracked overload below still throws unless overridden separately.
     */
    void write(Object nativePacket, boolean silent);
    default void write(Object nativePacket, boolean silent, NativePacketCompletion completion) { throw new UnsupportedOperationException("Tracked writes are not supported by this adapter"); }
    /**
     * Writes a bundle delimiter on its own; pairing opening and closing delimiters is left to the
     * caller.
     */
    default void bundleDelimiter(boolean flush) { throw new UnsupportedOperationException("Raw bundle delimiters are not supported by this adapter"); }
    /**
     * Float-angle teleport; the tracked overload that follows has its own default.
     */
    default void entityTeleport(int entityId, double x, double y, double z, float yaw, float pitch, boolean onGround, boolean flush) { throw new UnsupportedOperationException("Raw entity teleport is not supported by this adapter"); }
    default void entityTeleport(int entityId, double x, double y, double z, float yaw, float pitch, boolean onGround, boolean flush, NativePacketCompletion completion) { throw new UnsupportedOperationException("Tracked raw entity teleport is not supported by this adapter"); }
    default void entityRotation(int entityId, float yaw, float pitch, boolean onGround, boolean flush) { throw new UnsupportedOperationException("Raw entity rotation is not supported by this adapter"); }
    default void entityRotation(int entityId, float yaw, float pitch, boolean onGround, boolean flush, NativePacketCompletion completion) { throw new UnsupportedOperationException("Tracked raw entity rotation is not supported by this adapter"); }
    default void entityHeadRotation(int entityId, float yaw, boolean flush) { throw new UnsupportedOperationException("Raw entity head rotation is not supported by this adapter"); }
    default void entityHeadRotation(int entityId, float yaw, boolean flush, NativePacketCompletion completion) { throw new UnsupportedOperationException("Tracked raw entity head rotation is not supported by this adapter"); }
    default void entitySharedFlags(int entityId, byte flags, boolean flush) { throw new UnsupportedOperationException("Raw entity shared flags are not supported by this adapter"); }
    default void entitySharedFlags(int entityId, byte flags, boolean flush, NativePacketCompletion completion) { throw new UnsupportedOperationException("Tracked raw entity shared flags are not supported by this adapter"); }
    default void itemDisplayItem(int entityId, Object nativeItem, boolean flush) { throw new UnsupportedOperationException("Raw ItemDisplay items are not supported by this adapter"); }
    default void itemDisplayItem(int entityId, Object nativeItem, boolean flush, NativePacketCompletion completion) { throw new UnsupportedOperationException("Tracked raw ItemDisplay items are not supported by this adapter"); }
    default void entityEquipment(int entityId, int slotId, Object nativeItem, boolean flush) { throw new UnsupportedOperationException("Raw entity equipment is not supported by this adapter"); }
    default void entityEquipment(int entityId, int slotId, Object nativeItem, boolean flush, NativePacketCompletion completion) { throw new UnsupportedOperationException("Tracked raw entity equipment is not supported by this adapter"); }
    /** Sets the outbound client protocol version. */
    default void clientProtocolVersion(int version) { }
    /**
     * The default drops the handler name and forwards only the version, so adapters that ignore
     * the name override just the one-argument form, whose default does nothing.
     */
    default void clientProtocolVersion(int version, String postTranslationHandlerName) { clientProtocolVersion(version); }
    /**
     * The pose argument is an int chosen by the caller; nothing here checks its range.
     */
    default void armorStandPose(int entityId, int pose, float x, float y, float z, boolean flush) { throw new UnsupportedOperationException("Raw ArmorStand pose is not supported by this adapter"); }
    default void armorStandPose(int entityId, int pose, float x, float y, float z, boolean flush, NativePacketCompletion completion) { throw new UnsupportedOperationException("Tracked raw ArmorStand pose is not supported by this adapter"); }
    default void displayRotation(int entityId, boolean leftRotation, float x, float y, float z, float w, boolean flush) { throw new UnsupportedOperationException("Raw Display rotation is not supported by this adapter"); }
    default void displayRotation(int entityId, boolean leftRotation, float x, float y, float z, float w, boolean flush, NativePacketCompletion completion) { throw new UnsupportedOperationException("Tracked raw Display rotation is not supported by this adapter"); }
    /**
     * Bit flags for displayTransformation's componentMask. They are distinct powers of two, so
     * they combine with bitwise OR; for example, DISPLAY_TRANSLATION | DISPLAY_SCALE is 3 and
     * selects translation and scale.
     */
    int DISPLAY_TRANSLATION = 1, DISPLAY_SCALE = 2, DISPLAY_LEFT_ROTATION = 4, DISPLAY_RIGHT_ROTATION = 8;
    /** Writes the Display metadata fields selected by the component mask. */
    default void displayTransformation(int entityId, int componentMask, float translationX, float translationY, float translationZ, float scaleX, float scaleY, float scaleZ, float rotationX, float rotationY, float rotationZ, float rotationW, boolean flush) { throw new UnsupportedOperationException("Raw Display transformation is not supported by this adapter"); }
    /**
     * Tracked form of the mask-driven transformation; the mask rules are the same as in the plain
     * form.
     */
    default void displayTransformation(int entityId, int componentMask, float translationX, float translationY, float translationZ, float scaleX, float scaleY, float scaleZ, float rotationX, float rotationY, float rotationZ, float rotationW, boolean flush, NativePacketCompletion completion) { throw new UnsupportedOperationException("Tracked raw Display transformation is not supported by this adapter"); }
    /**
     * Required, and carries no completion; the flush flags on the typed operations are a per-call
     * alternative.
     */
    void flush();

    /**
     * Required; the asynchronous flag is passed to the adapter as is.
     */
    void receive(Object nativePacket, boolean asynchronous);

    /**
     * Required, with no default.
     */
    boolean isOpen();
    /** The event loop that owns this connection's channel. */
    EventLoopHandle eventLoop();
    /** The raw platform player, or null when it is not exposed. */
    default Object platformPlayer() { return null; }
}
