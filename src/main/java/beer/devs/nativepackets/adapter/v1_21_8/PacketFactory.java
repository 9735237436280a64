/*
 * Builds the server's packet objects from plain arguments for callers that do not touch server
 * classes. One path finds a packet class by simple name in a fixed package list and wraps a chosen
 * public constructor for reflective calls; the typed builders call the server's constructors
 * directly, turning double offsets, velocities and degrees into encoded values through EntityViews
 * and NativeView helpers. Metadata builders gather fields into MetadataValues and share one helper
 * that wraps them in a set-entity-data packet. Every remaining builder throws an
 * UnsupportedOperationException made by unmodelled, which names the packet type key or the kind of
 * value. The only state is the constant package list.
 */
package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.api.BossBarColor;
import beer.devs.nativepackets.api.BossBarOverlay;
import beer.devs.nativepackets.api.ChatCompletionAction;
import beer.devs.nativepackets.api.ClientGameEvent;
import beer.devs.nativepackets.api.CommandSuggestion;
import beer.devs.nativepackets.api.EntityAnchor;
import beer.devs.nativepackets.api.EntityAnimation;
import beer.devs.nativepackets.api.EntityMetadataField;
import beer.devs.nativepackets.api.ExplosionBlockInteraction;
import beer.devs.nativepackets.api.MetadataRotation;
import beer.devs.nativepackets.api.NativeBlockCoordinate;
import beer.devs.nativepackets.api.NativeBlockEntityType;
import beer.devs.nativepackets.api.NativeBlockState;
import beer.devs.nativepackets.api.NativeChunkBiomeData;
import beer.devs.nativepackets.api.NativeDifficulty;
import beer.devs.nativepackets.api.NativeEquipment;
import beer.devs.nativepackets.api.NativeGameMode;
import beer.devs.nativepackets.api.NativeGameProfile;
import beer.devs.nativepackets.api.NativeGlobalPosition;
import beer.devs.nativepackets.api.NativeHand;
import beer.devs.nativepackets.api.NativeItem;
import beer.devs.nativepackets.api.NativeMapPatch;
import beer.devs.nativepackets.api.NativeMenuType;
import beer.devs.nativepackets.api.NativeMinecartStep;
import beer.devs.nativepackets.api.NativeMobEffect;
import beer.devs.nativepackets.api.NativeNbt;
import beer.devs.nativepackets.api.NativeNumberFormat;
import beer.devs.nativepackets.api.NativePacketConstructor;
import beer.devs.nativepackets.api.NativePacketFactory;
import beer.devs.nativepackets.api.NativeParticle;
import beer.devs.nativepackets.api.NativePlayerAbilities;
import beer.devs.nativepackets.api.NativeRecipe;
import beer.devs.nativepackets.api.NativeRecipeBookSettings;
import beer.devs.nativepackets.api.NativeRegistryEntry;
import beer.devs.nativepackets.api.NativeServerLink;
import beer.devs.nativepackets.api.NativeSound;
import beer.devs.nativepackets.api.NativeSoundSource;
import beer.devs.nativepackets.api.NativeSpawnInfo;
import beer.devs.nativepackets.api.NativeText;
import beer.devs.nativepackets.api.NativeValue;
import beer.devs.nativepackets.api.NativeVector3;
import beer.devs.nativepackets.api.NativeWaypointIcon;
import beer.devs.nativepackets.api.PacketType;
import beer.devs.nativepackets.api.PacketTypes;
import beer.devs.nativepackets.api.PlayerInfoAction;
import beer.devs.nativepackets.api.PlayerInfoEntry;
import beer.devs.nativepackets.api.PlayerPositionChange;
import beer.devs.nativepackets.api.ScoreboardDisplaySlot;
import beer.devs.nativepackets.api.ScoreboardObjectiveAction;
import beer.devs.nativepackets.api.ScoreboardRenderType;
import beer.devs.nativepackets.api.ScoreboardTeamAction;
import beer.devs.nativepackets.api.ScoreboardTeamParameters;
import beer.devs.nativepackets.api.SectionBlockChange;
import beer.devs.nativepackets.api.StatusPlayers;
import beer.devs.nativepackets.api.StatusVersion;

import com.mojang.datafixers.util.Pair;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundDisconnectPacket;
import net.minecraft.network.protocol.common.ClientboundKeepAlivePacket;
import net.minecraft.network.protocol.configuration.ClientboundFinishConfigurationPacket;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundBundleDelimiterPacket;
import net.minecraft.network.protocol.game.ClientboundBundlePacket;
import net.minecraft.network.protocol.game.ClientboundEntityPositionSyncPacket;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundRotateHeadPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.protocol.game.CommonPlayerSpawnInfo;
import net.minecraft.network.protocol.login.ClientboundLoginDisconnectPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import static beer.devs.nativepackets.adapter.v1_21_8.EntityViews.delta;
import static beer.devs.nativepackets.adapter.v1_21_8.EntityViews.velocityShort;
import static beer.devs.nativepackets.adapter.v1_21_8.NativeView.angle;

/**
 * Builds the server's packets. The server's protocol has the packets of a connection's life cycle,
 * chat and entity display; a method for any other packet says which one the server does not have.
 */
final class PacketFactory implements NativePacketFactory {
    /** The protocol packages the server keeps its packet classes in, searched by simple name. */
    private static final List<String> PACKET_PACKAGES = List.of("game", "common", "configuration", "login", "handshake");

    /** A nested packet class is named with its holder, as ClientboundMoveEntityPacket.Pos. */
    @Override
    public NativePacketConstructor constructor(final String simpleName, final Class<?>... parameters) {
        // Packages are tried in list order, game first, and the first one where the class loads
        // wins, so a simple name present in two packages resolves to the earlier package.
        for (final String area : PACKET_PACKAGES) {
            // Assigned in the try and used only after it, so a package where the class is missing
            // never reaches the constructor lookup.
            final Class<?> holder;
            try {
                // The dot of a nested name becomes '$', the binary-name separator, so
                // "ClientboundMoveEntityPacket.Pos" is looked up as
                // ClientboundMoveEntityPacket$Pos in each package. Loading goes through Packet's
                // class loader with initialize set to false, so a lookup alone does not run the
                // class's static initializers.
                holder = Class.forName("net.minecraft.network.protocol." + area + "." + simpleName.replace('.', '$'),
                        false, Packet.class.getClassLoader());
            } catch (final ClassNotFoundException absent) {
                // A package without the class is not an error here; the loop just moves on to the
                // next package.
                continue;
            }
            // The search stops at the first class found: if that class lacks the asked
            // constructor, the overload below throws, and the remaining packages are not tried.
            return constructor(holder, parameters);
        }
        // Reached only when no package in PACKET_PACKAGES holds a class with this name.
        throw new IllegalArgumentException("The server has no packet class named " + simpleName);
    }

    /**
     * Takes any class, including one the caller loaded itself, as long as it implements Packet.
     * The parameter types pick one public constructor, and the returned constructor object can be
     * called many times.
     */
    @Override
    public NativePacketConstructor constructor(final Class<?> holder, final Class<?>... parameters) {
        // Rejects anything that is not a Packet type before any reflection, so a constructor for
        // some unrelated class is never handed out.
        if (!Packet.class.isAssignableFrom(holder)) throw new IllegalArgumentException(holder.getName() + " is no packet class");
        // Resolved once here and captured by the lambda below, so repeated builds skip the lookup.
        final Constructor<?> constructor;
        try {
            // getConstructor matches public constructors only, and only by exact declared
            // parameter types: a primitive parameter must be passed as int.class rather than
            // Integer.class, and a supertype of a declared parameter does not match.
            constructor = holder.getConstructor(parameters);
        } catch (final NoSuchMethodException absent) {
            throw new IllegalArgumentException(holder.getName() + " has no constructor taking "
                    + Arrays.toString(parameters), absent);
        }
        // Arguments are checked only when newInstance runs. A wrong argument count or type then
        // surfaces as reflection's own IllegalArgumentException, which passes through untouched
        // because it is neither of the caught types.
        return arguments -> {
            try {
                // newInstance wraps whatever the packet's constructor throws in
                // InvocationTargetException, which the first catch unwraps.
                return constructor.newInstance(arguments);
            } catch (final InvocationTargetException failed) {
                // The packet refused its arguments: that failure is the caller's, as thrown.
                if (failed.getCause() instanceof RuntimeException refused) throw refused;
                // Errors thrown by the constructor are rethrown unchanged as well, so only checked
                // exceptions end up wrapped.
                if (failed.getCause() instanceof Error error) throw error;
                // A checked exception from the constructor becomes an IllegalStateException whose
                // cause is the original exception.
                throw new IllegalStateException(failed.getCause());
            } catch (final ReflectiveOperationException unusable) {
                // Any other reflective failure, such as InstantiationException for an abstract
                // class or IllegalAccessException, is reported as an IllegalArgumentException
                // naming the class, with the reflective exception as cause.
                throw new IllegalArgumentException("Cannot build " + holder.getName(), unusable);
            }
        };
    }

    /**
     * A relative move with no rotation; the offsets are in blocks, from the entity's last known
     * position.
     */
    @Override
    public Object relativeMove(final int entityId, final double deltaX, final double deltaY, final double deltaZ,
            final boolean onGround) {
        // Each double offset goes through EntityViews.delta to the encoded value the Pos
        // constructor takes, so the client sees the offset only to that encoding's precision.
        return new ClientboundMoveEntityPacket.Pos(entityId, delta(deltaX), delta(deltaY), delta(deltaZ), onGround);
    }

    /**
     * Same offsets as relativeMove, plus a new body rotation.
     */
    @Override
    public Object relativeMoveAndRotate(final int entityId, final double deltaX, final double deltaY,
            final double deltaZ, final float yaw, final float pitch, final boolean onGround) {
        // Yaw and pitch become angle bytes through NativeView.angle, floor(degrees * 256 / 360)
        // narrowed to a byte. For example 90 degrees gives 64; 200 degrees gives floor(142.2) =
        // 142, stored as byte -114, which NativeView.degrees reads back as -160.3125, the same
        // direction as 199.6875. A negative angle such as -1 degree rounds down to byte -1.
        return new ClientboundMoveEntityPacket.PosRot(entityId, delta(deltaX), delta(deltaY), delta(deltaZ), angle(yaw),
                angle(pitch), onGround);
    }

    /**
     * Changes body rotation only and leaves the position alone.
     */
    @Override
    public Object rotate(final int entityId, final float yaw, final float pitch, final boolean onGround) {
        // Angles are stored in steps of 360 / 256 = 1.40625 degrees, so 10 degrees arrives as
        // floor(7.11) = 7 steps, that is 9.84375 degrees.
        return new ClientboundMoveEntityPacket.Rot(entityId, angle(yaw), angle(pitch), onGround);
    }

    /**
     * Sets only where the head faces; body yaw comes from the move and rotate packets.
     */
    @Override
    public Object rotateHead(final int entityId, final float yaw) {
        // Uses the same angle byte encoding, so 45 degrees becomes floor(32.0) = 32.
        return new ClientboundRotateHeadPacket(entityId, angle(yaw));
    }

    /** An absolute teleport: no relative flags and no motion. */
    @Override
    public Object teleport(final int entityId, final double x, final double y, final double z, final float yaw,
            final float pitch, final boolean onGround) {
        // Unlike the move packets, yaw and pitch go in as full floats rather than angle bytes, and
        // the position is absolute, so no delta encoding or precision loss is applied here.
        return new ClientboundTeleportEntityPacket(entityId, x, y, z, 0, 0, 0, yaw, pitch, 0, onGround);
    }

    /** The entity type is the server's, or a value wrapping it such as an add-entity view's. */
    @Override
    public Object addEntity(final int entityId, final UUID uuid, final Object nativeEntityType, final double x,
            final double y, final double z, final float pitch, final float yaw, final float headYaw, final int data,
            final double velocityX, final double velocityY, final double velocityZ) {
        // A NativeValue is unwrapped to its handle first, so an entity type read from one view can
        // be passed back in as is; any other object is used unchanged.
        final Object type = nativeEntityType instanceof NativeValue value ? value.nativeHandle() : nativeEntityType;
        // The unwrapped value must be an EntityType; null fails here too, since instanceof is
        // false for null, and the message then reads "null".
        if (!(type instanceof EntityType entityType)) throw new IllegalArgumentException("Not an entity type of this server: " + type);
        // Pitch, yaw and head yaw each become angle bytes, passed in that order as the parameters
        // arrive, and each velocity component goes through EntityViews.velocityShort before the
        // packet takes it.
        return new ClientboundAddEntityPacket(entityId, uuid, entityType, x, y, z, angle(pitch), angle(yaw),
                angle(headYaw), data, velocityShort(velocityX), velocityShort(velocityY), velocityShort(velocityZ));
    }

    /**
     * Spawns an item display entity at the given position; its item and transform are sent later
     * as metadata.
     */
    @Override
    public Object itemDisplay(final int entityId, final UUID uuid, final double x, final double y, final double z,
            final float pitch, final float yaw, final float headYaw) {
        // Delegates to addEntity with data 0 and zero velocity, so angles are encoded and the
        // entity type checked exactly as there.
        return addEntity(entityId, uuid, EntityType.ITEM_DISPLAY, x, y, z, pitch, yaw, headYaw, 0, 0, 0, 0);
    }

    /**
     * The block display counterpart of itemDisplay; what it shows is likewise set later by
     * metadata.
     */
    @Override
    public Object blockDisplay(final int entityId, final UUID uuid, final double x, final double y, final double z,
            final float pitch, final float yaw, final float headYaw) {
        // Same delegation as itemDisplay, with only the entity type changed.
        return addEntity(entityId, uuid, EntityType.BLOCK_DISPLAY, x, y, z, pitch, yaw, headYaw, 0, 0, 0, 0);
    }

    /**
     * Despawns the given entities for the receiving client.
     */
    @Override
    public Object removeEntities(final int... entityIds) {
        // Boxes the ids into a list in the given order; duplicates are kept, and a call with no
        // ids gives a packet with an empty list.
        return new ClientboundRemoveEntitiesPacket(Arrays.stream(entityIds).boxed().toList());
    }

    /**
     * A full position sync: absolute position and movement vector rather than the relative deltas
     * of the move packets.
     */
    @Override
    public Object entityPositionSync(final int id, final NativeVector3 position, final NativeVector3 movement,
            final float yRot, final float xRot, final boolean onGround) {
        // Position, movement and both rotations pass through as full doubles and floats with no
        // encoding. Neither vector may be null, because its components are read directly.
        return new ClientboundEntityPositionSyncPacket(id, position.x(), position.y(), position.z(), movement.x(),
                movement.y(), movement.z(), yRot, xRot, onGround);
    }

    /**
     * Builds a metadata packet that sets one field.
     */
    @Override
    public <T> Object metadata(final int entityId, final EntityMetadataField<T> field, final T value) {
        // The value is converted by Values.toNative and held in a one-entry MetadataValues, then
        // the shared helper below builds the packet.
        return metadata(entityId, new MetadataValues().add(field, Values.toNative(value)));
    }

    /**
     * Sets several fields in one packet, pairing fields and values by index.
     */
    @Override
    public Object metadata(final int entityId, final EntityMetadataField<?>[] fields, final Object[] values) {
        // Arrays of different lengths are rejected before any entry is added, so no partial packet
        // is built.
        if (fields.length != values.length) throw new IllegalArgumentException("Each field needs one value");
        final var entries = new MetadataValues();
        // Entries are added in array order: fields [a, b] with values [x, y] add a with
        // toNative(x), then b with toNative(y).
        for (int i = 0; i < fields.length; i++) entries.add(fields[i], Values.toNative(values[i]));
        return metadata(entityId, entries);
    }

    /**
     * A rotation given as three floats rather than as a MetadataRotation value.
     */
    @Override
    public Object rotationMetadata(final int entityId, final EntityMetadataField<MetadataRotation> field,
            final float pitch, final float yaw, final float roll) {
        // The rotation skips Values.toNative and goes to MetadataValues as a raw float array in
        // pitch, yaw, roll order, so the array order must match that.
        return metadata(entityId, new MetadataValues().add(field, new float[] {pitch, yaw, roll}));
    }

    /**
     * A display vector field given as three floats.
     */
    @Override
    public Object displayVectorMetadata(final int entityId, final EntityMetadataField<NativeValue> field,
            final float x, final float y, final float z) {
        // The same raw-array path as rotationMetadata, with components in x, y, z order.
        return metadata(entityId, new MetadataValues().add(field, new float[] {x, y, z}));
    }

    /**
     * A display quaternion field given as four floats.
     */
    @Override
    public Object displayQuaternionMetadata(final int entityId, final EntityMetadataField<NativeValue> field,
            final float x, final float y, final float z, final float w) {
        // Four components go in x, y, z, w order, with w last.
        return metadata(entityId, new MetadataValues().add(field, new float[] {x, y, z, w}));
    }

    /** NativeEquipmentSlot follows the server's EquipmentSlot order. */
    @Override
    public Object equipment(final int entityId, final List<NativeEquipment> items) {
        // Pairs are collected here first, and the packet gets a List.copyOf of them, so later
        // changes to this list cannot reach the packet; an empty input gives a packet with no
        // slots.
        final var slots = new ArrayList<Pair<EquipmentSlot, ItemStack>>();
        // Items keep their input order; two items for one slot are both kept.
        for (final NativeEquipment item : items) {
            // The slot is chosen by ordinal index into EquipmentSlot.values(): the constant with
            // ordinal 2 maps to EquipmentSlot.values()[2]. An ordinal past the end of that array
            // throws ArrayIndexOutOfBoundsException. Each item is converted by Values.item.
            slots.add(Pair.of(EquipmentSlot.values()[item.slot().ordinal()], Values.item(item.item())));
        }
        return new ClientboundSetEquipmentPacket(entityId, List.copyOf(slots));
    }

    /**
     * A clientbound keep-alive carrying the given id.
     */
    @Override
    public Object keepAlive(final long id) {
        // The classifier types this one class as KEEP_ALIVE in play and CONFIGURATION_KEEP_ALIVE
        // in configuration, so this builder needs no phase argument.
        return new ClientboundKeepAlivePacket(id);
    }

    /**
     * A system message with no sender; overlay true shows it above the hotbar instead of in the
     * chat.
     */
    @Override
    public Object systemChat(final NativeText content, final boolean overlay) {
        // Text.component converts the text into the server's component.
        return new ClientboundSystemChatPacket(Text.component(content), overlay);
    }

    /**
     * Disconnect for the configuration and play phases, where the classifier types one class as
     * CONFIGURATION_DISCONNECT or DISCONNECT.
     */
    @Override
    public Object disconnect(final NativeText reason) {
        // The login phase has its own class, built by loginDisconnect.
        return new ClientboundDisconnectPacket(Text.component(reason));
    }

    /**
     * Disconnect during login, before configuration starts.
     */
    @Override
    public Object loginDisconnect(final NativeText reason) {
        // The reason goes through the same Text.component conversion as the other disconnects.
        return new ClientboundLoginDisconnectPacket(Text.component(reason));
    }

    /** 1.21.8's login finished packet carries the profile alone. */
    @Override
    public Object loginFinished(final NativeGameProfile profile, final UUID eventId) {
        // The classifier's track reads profileId and name from this packet to authenticate the
        // connection, so once it passes track, the profile given here becomes the connection's
        // identity.
        return ConnectionViews.loginFinished(profile);
    }

    /**
     * Tells the client that configuration is over.
     */
    @Override
    public Object finishConfiguration() {
        // The packet has no fields. The client's answering finish packet is the one track uses to
        // move both directions to play.
        return new ClientboundFinishConfigurationPacket();
    }

    /**
     * A bundle delimiter with no fields.
     */
    @Override
    public Object bundleDelimiter() {
        // The classifier has no modelled type for this class, so classify mints one for it on
        // first sight, named play.clientbound.bundle_delimiter as in its mint example.
        return new ClientboundBundleDelimiterPacket();
    }

    /**
     * A bundle whose children are the given packets, sent together.
     */
    @Override
    public Object bundle(final Iterable<?> packets) {
        // BundleViewFactory.children turns the given objects into the bundle's child packets; the
        // classifier types the result as BUNDLE in play.
        return new ClientboundBundlePacket(BundleViewFactory.children(packets));
    }

    /** Game modes are sent as their ids, which follow NativeGameMode's order. */
    @Override
    public NativeSpawnInfo spawnInfo(final String dimensionType, final String dimensionId, final long seed,
            final NativeGameMode gameType, final NativeGameMode previousGameType, final boolean debug,
            final boolean flat, final NativeGlobalPosition lastDeathLocation, final int portalCooldown,
            final int seaLevel) {
        // A null previous game mode becomes -1 and a null death location an empty Optional. A
        // non-null location becomes a GlobalPos from its dimension key and coordinates. The
        // dimension type key must pass dimensionTypeId. The result is wrapped in Values.SpawnInfo
        // so it can be passed back to login.
        return new Values.SpawnInfo(new CommonPlayerSpawnInfo(dimensionTypeId(dimensionType), dimensionId, seed,
                gameType.ordinal(), previousGameType == null ? -1 : previousGameType.ordinal(), debug, flat,
                Optional.ofNullable(lastDeathLocation).map(death -> new GlobalPos(death.dimensionKey(), death.x(),
                        death.y(), death.z())), portalCooldown, seaLevel));
    }

    /** 1.21.8's login has no chat preview any more, so previewsChat is not sent. */
    @Override
    public Object login(final int entityId, final boolean hardcore, final Set<String> dimensions, final int maxPlayers,
            final int chunkRadius, final int simulationDistance, final boolean reducedDebugInfo,
            final boolean showDeathScreen, final boolean enforcesSecureChat, final NativeSpawnInfo spawnInfo,
            final boolean doLimitedCrafting, final boolean previewsChat) {
        // The spawn info's handle must be a CommonPlayerSpawnInfo, which spawnInfo wraps; a handle
        // of any other type is rejected before the packet is built.
        if (!(spawnInfo.nativeHandle() instanceof CommonPlayerSpawnInfo spawn)) {
            throw new IllegalArgumentException("Not spawn info of this server: " + spawnInfo);
        }
        // The dimension set is copied into a list in its iteration order. The packet's argument
        // order differs from this method's: doLimitedCrafting goes before the spawn info and
        // enforcesSecureChat last.
        return new ClientboundLoginPacket(entityId, hardcore, List.copyOf(dimensions), maxPlayers, chunkRadius,
                simulationDistance, reducedDebugInfo, showDeathScreen, doLimitedCrafting, spawn, enforcesSecureChat);
    }

    /**
     * From here to the last builder, each method throws at once without reading its arguments, so
     * a null or bad argument never changes the failure. The message names the packet type's key.
     */
    @Override public Object playerPosition(PlayerPositionChange change)
            { throw unmodelled(PacketTypes.CLIENTBOUND_PLAYER_POSITION); }
    @Override public Object vehiclePosition(double x, double y, double z, float yaw,
            float pitch) { throw unmodelled(PacketTypes.CLIENTBOUND_MOVE_VEHICLE); }
    /**
     * Like every stub, this returns no packet; the throw is the method's only outcome.
     */
    @Override public Object passengers(int vehicleId, int... passengerIds) { throw unmodelled(PacketTypes.PASSENGERS); }
    @Override public Object entityEvent(int entityId, byte statusId) { throw unmodelled(PacketTypes.ENTITY_EVENT); }
    @Override public Object entityAnimation(int entityId,
            EntityAnimation animation) { throw unmodelled(PacketTypes.ENTITY_ANIMATION); }
    @Override public Object blockBreakAnimation(int entityId, int x, int y, int z,
            int stage) { throw unmodelled(PacketTypes.BLOCK_DESTRUCTION); }
    @Override public Object blockChangedAck(int sequence) { throw unmodelled(PacketTypes.BLOCK_CHANGED_ACK); }
    @Override public Object collectItem(int collectedItemId, int collectorEntityId,
            int itemAmount) { throw unmodelled(PacketTypes.TAKE_ITEM_ENTITY); }
    @Override public Object closeScreen(int containerId) { throw unmodelled(PacketTypes.CLOSE_SCREEN); }
    @Override public Object containerData(int containerId, int property,
            int value) { throw unmodelled(PacketTypes.CONTAINER_DATA); }
    @Override public Object setCamera(int cameraEntityId) { throw unmodelled(PacketTypes.SET_CAMERA); }
    @Override public Object selectTrade(int selectedSlot) { throw unmodelled(PacketTypes.SELECT_TRADE); }
    /**
     * The ping stub, like the one for every other packet not modelled here, reports its own
     * PacketTypes constant.
     */
    @Override public Object ping(int id) { throw unmodelled(PacketTypes.PING); }
    @Override public Object pong(long id) { throw unmodelled(PacketTypes.PONG_RESPONSE); }
    @Override public Object statusResponse(NativeText description, StatusPlayers players, StatusVersion version,
            byte[] favicon, boolean previewsChat) { throw unmodelled(PacketTypes.STATUS_RESPONSE); }
    /**
     * Value-carrying stubs take NativeValue arguments but never unwrap them.
     */
    @Override public Object updateTags(NativeValue tags) { throw unmodelled(PacketTypes.UPDATE_TAGS); }
    @Override public Object registryData(String registry,
            List<NativeRegistryEntry> entries) { throw unmodelled(PacketTypes.CONFIGURATION_REGISTRY_DATA); }
    @Override public Object customReportDetails(Map<String,
            String> details) { throw unmodelled(PacketTypes.CUSTOM_REPORT_DETAILS); }
    @Override public Object serverLinks(List<NativeServerLink> links) { throw unmodelled(PacketTypes.SERVER_LINKS); }
    @Override public Object codeOfConduct(String codeOfConduct)
            { throw unmodelled(PacketTypes.CONFIGURATION_CODE_OF_CONDUCT); }
    @Override public Object awardStatistics(NativeValue statistics) { throw unmodelled(PacketTypes.AWARD_STATS); }
    @Override public Object updateAdvancements(boolean reset, NativeValue advancements, NativeValue removedAdvancements,
            NativeValue progress, boolean showAdvancements) { throw unmodelled(PacketTypes.UPDATE_ADVANCEMENTS); }
    @Override public Object updateAttributes(int entityId,
            NativeValue attributes) { throw unmodelled(PacketTypes.UPDATE_ATTRIBUTES); }
    @Override public Object deleteChat(NativeValue signature) { throw unmodelled(PacketTypes.DELETE_CHAT); }
    @Override public Object playerRotation(float yAngle, boolean relativeYaw, float xAngle,
            boolean relativePitch) { throw unmodelled(PacketTypes.PLAYER_ROTATION); }
    @Override public Object lowDiskSpaceWarning() { throw unmodelled(PacketTypes.LOW_DISK_SPACE_WARNING); }
    @Override public Object experienceOrb(int entityId, double x, double y, double z,
            int value) { throw unmodelled(PacketTypes.ADD_EXPERIENCE_ORB); }
    @Override public Object damageEvent(int entityId, NativeValue sourceType, int causeId, int directId,
            NativeVector3 position) { throw unmodelled(PacketTypes.DAMAGE_EVENT); }
    /**
     * All six boss bar builders report the same BOSS_EVENT key, so the message does not say which
     * boss bar operation was asked for.
     */
    @Override public Object bossBarAdd(UUID id, NativeText name, float health, BossBarColor color,
            BossBarOverlay overlay, boolean darkenSky, boolean dragonBar,
            boolean createWorldFog) { throw unmodelled(PacketTypes.BOSS_EVENT); }
    @Override public Object bossBarRemove(UUID id) { throw unmodelled(PacketTypes.BOSS_EVENT); }
    @Override public Object bossBarProgress(UUID id, float health) { throw unmodelled(PacketTypes.BOSS_EVENT); }
    @Override public Object bossBarName(UUID id, NativeText name) { throw unmodelled(PacketTypes.BOSS_EVENT); }
    @Override public Object bossBarStyle(UUID id, BossBarColor color,
            BossBarOverlay overlay) { throw unmodelled(PacketTypes.BOSS_EVENT); }
    @Override public Object bossBarProperties(UUID id, boolean darkenSky, boolean dragonBar,
            boolean createWorldFog) { throw unmodelled(PacketTypes.BOSS_EVENT); }
    @Override public Object chunkBiomes(List<NativeChunkBiomeData> data)
            { throw unmodelled(PacketTypes.CHUNKS_BIOMES); }
    @Override public Object explosion(NativeVector3 position, float power, List<NativeBlockCoordinate> explodedBlocks,
            NativeVector3 playerKnockback, ExplosionBlockInteraction explosionInteraction,
            NativeParticle smallExplosionParticles, NativeParticle largeExplosionParticles,
            NativeSound explosionSound) { throw unmodelled(PacketTypes.EXPLODE); }
    @Override public Object mapData(int mapId, byte scale, boolean locked, NativeValue icons,
            NativeMapPatch patch) { throw unmodelled(PacketTypes.MAP_ITEM_DATA); }
    @Override public Object moveMinecart(int id,
            List<NativeMinecartStep> lerpSteps) { throw unmodelled(PacketTypes.MOVE_MINECART_ALONG_TRACK); }
    @Override public Object cursorItem(NativeItem carried) { throw unmodelled(PacketTypes.SET_CURSOR_ITEM); }
    @Override public Object playerInventorySlot(int slot,
            NativeItem carried) { throw unmodelled(PacketTypes.SET_PLAYER_INVENTORY); }
    @Override public Object gameRuleValues(Map<String,
            String> rules) { throw unmodelled(PacketTypes.GAME_RULE_VALUES); }
    /**
     * The seven waypoint builders likewise share one key, WAYPOINT.
     */
    @Override public Object addTrackedWaypointPosition(UUID uuid, NativeWaypointIcon icon, int x, int y,
            int z) { throw unmodelled(PacketTypes.WAYPOINT); }
    @Override public Object updateTrackedWaypointPosition(UUID uuid, NativeWaypointIcon icon, int x, int y,
            int z) { throw unmodelled(PacketTypes.WAYPOINT); }
    @Override public Object addTrackedWaypointChunk(UUID uuid, NativeWaypointIcon icon, int chunkX,
            int chunkZ) { throw unmodelled(PacketTypes.WAYPOINT); }
    @Override public Object updateTrackedWaypointChunk(UUID uuid, NativeWaypointIcon icon, int chunkX,
            int chunkZ) { throw unmodelled(PacketTypes.WAYPOINT); }
    @Override public Object addTrackedWaypointAzimuth(UUID uuid, NativeWaypointIcon icon,
            float angle) { throw unmodelled(PacketTypes.WAYPOINT); }
    @Override public Object updateTrackedWaypointAzimuth(UUID uuid, NativeWaypointIcon icon,
            float angle) { throw unmodelled(PacketTypes.WAYPOINT); }
    @Override public Object removeTrackedWaypoint(UUID uuid) { throw unmodelled(PacketTypes.WAYPOINT); }
    @Override public Object gameTestHighlightPosition(int absoluteX, int absoluteY, int absoluteZ, int relativeX,
            int relativeY, int relativeZ) { throw unmodelled(PacketTypes.GAME_TEST_HIGHLIGHT_POS); }
    @Override public Object debugSample(long[] sample) { throw unmodelled(PacketTypes.DEBUG_SAMPLE); }
    @Override public Object debugBlockValue(int x, int y, int z,
            NativeValue update) { throw unmodelled(PacketTypes.DEBUG_BLOCK_VALUE); }
    @Override public Object debugChunkValue(int chunkX, int chunkZ,
            NativeValue update) { throw unmodelled(PacketTypes.DEBUG_CHUNK_VALUE); }
    @Override public Object debugEntityValue(int entityId,
            NativeValue update) { throw unmodelled(PacketTypes.DEBUG_ENTITY_VALUE); }
    @Override public Object debugEvent(NativeValue event) { throw unmodelled(PacketTypes.DEBUG_EVENT); }
    /**
     * Title, subtitle and timing stubs each report their own key.
     */
    @Override public Object clearTitles(boolean resetTimes) { throw unmodelled(PacketTypes.CLEAR_TITLES); }
    @Override public Object titleAnimation(int inTicks, int stayTicks,
            int outTicks) { throw unmodelled(PacketTypes.TITLE_TIMING); }
    @Override public Object chunkCacheCenter(int chunkX,
            int chunkZ) { throw unmodelled(PacketTypes.SET_CHUNK_CACHE_CENTER); }
    @Override public Object chunkCacheRadius(int radius) { throw unmodelled(PacketTypes.SET_CHUNK_CACHE_RADIUS); }
    @Override public Object experience(float progress, int level,
            int total) { throw unmodelled(PacketTypes.EXPERIENCE); }
    @Override public Object cooldown(String item, int duration) { throw unmodelled(PacketTypes.CLIENTBOUND_COOLDOWN); }
    @Override public Object projectilePower(int entityId, double accelerationX, double accelerationY,
            double accelerationZ) { throw unmodelled(PacketTypes.PROJECTILE_POWER); }
    @Override public Object health(float health, int food, float saturation) { throw unmodelled(PacketTypes.HEALTH); }
    @Override public Object disguisedChat(NativeText message,
            NativeValue type) { throw unmodelled(PacketTypes.DISGUISED_CHAT); }
    @Override public Object playerChat(int globalIndex, UUID sender, int index, NativeValue signature,
            NativeValue body, NativeText unsignedContent, NativeValue filterMask,
            NativeValue type) { throw unmodelled(PacketTypes.PLAYER_CHAT); }
    @Override public Object actionBar(NativeText text) { throw unmodelled(PacketTypes.ACTION_BAR); }
    @Override public Object titleText(NativeText text) { throw unmodelled(PacketTypes.TITLE_TEXT); }
    @Override public Object subtitleText(NativeText text) { throw unmodelled(PacketTypes.SUBTITLE_TEXT); }
    @Override public Object tabList(NativeText header, NativeText footer) { throw unmodelled(PacketTypes.TAB_LIST); }
    @Override public Object serverData(NativeText motd, byte[] icon) { throw unmodelled(PacketTypes.SERVER_DATA); }
    @Override public Object customPayload(String channel,
            byte[] data) { throw unmodelled(PacketTypes.CLIENTBOUND_CUSTOM_PAYLOAD); }
    @Override public Object unloadChunk(int x, int z) { throw unmodelled(PacketTypes.UNLOAD_CHUNK); }
    @Override public Object chunkWithLight(int x, int z, NativeValue chunkData,
            NativeValue lightData) { throw unmodelled(PacketTypes.CHUNK_WITH_LIGHT); }
    @Override public Object lightUpdate(int x, int z,
            NativeValue lightData) { throw unmodelled(PacketTypes.LIGHT_UPDATE); }
    @Override public Object levelEvent(int type, int x, int y, int z, int data,
            boolean global) { throw unmodelled(PacketTypes.LEVEL_EVENT); }
    @Override public Object openSignEditor(int x, int y, int z,
            boolean front) { throw unmodelled(PacketTypes.OPEN_SIGN_EDITOR); }
    @Override public Object mountScreen(int containerId, int slots,
            int mountedEntityId) { throw unmodelled(PacketTypes.MOUNT_SCREEN_OPEN); }
    @Override public Object defaultSpawn(NativeGlobalPosition position, float yaw,
            float pitch) { throw unmodelled(PacketTypes.SET_DEFAULT_SPAWN_POSITION); }
    @Override public Object time(long gameTime, long dayTime,
            boolean shouldTick) { throw unmodelled(PacketTypes.SET_TIME); }
    @Override public Object hurtAnimation(int entityId, float yaw) { throw unmodelled(PacketTypes.HURT_ANIMATION); }
    @Override public Object entityMotion(int entityId, double x, double y,
            double z) { throw unmodelled(PacketTypes.SET_ENTITY_MOTION); }
    @Override public Object entityLink(int attachedEntityId,
            int holdingEntityId) { throw unmodelled(PacketTypes.SET_ENTITY_LINK); }
    @Override public Object borderCenter(double x, double z) { throw unmodelled(PacketTypes.SET_BORDER_CENTER); }
    @Override public Object borderSize(double size) { throw unmodelled(PacketTypes.SET_BORDER_SIZE); }
    @Override public Object borderLerpSize(double size, double nextSize,
            long transitionTicks) { throw unmodelled(PacketTypes.SET_BORDER_LERP_SIZE); }
    @Override public Object borderWarningDelay(int warningDelay)
            { throw unmodelled(PacketTypes.SET_BORDER_WARNING_DELAY); }
    @Override public Object borderWarningDistance(int warningDistance)
            { throw unmodelled(PacketTypes.SET_BORDER_WARNING_DISTANCE); }
    @Override public Object simulationDistance(int distance) { throw unmodelled(PacketTypes.SET_SIMULATION_DISTANCE); }
    @Override public Object heldSlot(int slot) { throw unmodelled(PacketTypes.SET_HELD_SLOT); }
    @Override public Object combatEnd(int duration) { throw unmodelled(PacketTypes.PLAYER_COMBAT_END); }
    @Override public Object combatEnter() { throw unmodelled(PacketTypes.PLAYER_COMBAT_ENTER); }
    /**
     * The login and configuration stubs report types from those phases, so the message's key also
     * shows which phase the packet belongs to.
     */
    @Override public Object startConfiguration() { throw unmodelled(PacketTypes.START_CONFIGURATION); }
    @Override public Object loginCompression(int threshold) { throw unmodelled(PacketTypes.LOGIN_COMPRESSION); }
    @Override public Object loginHello(String serverId, byte[] publicKey, byte[] nonce,
            boolean shouldAuthenticate) { throw unmodelled(PacketTypes.LOGIN_HELLO_RESPONSE); }
    @Override public Object loginCustomQuery(int transactionId, String identifier,
            byte[] data) { throw unmodelled(PacketTypes.LOGIN_CUSTOM_QUERY); }
    @Override public Object difficulty(NativeDifficulty difficulty,
            boolean locked) { throw unmodelled(PacketTypes.CLIENTBOUND_CHANGE_DIFFICULTY); }
    @Override public Object gameEvent(ClientGameEvent event, float value) { throw unmodelled(PacketTypes.GAME_EVENT); }
    @Override public Object lookAt(EntityAnchor fromAnchor, double x, double y,
            double z) { throw unmodelled(PacketTypes.PLAYER_LOOK_AT); }
    @Override public Object resourcePackPush(UUID id, String url, String hash, boolean required,
            NativeText prompt) { throw unmodelled(PacketTypes.RESOURCE_PACK_PUSH); }
    @Override public Object resourcePackPop(UUID id) { throw unmodelled(PacketTypes.RESOURCE_PACK_POP); }
    @Override public Object cookieRequest(String key) { throw unmodelled(PacketTypes.COOKIE_REQUEST); }
    @Override public Object storeCookie(String key, byte[] payload) { throw unmodelled(PacketTypes.STORE_COOKIE); }
    @Override public Object transfer(String host, int port) { throw unmodelled(PacketTypes.TRANSFER); }
    @Override public Object resetChat() { throw unmodelled(PacketTypes.CONFIGURATION_RESET_CHAT); }
    @Override public Object enabledFeatures(Set<String> identifiers)
            { throw unmodelled(PacketTypes.CONFIGURATION_ENABLED_FEATURES); }
    @Override public Object selectAdvancementsTab(String identifier)
            { throw unmodelled(PacketTypes.SELECT_ADVANCEMENTS_TAB); }
    @Override public Object resetScore(String entityName,
            String objectiveName) { throw unmodelled(PacketTypes.RESET_SCORE); }
    /**
     * Value factories that are not packets pass a plain description instead of a type, giving
     * messages such as "...does not model number formats".
     */
    @Override public NativeNumberFormat blankNumberFormat() { throw unmodelled("number formats"); }
    @Override public NativeNumberFormat fixedNumberFormat(NativeText text) { throw unmodelled("number formats"); }
    /**
     * Builders that take a number format still reach their own stub, since none of these stubs
     * reads its arguments.
     */
    @Override public Object setScore(String entityName, String objectiveName, int value, NativeText display,
            NativeNumberFormat numberFormat) { throw unmodelled(PacketTypes.SCOREBOARD_SCORE); }
    @Override public Object scoreboardObjective(String objective, ScoreboardObjectiveAction method,
            NativeText displayName, ScoreboardRenderType renderType,
            NativeNumberFormat numberFormat) { throw unmodelled(PacketTypes.SET_OBJECTIVE); }
    @Override public Object displayObjective(ScoreboardDisplaySlot slot,
            String objective) { throw unmodelled(PacketTypes.SET_DISPLAY_OBJECTIVE); }
    @Override public Object scoreboardTeam(String team, ScoreboardTeamAction method, ScoreboardTeamParameters parameters,
            List<String> players) { throw unmodelled(PacketTypes.SET_PLAYER_TEAM); }
    @Override public Object customChatCompletions(ChatCompletionAction action,
            List<String> entries) { throw unmodelled(PacketTypes.CUSTOM_CHAT_COMPLETIONS); }
    @Override public Object commandSuggestions(int transactionId, int start, int length,
            List<CommandSuggestion> suggestions) { throw unmodelled(PacketTypes.COMMAND_SUGGESTIONS); }
    @Override public Object openBook(NativeHand hand) { throw unmodelled(PacketTypes.OPEN_BOOK); }
    /**
     * Recipe display values are unmodelled through the string overload, like number formats.
     */
    @Override public NativeRecipe recipe(String key) { throw unmodelled("recipe displays"); }
    @Override public Object updateRecipes(NativeValue recipes,
            NativeValue tags) { throw unmodelled(PacketTypes.UPDATE_RECIPES); }
    @Override public NativeRecipeBookSettings recipeBookSettings(boolean craftingOpen, boolean craftingFiltering,
            boolean smeltingOpen, boolean smeltingFiltering, boolean blastingOpen, boolean blastingFiltering,
            boolean smokingOpen, boolean smokingFiltering) { throw unmodelled("recipe book settings"); }
    /**
     * The three recipe book builders share one RECIPE_BOOK key.
     */
    @Override public Object recipeBookAdd(List<NativeValue> displays, List<NativeValue> replacements, boolean replace,
            NativeRecipeBookSettings settings) { throw unmodelled(PacketTypes.RECIPE_BOOK); }
    @Override public Object recipeBookRemove(List<NativeValue> identifiers,
            NativeRecipeBookSettings settings) { throw unmodelled(PacketTypes.RECIPE_BOOK); }
    @Override public Object recipeBookSettings(NativeRecipeBookSettings settings)
            { throw unmodelled(PacketTypes.RECIPE_BOOK); }
    @Override public Object ghostRecipe(int containerId,
            NativeRecipe display) { throw unmodelled(PacketTypes.GHOST_RECIPE); }
    /**
     * Menu types are reported as a kind of value, not a packet.
     */
    @Override public NativeMenuType menuType(String key) { throw unmodelled("menu types"); }
    @Override public Object openScreen(int containerId, NativeMenuType type,
            NativeText title) { throw unmodelled(PacketTypes.OPEN_SCREEN); }
    @Override public Object merchantOffers(int containerId, NativeValue offers, int villagerLevel, int villagerXp,
            boolean showProgress, boolean canRestock) { throw unmodelled(PacketTypes.MERCHANT_OFFERS); }
    @Override public Object commands(int rootIndex, NativeValue entries) { throw unmodelled(PacketTypes.COMMANDS); }
    @Override public Object setSlot(int containerId, int stateId, int slot,
            NativeItem item) { throw unmodelled(PacketTypes.SET_SLOT); }
    @Override public Object containerContent(int containerId, int stateId, List<NativeItem> items,
            NativeItem carried) { throw unmodelled(PacketTypes.CONTAINER_CONTENT); }
    @Override public Object chunkBatchStart() { throw unmodelled(PacketTypes.CHUNK_BATCH_START); }
    @Override public Object chunkBatchFinished(int batchSize) { throw unmodelled(PacketTypes.CHUNK_BATCH_FINISHED); }
    @Override public Object combatKill(int playerId,
            NativeText component) { throw unmodelled(PacketTypes.PLAYER_COMBAT_KILL); }
    @Override public Object tickingState(float ticksPerSecond,
            boolean frozen) { throw unmodelled(PacketTypes.TICKING_STATE); }
    @Override public Object tickingStep(int ticks) { throw unmodelled(PacketTypes.TICKING_STEP); }
    @Override public Object playerInfoRemove(List<UUID> uuids) { throw unmodelled(PacketTypes.PLAYER_INFO_REMOVE); }
    @Override public Object playerInfoUpdate(Set<PlayerInfoAction> actions,
            List<PlayerInfoEntry> entries) { throw unmodelled(PacketTypes.PLAYER_INFO_UPDATE); }
    @Override public Object playerAbilities(NativePlayerAbilities settings)
            { throw unmodelled(PacketTypes.PLAYER_ABILITIES); }
    @Override public Object respawn(NativeSpawnInfo spawnInfo, boolean carryOverData,
            boolean keepAllPlayerData) { throw unmodelled(PacketTypes.RESPAWN); }
    @Override public Object initializeBorder(double newCenterX, double newCenterZ, double oldSize, double newSize,
            long lerpTime, int newAbsoluteMaxSize, int warningBlocks,
            int warningTime) { throw unmodelled(PacketTypes.INITIALIZE_BORDER); }
    /**
     * Sound events and mob effects are both unmodelled as values, so the sound and effect packets
     * below cannot be given arguments from this factory either.
     */
    @Override public NativeSound sound(String key) { throw unmodelled("sound events"); }
    @Override public NativeMobEffect mobEffect(String key) { throw unmodelled("mob effects"); }
    @Override public Object soundAt(NativeSound sound, NativeSoundSource source, double x, double y, double z,
            float volume, float pitch, long seed) { throw unmodelled(PacketTypes.SOUND); }
    @Override public Object entitySound(NativeSound sound, NativeSoundSource source, int entityId, float volume,
            float pitch, long seed) { throw unmodelled(PacketTypes.SOUND_ENTITY); }
    @Override public Object stopSound(String sound,
            NativeSoundSource source) { throw unmodelled(PacketTypes.STOP_SOUND); }
    @Override public Object removeMobEffect(int entityId,
            NativeMobEffect effect) { throw unmodelled(PacketTypes.REMOVE_MOB_EFFECT); }
    @Override public Object updateMobEffect(int entityId, NativeMobEffect effect, int amplifier, int duration,
            boolean ambient, boolean particles, boolean icon,
            boolean blend) { throw unmodelled(PacketTypes.UPDATE_MOB_EFFECT); }
    /**
     * Block entity types are unmodelled as values, like sounds and mob effects.
     */
    @Override public NativeBlockEntityType blockEntityType(String key) { throw unmodelled("block entity types"); }
    @Override public Object tagQuery(int transactionId,
            NativeNbt tag) { throw unmodelled(PacketTypes.CLIENTBOUND_TAG_QUERY); }
    @Override public Object blockEntityData(int x, int y, int z, NativeBlockEntityType type,
            NativeNbt tag) { throw unmodelled(PacketTypes.BLOCK_ENTITY_DATA); }
    @Override public Object blockUpdate(int x, int y, int z,
            NativeBlockState state) { throw unmodelled(PacketTypes.BLOCK_UPDATE); }
    @Override public Object blockEvent(int x, int y, int z, NativeBlockState blockState, int action,
            int parameter) { throw unmodelled(PacketTypes.BLOCK_EVENT); }
    @Override public Object sectionBlocksUpdate(int sectionX, int sectionY, int sectionZ,
            List<SectionBlockChange> changes) { throw unmodelled(PacketTypes.SECTION_BLOCKS_UPDATE); }
    /**
     * The last stub; the shared helpers follow.
     */
    @Override public Object particles(NativeParticle particle, boolean longDistance, boolean alwaysVisible, double x,
            double y, double z, float offsetX, float offsetY, float offsetZ, float speed,
            int count) { throw unmodelled(PacketTypes.PARTICLE); }

    /**
     * MetadataValues collects the entries, and its values() result becomes the packet's data list.
     */
    private static Object metadata(final int entityId, final MetadataValues values) {
        // Single-field and multi-field metadata both end here, so every metadata packet from this
        // factory is built the same way.
        return new ClientboundSetEntityDataPacket(entityId, values.values());
    }

    /** The registry id of a dimension type of the server's levels. */
    private static int dimensionTypeId(final String key) {
        // PlatformAccess.server() supplies the running server; only its overworld level is
        // consulted.
        final ServerLevel level = PlatformAccess.server().overworld();
        if (!level.dimensionType().equals(key)) throw new IllegalArgumentException("The server has no dimension type " + key);
        return level.dimensionTypeId();
    }

    /**
     * Produces messages such as "The server this adapter runs on does not model the <key> packet",
     * using the type's key.
     */
    private static UnsupportedOperationException unmodelled(final PacketType<?> type) {
        return unmodelled("the " + type.key() + " packet");
    }

    /**
     * Returns rather than throws, so each stub writes throw unmodelled(...) and the compiler sees
     * that the method ends there without a return value.
     */
    private static UnsupportedOperationException unmodelled(final String what) {
        // Both overloads end here, so every unmodelled failure has this one message prefix.
        return new UnsupportedOperationException("The server this adapter runs on does not model " + what);
    }
}
