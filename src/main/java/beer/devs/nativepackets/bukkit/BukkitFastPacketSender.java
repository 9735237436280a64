/*
 * Adapts the public FastPacketSender API to per-player native connections by looking up each
 * player's NativeConnectionContext on the shared injection and passing every call to that
 * connection's NativeConnectionOperations. Each packet method comes in a send form and a write
 * form that differ only in the trailing flush flag, and the send forms optionally take a
 * completion callback that is wrapped so its exceptions are logged, not propagated. Before packets
 * are sent, associatePlayer records the client's protocol version on the connection, and later
 * refreshClientProtocol updates it by UUID. Both use a ClientProtocolLookup built from ViaVersion
 * when that plugin is enabled, or a fallback that reports -1. After close, every call that needs a
 * connection fails.
 */
package beer.devs.nativepackets.bukkit;

import beer.devs.nativepackets.adapterapi.NativeChannelInjection;
import beer.devs.nativepackets.adapterapi.NativeConnectionContext;
import beer.devs.nativepackets.adapterapi.NativeConnectionOperations;
import beer.devs.nativepackets.adapterapi.NativePacketCompletion;
import beer.devs.nativepackets.api.EntityMetadataField;
import beer.devs.nativepackets.api.EntityMetadataFields;
import beer.devs.nativepackets.api.FastPacketBatch;
import beer.devs.nativepackets.api.FastPacketSender;
import beer.devs.nativepackets.api.MetadataRotation;
import beer.devs.nativepackets.api.NativeEquipmentSlot;
import beer.devs.nativepackets.api.NativeItem;
import beer.devs.nativepackets.api.NativeValue;
import beer.devs.nativepackets.api.PacketSendCompletion;
import beer.devs.nativepackets.api.ProtocolVersion;
import beer.devs.nativepackets.core.event.FastPacketBatches;

import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.ToIntFunction;

import static beer.devs.nativepackets.adapterapi.NativeConnectionOperations.DISPLAY_LEFT_ROTATION;
import static beer.devs.nativepackets.adapterapi.NativeConnectionOperations.DISPLAY_RIGHT_ROTATION;
import static beer.devs.nativepackets.adapterapi.NativeConnectionOperations.DISPLAY_SCALE;
import static beer.devs.nativepackets.adapterapi.NativeConnectionOperations.DISPLAY_TRANSLATION;

/**
 * Instances are package-private; the injection and the protocol lookup are volatile because close
 * and the lazy ViaVersion upgrade can replace them while other threads keep sending packets.
 */
final class BukkitFastPacketSender implements FastPacketSender {
    private static final System.Logger LOGGER = System.getLogger(BukkitFastPacketSender.class.getName());

    /**
     * Set to null by close; connection() reads it once and treats null as "not enabled".
     */
    private volatile NativeChannelInjection injection;
    /**
     * Can be swapped by associatePlayer when ViaVersion becomes enabled after this sender was
     * built, so callers copy it into a local before use.
     */
    private volatile ClientProtocolLookup protocolLookup;
    /**
     * Used only when the lookup reports a negative version and ViaVersion is unavailable; the
     * constructors without this argument pass 0.
     */
    private final int serverProtocolVersion;

    /**
     * Uses server protocol 0 and whatever viaIntegration finds at construction time.
     */
    BukkitFastPacketSender(NativeChannelInjection injection) {
        this(injection, 0, viaIntegration());
    }

    BukkitFastPacketSender(NativeChannelInjection injection, int serverProtocolVersion) {
        this(injection, serverProtocolVersion, viaIntegration());
    }

    /**
     * The supplied function answers by player object, while UUID lookups always return 0. The
     * lookup is marked as ViaVersion-available, so associatePlayer never replaces it and never
     * falls back to the server version.
     */
    BukkitFastPacketSender(NativeChannelInjection injection, ToIntFunction<Object> clientProtocol) {
        this(injection, 0, new ClientProtocolLookup(clientProtocol, uuid -> 0, null, true));
    }

    BukkitFastPacketSender(NativeChannelInjection injection, int serverProtocolVersion,
                           ClientProtocolLookup via) {
        this.injection = Objects.requireNonNull(injection, "injection");
        this.protocolLookup = Objects.requireNonNull(via, "via");
        // The record accepts null components, so both functions are checked here; the handler name
        // may stay null.
        Objects.requireNonNull(via.clientProtocol(), "clientProtocol");
        Objects.requireNonNull(via.clientProtocolByUuid(), "clientProtocolByUuid");
        this.serverProtocolVersion = serverProtocolVersion;
    }

    /**
     * Uses the operations of the connection found for the player; throws IllegalStateException if
     * the player has no open injected connection.
     */
    void associatePlayer(Object platformPlayer) {
        NativeConnectionContext connection = connection(platformPlayer);
        associatePlayer(platformPlayer, connection, connection.operations());
    }

    void associatePlayer(Object platformPlayer,
                         NativeConnectionOperations operations) {
        associatePlayer(platformPlayer, connection(platformPlayer), operations);
    }

    /**
     * Stops quietly if the connection is closed or the channel is no longer open, both before and
     * after the version lookup. The lookup calls into another plugin, so the connection can close
     * in between.
     */
    void associatePlayer(Object platformPlayer,
                         NativeConnectionContext connection,
                         NativeConnectionOperations operations) {
        if (connection.closed() || !operations.isOpen()) {
            return;
        }
        // Read once so the whole call uses one consistent lookup, even if another thread upgrades
        // the field meanwhile.
        ClientProtocolLookup lookup = protocolLookup;
        // Lazy upgrade: if the current lookup is not ViaVersion-backed but the plugin is now
        // enabled, a fresh integration is built and published for later calls. If creation fails,
        // viaIntegration returns a fallback marked as available, so this upgrade runs at most once
        // per sender.
        if (!lookup.viaAvailable()
            && org.bukkit.Bukkit.getServer() != null
            && org.bukkit.Bukkit.getPluginManager().isPluginEnabled("ViaVersion")) {
            lookup = viaIntegration();
            protocolLookup = lookup;
        }

        int version = lookup.clientProtocol().applyAsInt(platformPlayer);
        if (connection.closed() || !operations.isOpen()) {
            return;
        }
        // The handler name comes from the lookup and is null for every fallback built in this
        // class.
        operations.clientProtocolVersion(version, lookup.postTranslationHandlerName());
        // Example: without ViaVersion the lookup yields -1, so with serverProtocolVersion 0 the
        // connection is given ProtocolVersion.of(0). With a ViaVersion-backed lookup a negative
        // result is kept as it is.
        connection.clientProtocol(ProtocolVersion.of(version < 0 && !lookup.viaAvailable()
            ? this.serverProtocolVersion : version));
    }

    /**
     * True whenever the current lookup is marked ViaVersion-available, including the
     * explicit-function constructor and the failed-creation fallback.
     */
    boolean requiresProtocolRefresh() {
        return this.protocolLookup.viaAvailable();
    }

    /**
     * Same guard-lookup-guard sequence as associatePlayer, but keyed by UUID. It does nothing
     * unless the lookup is ViaVersion-available, and never substitutes the server version.
     */
    void refreshClientProtocol(UUID playerId,
                               NativeConnectionContext connection,
                               NativeConnectionOperations operations) {
        ClientProtocolLookup lookup = this.protocolLookup;
        if (!(lookup.viaAvailable()) || connection.closed() || !operations.isOpen()) {
            return;
        }
        int version = lookup.clientProtocolByUuid().applyAsInt(playerId);
        if (connection.closed() || !operations.isOpen()) {
            return;
        }
        operations.clientProtocolVersion(version, lookup.postTranslationHandlerName());
        connection.clientProtocol(ProtocolVersion.of(version));
    }

    /**
     * batch and bundle differ only in the first boolean passed to FastPacketBatches.submit. The
     * consumer is null-checked here before any connection lookup.
     */
    @Override
    public void batch(Object platformPlayer, Consumer<FastPacketBatch> batch) {
        Objects.requireNonNull(batch, "batch");
        FastPacketBatches.submit(connection(platformPlayer).operations(), false, true, batch);
    }

    @Override
    public void bundle(Object platformPlayer, Consumer<FastPacketBatch> bundle) {
        Objects.requireNonNull(bundle, "bundle");
        FastPacketBatches.submit(connection(platformPlayer).operations(), true, true, bundle);
    }

    /**
     * Every send/write pair below resolves the connection anew on each call, so each one can throw
     * IllegalStateException after close or once the player's connection closes. The last boolean
     * is true for send and false for write.
     */
    @Override public void sendEntityTeleport(Object platformPlayer, int entityId, double x, double y, double z, float yaw, float pitch, boolean onGround) { connection(platformPlayer).operations().entityTeleport(entityId, x, y, z, yaw, pitch, onGround, true); }
    @Override public void writeEntityTeleport(Object platformPlayer, int entityId, double x, double y, double z, float yaw, float pitch, boolean onGround) { connection(platformPlayer).operations().entityTeleport(entityId, x, y, z, yaw, pitch, onGround, false); }
    @Override public void sendEntityRotation(Object platformPlayer, int entityId, float yaw, float pitch, boolean onGround) { connection(platformPlayer).operations().entityRotation(entityId, yaw, pitch, onGround, true); }
    @Override public void writeEntityRotation(Object platformPlayer, int entityId, float yaw, float pitch, boolean onGround) { connection(platformPlayer).operations().entityRotation(entityId, yaw, pitch, onGround, false); }
    @Override public void sendEntityHeadRotation(Object platformPlayer, int entityId, float yaw) { connection(platformPlayer).operations().entityHeadRotation(entityId, yaw, true); }
    @Override public void writeEntityHeadRotation(Object platformPlayer, int entityId, float yaw) { connection(platformPlayer).operations().entityHeadRotation(entityId, yaw, false); }
    @Override public void sendEntitySharedFlags(Object platformPlayer, int entityId, byte flags) { connection(platformPlayer).operations().entitySharedFlags(entityId, flags, true); }
    @Override public void writeEntitySharedFlags(Object platformPlayer, int entityId, byte flags) { connection(platformPlayer).operations().entitySharedFlags(entityId, flags, false); }
    /**
     * The item is reduced to its native handle before reaching the operations; a null item throws
     * NullPointerException.
     */
    @Override public void sendItemDisplayItem(Object platformPlayer, int entityId, NativeItem item) { connection(platformPlayer).operations().itemDisplayItem(entityId, nativeItem(item), true); }
    @Override public void writeItemDisplayItem(Object platformPlayer, int entityId, NativeItem item) { connection(platformPlayer).operations().itemDisplayItem(entityId, nativeItem(item), false); }
    /**
     * The slot is passed as its enum ordinal, so reordering NativeEquipmentSlot changes which
     * index reaches the operations.
     */
    @Override public void sendEntityEquipment(Object platformPlayer, int entityId, NativeEquipmentSlot slot, NativeItem item) { connection(platformPlayer).operations().entityEquipment(entityId, slot(slot), nativeItem(item), true); }
    @Override public void writeEntityEquipment(Object platformPlayer, int entityId, NativeEquipmentSlot slot, NativeItem item) { connection(platformPlayer).operations().entityEquipment(entityId, slot(slot), nativeItem(item), false); }
    /**
     * The pose field is mapped to an index 0 to 5, and any other field throws
     * IllegalArgumentException before the operations are called.
     */
    @Override public void sendArmorStandPose(Object platformPlayer, int entityId, EntityMetadataField<MetadataRotation> pose, float x, float y, float z) { connection(platformPlayer).operations().armorStandPose(entityId, armorStandPose(pose), x, y, z, true); }
    @Override public void writeArmorStandPose(Object platformPlayer, int entityId, EntityMetadataField<MetadataRotation> pose, float x, float y, float z) { connection(platformPlayer).operations().armorStandPose(entityId, armorStandPose(pose), x, y, z, false); }
    /**
     * Single-component transforms call the operations directly with only the translation bit set;
     * the scale and rotation arguments are zero and carry no meaning.
     */
    @Override public void sendDisplayTranslation(Object platformPlayer, int entityId, float x, float y, float z) { connection(platformPlayer).operations().displayTransformation(entityId, DISPLAY_TRANSLATION, x, y, z, 0, 0, 0, 0, 0, 0, 0, true); }
    @Override public void writeDisplayTranslation(Object platformPlayer, int entityId, float x, float y, float z) { connection(platformPlayer).operations().displayTransformation(entityId, DISPLAY_TRANSLATION, x, y, z, 0, 0, 0, 0, 0, 0, 0, false); }
    @Override public void sendDisplayScale(Object platformPlayer, int entityId, float x, float y, float z) { connection(platformPlayer).operations().displayTransformation(entityId, DISPLAY_SCALE, 0, 0, 0, x, y, z, 0, 0, 0, 0, true); }
    @Override public void writeDisplayScale(Object platformPlayer, int entityId, float x, float y, float z) { connection(platformPlayer).operations().displayTransformation(entityId, DISPLAY_SCALE, 0, 0, 0, x, y, z, 0, 0, 0, 0, false); }
    /**
     * The field chooses left (true) or right (false) rotation; x, y, z and the scalar are passed
     * through unchanged.
     */
    @Override public void sendDisplayRotation(Object platformPlayer, int entityId, EntityMetadataField<NativeValue> rotation, float x, float y, float z, float scalar) { connection(platformPlayer).operations().displayRotation(entityId, displayRotation(rotation), x, y, z, scalar, true); }
    @Override public void writeDisplayRotation(Object platformPlayer, int entityId, EntityMetadataField<NativeValue> rotation, float x, float y, float z, float scalar) { connection(platformPlayer).operations().displayRotation(entityId, displayRotation(rotation), x, y, z, scalar, false); }
    /**
     * Combined transforms OR the component bits and go through the private helper. Following the
     * bit layout noted at displayRotationComponent, translation plus scale gives 0x01 | 0x02 =
     * 0x03.
     */
    @Override public void sendDisplayTranslationAndScale(Object platformPlayer, int entityId, float tx, float ty, float tz, float sx, float sy, float sz) { displayTransformation(platformPlayer, entityId, DISPLAY_TRANSLATION | DISPLAY_SCALE, tx, ty, tz, sx, sy, sz, 0, 0, 0, 0, true); }
    @Override public void writeDisplayTranslationAndScale(Object platformPlayer, int entityId, float tx, float ty, float tz, float sx, float sy, float sz) { displayTransformation(platformPlayer, entityId, DISPLAY_TRANSLATION | DISPLAY_SCALE, tx, ty, tz, sx, sy, sz, 0, 0, 0, 0, false); }
    /**
     * The rotation bit depends on the field: with RIGHT_ROTATION the components become translation
     * | right rotation, which is 0x01 | 0x08 = 0x09 under that layout.
     */
    @Override public void sendDisplayTranslationAndRotation(Object platformPlayer, int entityId, float tx, float ty, float tz, EntityMetadataField<NativeValue> rotation, float rx, float ry, float rz, float rw) { displayTransformation(platformPlayer, entityId, DISPLAY_TRANSLATION | displayRotationComponent(rotation), tx, ty, tz, 0, 0, 0, rx, ry, rz, rw, true); }
    @Override public void writeDisplayTranslationAndRotation(Object platformPlayer, int entityId, float tx, float ty, float tz, EntityMetadataField<NativeValue> rotation, float rx, float ry, float rz, float rw) { displayTransformation(platformPlayer, entityId, DISPLAY_TRANSLATION | displayRotationComponent(rotation), tx, ty, tz, 0, 0, 0, rx, ry, rz, rw, false); }
    @Override public void sendDisplayScaleAndRotation(Object platformPlayer, int entityId, float sx, float sy, float sz, EntityMetadataField<NativeValue> rotation, float rx, float ry, float rz, float rw) { displayTransformation(platformPlayer, entityId, DISPLAY_SCALE | displayRotationComponent(rotation), 0, 0, 0, sx, sy, sz, rx, ry, rz, rw, true); }
    @Override public void writeDisplayScaleAndRotation(Object platformPlayer, int entityId, float sx, float sy, float sz, EntityMetadataField<NativeValue> rotation, float rx, float ry, float rz, float rw) { displayTransformation(platformPlayer, entityId, DISPLAY_SCALE | displayRotationComponent(rotation), 0, 0, 0, sx, sy, sz, rx, ry, rz, rw, false); }
    @Override public void sendDisplayTranslationAndScaleAndRotation(Object platformPlayer, int entityId, float tx, float ty, float tz, float sx, float sy, float sz, EntityMetadataField<NativeValue> rotation, float rx, float ry, float rz, float rw) { displayTransformation(platformPlayer, entityId, DISPLAY_TRANSLATION | DISPLAY_SCALE | displayRotationComponent(rotation), tx, ty, tz, sx, sy, sz, rx, ry, rz, rw, true); }
    @Override public void writeDisplayTranslationAndScaleAndRotation(Object platformPlayer, int entityId, float tx, float ty, float tz, float sx, float sy, float sz, EntityMetadataField<NativeValue> rotation, float rx, float ry, float rz, float rw) { displayTransformation(platformPlayer, entityId, DISPLAY_TRANSLATION | DISPLAY_SCALE | displayRotationComponent(rotation), tx, ty, tz, sx, sy, sz, rx, ry, rz, rw, false); }
    /**
     * Completion overloads always flush and wrap the callback with completion(), which rejects
     * null and logs any failure the callback throws.
     */
    @Override public void sendEntityTeleport(Object platformPlayer, int entityId, double x, double y, double z, float yaw, float pitch, boolean onGround, PacketSendCompletion completion) { connection(platformPlayer).operations().entityTeleport(entityId, x, y, z, yaw, pitch, onGround, true, completion(completion)); }
    @Override public void sendEntityRotation(Object platformPlayer, int entityId, float yaw, float pitch, boolean onGround, PacketSendCompletion completion) { connection(platformPlayer).operations().entityRotation(entityId, yaw, pitch, onGround, true, completion(completion)); }
    @Override public void sendEntityHeadRotation(Object platformPlayer, int entityId, float yaw, PacketSendCompletion completion) { connection(platformPlayer).operations().entityHeadRotation(entityId, yaw, true, completion(completion)); }
    @Override public void sendEntitySharedFlags(Object platformPlayer, int entityId, byte flags, PacketSendCompletion completion) { connection(platformPlayer).operations().entitySharedFlags(entityId, flags, true, completion(completion)); }
    @Override public void sendItemDisplayItem(Object platformPlayer, int entityId, NativeItem item, PacketSendCompletion completion) { connection(platformPlayer).operations().itemDisplayItem(entityId, nativeItem(item), true, completion(completion)); }
    @Override public void sendEntityEquipment(Object platformPlayer, int entityId, NativeEquipmentSlot slot, NativeItem item, PacketSendCompletion completion) { connection(platformPlayer).operations().entityEquipment(entityId, slot(slot), nativeItem(item), true, completion(completion)); }
    @Override public void sendArmorStandPose(Object platformPlayer, int entityId, EntityMetadataField<MetadataRotation> pose, float x, float y, float z, PacketSendCompletion completion) { connection(platformPlayer).operations().armorStandPose(entityId, armorStandPose(pose), x, y, z, true, completion(completion)); }
    /**
     * Unlike the plain translation and scale sends, these go through the helper, which picks the
     * completion overload because the wrapped completion is never null.
     */
    @Override public void sendDisplayTranslation(Object platformPlayer, int entityId, float x, float y, float z, PacketSendCompletion completion) { displayTransformation(platformPlayer, entityId, DISPLAY_TRANSLATION, x, y, z, 0, 0, 0, 0, 0, 0, 0, true, completion(completion)); }
    @Override public void sendDisplayScale(Object platformPlayer, int entityId, float x, float y, float z, PacketSendCompletion completion) { displayTransformation(platformPlayer, entityId, DISPLAY_SCALE, 0, 0, 0, x, y, z, 0, 0, 0, 0, true, completion(completion)); }
    @Override public void sendDisplayRotation(Object platformPlayer, int entityId, EntityMetadataField<NativeValue> rotation, float x, float y, float z, float w, PacketSendCompletion completion) { connection(platformPlayer).operations().displayRotation(entityId, displayRotation(rotation), x, y, z, w, true, completion(completion)); }
    @Override public void sendDisplayTranslationAndScale(Object platformPlayer, int entityId, float tx, float ty, float tz, float sx, float sy, float sz, PacketSendCompletion completion) { displayTransformation(platformPlayer, entityId, DISPLAY_TRANSLATION | DISPLAY_SCALE, tx, ty, tz, sx, sy, sz, 0, 0, 0, 0, true, completion(completion)); }
    @Override public void sendDisplayTranslationAndRotation(Object platformPlayer, int entityId, float tx, float ty, float tz, EntityMetadataField<NativeValue> rotation, float rx, float ry, float rz, float rw, PacketSendCompletion completion) { displayTransformation(platformPlayer, entityId, DISPLAY_TRANSLATION | displayRotationComponent(rotation), tx, ty, tz, 0, 0, 0, rx, ry, rz, rw, true, completion(completion)); }
    @Override public void sendDisplayScaleAndRotation(Object platformPlayer, int entityId, float sx, float sy, float sz, EntityMetadataField<NativeValue> rotation, float rx, float ry, float rz, float rw, PacketSendCompletion completion) { displayTransformation(platformPlayer, entityId, DISPLAY_SCALE | displayRotationComponent(rotation), 0, 0, 0, sx, sy, sz, rx, ry, rz, rw, true, completion(completion)); }
    @Override public void sendDisplayTranslationAndScaleAndRotation(Object platformPlayer, int entityId, float tx, float ty, float tz, float sx, float sy, float sz, EntityMetadataField<NativeValue> rotation, float rx, float ry, float rz, float rw, PacketSendCompletion completion) { displayTransformation(platformPlayer, entityId, DISPLAY_TRANSLATION | DISPLAY_SCALE | displayRotationComponent(rotation), tx, ty, tz, sx, sy, sz, rx, ry, rz, rw, true, completion(completion)); }

    /**
     * Completion-free entry point; passing null makes the full helper choose the operations
     * overload without a completion.
     */
    private void displayTransformation(Object platformPlayer, int entityId, int components,
                                       float tx, float ty, float tz, float sx, float sy, float sz,
                                       float rx, float ry, float rz, float rw, boolean flush) {
        displayTransformation(platformPlayer, entityId, components, tx, ty, tz, sx, sy, sz,
            rx, ry, rz, rw, flush, null);
    }

    /**
     * Chooses between the two operations overloads on whether a completion is present, so no
     * placeholder callback is ever passed down.
     */
    private void displayTransformation(Object platformPlayer, int entityId, int components,
                                       float tx, float ty, float tz, float sx, float sy, float sz,
                                       float rx, float ry, float rz, float rw, boolean flush,
                                       NativePacketCompletion completion) {
        NativeConnectionOperations operations = connection(platformPlayer).operations();
        if (completion == null) {
            operations.displayTransformation(entityId, components, tx, ty, tz, sx, sy, sz,
                rx, ry, rz, rw, flush);
        } else {
            operations.displayTransformation(entityId, components, tx, ty, tz, sx, sy, sz,
                rx, ry, rz, rw, flush, completion);
        }
    }

    /**
     * Afterwards every call that looks up a connection throws IllegalStateException;
     * associatePlayer and refreshClientProtocol calls that already hold their connection and
     * operations are not affected.
     */
    void close() {
        this.injection = null;
    }

    /**
     * Two separate failures: a null injection means the sender was closed, while a missing or
     * closed connection means the player was never injected or has disconnected.
     */
    private NativeConnectionContext connection(Object platformPlayer) {
        // Copied into a local so that a concurrent close cannot null the field between the check
        // and the use.
        NativeChannelInjection current = this.injection;
        if (current == null) {
            throw new IllegalStateException("NativePackets is not enabled");
        }
        NativeConnectionContext connection = current.connection(platformPlayer);
        if (connection == null || connection.closed()) {
            throw new IllegalStateException("Player connection is not injected");
        }
        return connection;
    }

    /**
     * Compares fields by reference against the ArmorStand constants: head 0, body 1, left arm 2,
     * right arm 3, left leg 4, right leg 5.
     */
    private static int armorStandPose(EntityMetadataField<MetadataRotation> pose) {
        if (pose == EntityMetadataFields.ArmorStand.HEAD_POSE) return 0;
        if (pose == EntityMetadataFields.ArmorStand.BODY_POSE) return 1;
        if (pose == EntityMetadataFields.ArmorStand.LEFT_ARM_POSE) return 2;
        if (pose == EntityMetadataFields.ArmorStand.RIGHT_ARM_POSE) return 3;
        if (pose == EntityMetadataFields.ArmorStand.LEFT_LEG_POSE) return 4;
        if (pose == EntityMetadataFields.ArmorStand.RIGHT_LEG_POSE) return 5;
        throw new IllegalArgumentException("Field is not an ArmorStand pose: " + pose);
    }

    /**
     * Reference comparison again, so only the two Display rotation constants are accepted; null or
     * any other field throws.
     */
    private static boolean displayRotation(EntityMetadataField<NativeValue> rotation) {
        if (rotation == EntityMetadataFields.Display.LEFT_ROTATION) return true;
        if (rotation == EntityMetadataFields.Display.RIGHT_ROTATION) return false;
        throw new IllegalArgumentException("Field is not a Display rotation: " + rotation);
    }

    // Component bits: 0x01 translation, 0x02 scale, 0x04 left rotation, 0x08 right rotation.
    private static int displayRotationComponent(EntityMetadataField<NativeValue> rotation) {
        // Rejects non-rotation fields through displayRotation before any bits are combined.
        return displayRotation(rotation) ? DISPLAY_LEFT_ROTATION : DISPLAY_RIGHT_ROTATION;
    }

    private static int slot(NativeEquipmentSlot slot) {
        return Objects.requireNonNull(slot, "slot").ordinal();
    }

    private static Object nativeItem(NativeItem item) {
        return Objects.requireNonNull(item, "item").nativeHandle();
    }

    /**
     * The wrapper catches Exception and LinkageError from the user callback and logs them at
     * WARNING, so a failing callback cannot disturb the code that completes the packet; other
     * Errors still propagate.
     */
    private static NativePacketCompletion completion(PacketSendCompletion completion) {
        Objects.requireNonNull(completion, "completion");
        return result -> {
            try {
                completion.onComplete(result);
            } catch (Exception | LinkageError failure) {
                LOGGER.log(System.Logger.Level.WARNING, "Fast packet completion failed", failure);
            }
        };
    }

    /**
     * Three outcomes: a ViaVersion-backed lookup, a failed-creation fallback answering 0 and
     * marked available, or a no-plugin fallback answering -1 and marked unavailable. Only the last
     * lets associatePlayer later retry the integration and substitute the server version.
     */
    private static ClientProtocolLookup viaIntegration() {
        if (org.bukkit.Bukkit.getServer() != null
            && org.bukkit.Bukkit.getPluginManager().isPluginEnabled("ViaVersion")) {
            try {
                return BukkitViaProtocolLookup.create();
            } catch (RuntimeException | LinkageError failure) {
                LOGGER.log(System.Logger.Level.WARNING, "ViaVersion protocol integration unavailable", failure);
                // Marking this fallback as available stops associatePlayer from retrying creation
                // on every player; clients are then reported as protocol 0.
                return new ClientProtocolLookup(player -> 0, uuid -> 0, null, true);
            }
        }
        return new ClientProtocolLookup(player -> -1, uuid -> -1, null, false);
    }

    /**
     * Bundles the two version lookups, the optional handler name passed to clientProtocolVersion,
     * and the flag that decides between fallback and refresh behaviour.
     */
    record ClientProtocolLookup(ToIntFunction<Object> clientProtocol,
                                ToIntFunction<UUID> clientProtocolByUuid,
                                String postTranslationHandlerName,
                                boolean viaAvailable) {}
}
