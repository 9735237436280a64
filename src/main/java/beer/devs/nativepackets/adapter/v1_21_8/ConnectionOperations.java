/*
 * Carries out the core's per-connection requests for one channel: ordinary sends, writes and
 * receives, fast entity updates built straight into the server's packet classes, and raw bytes
 * that are already encoded. Each packet is checked on the caller's thread, where requirePacket
 * throws for anything the classifier refuses, and the work then runs on the channel's event loop,
 * at once when the caller is already on it. send flushes and write does not; fast builders are
 * always silent and flush only on request. Metadata builders collect fields in a MetadataValues
 * and send a single ClientboundSetEntityDataPacket. The player and the post-translation handler
 * name are set by other callers after construction and read here through volatile fields.
 */
package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.adapterapi.DisplayInterpolationWire;
import beer.devs.nativepackets.adapterapi.MannequinClientWire;
import beer.devs.nativepackets.adapterapi.NativeConnectionOperations;
import beer.devs.nativepackets.adapterapi.NativePacketCompletion;
import beer.devs.nativepackets.api.ClientMannequinPacket;
import beer.devs.nativepackets.api.EntityMetadataField;
import beer.devs.nativepackets.api.EntityMetadataFields;
import beer.devs.nativepackets.api.EventLoopHandle;
import beer.devs.nativepackets.api.FastMetadataWriter;
import beer.devs.nativepackets.api.FastPacketCapability;
import beer.devs.nativepackets.api.MetadataRotation;

import com.mojang.datafixers.util.Pair;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import net.minecraft.network.protocol.game.ClientboundBundleDelimiterPacket;
import net.minecraft.network.protocol.game.ClientboundEntityPositionSyncPacket;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundRotateHeadPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.world.entity.EquipmentSlot;

import java.util.List;
import java.util.function.Consumer;

import static beer.devs.nativepackets.adapter.v1_21_8.NativeView.angle;

/**
 * One connection's operations. Everything is handed to the interceptor on the channel's event loop,
 * so operations and the server's own writes keep one order. Silent, fast and raw writes skip the
 * listeners but not that order.
 */
final class ConnectionOperations implements NativeConnectionOperations {
    /** Index p of an armor-stand pose, as the core numbers them: head, body, arms, legs. */
    private static final List<EntityMetadataField<MetadataRotation>> POSES = List.of(
            EntityMetadataFields.ArmorStand.HEAD_POSE, EntityMetadataFields.ArmorStand.BODY_POSE,
            EntityMetadataFields.ArmorStand.LEFT_ARM_POSE, EntityMetadataFields.ArmorStand.RIGHT_ARM_POSE,
            EntityMetadataFields.ArmorStand.LEFT_LEG_POSE, EntityMetadataFields.ArmorStand.RIGHT_LEG_POSE);

    private final PacketClassifier classifier;
    private final Channel channel;
    private final PacketInterceptor interceptor;
    /**
     * One handle per connection, wrapping the channel's loop, returned as it is by eventLoop.
     */
    private final EventLoopHandle loop;
    /**
     * Null until player is called; volatile, so a value set on one thread is seen by later reads
     * on another.
     */
    private volatile Object player;
    /**
     * ViaVersion's encoder, when the client is translated: raw bytes are already in the client's
     * protocol, so they go in after it.
     */
    private volatile String postTranslationHandler;

    ConnectionOperations(final PacketClassifier classifier, final Channel channel, final PacketInterceptor interceptor) {
        this.classifier = classifier;
        this.channel = channel;
        this.interceptor = interceptor;
        this.loop = new LoopHandle(channel.eventLoop());
    }

    void player(final Object player) {
        this.player = player;
    }

    @Override
    public void send(final Object nativePacket, final boolean silent) {
        // send: silent as given, flushed after the write on the loop.
        submit(nativePacket, silent, true, null);
    }

    @Override
    public void send(final Object nativePacket, final boolean silent, final NativePacketCompletion completion) {
        submit(nativePacket, silent, true, completion);
    }

    @Override
    public void write(final Object nativePacket, final boolean silent) {
        // write takes the same path without a flush; the packet waits in the channel until flush
        // or a later flushing call.
        submit(nativePacket, silent, false, null);
    }

    @Override
    public void write(final Object nativePacket, final boolean silent, final NativePacketCompletion completion) {
        submit(nativePacket, silent, false, completion);
    }

    @Override
    public void flush() {
        // Called off the loop, Netty runs the flush on the event loop itself, so it still follows
        // writes already queued there.
        channel.flush();
    }

    /** The core passes the silent flag here: a silent receive skips the listeners. */
    @Override
    public void receive(final Object nativePacket, final boolean asynchronous) {
        requirePacket(nativePacket);
        // The interceptor is given whether to run listeners, the inverse of the flag: true here
        // gives false there.
        onLoop(() -> interceptor.receive(nativePacket, !asynchronous));
    }

    @Override
    public boolean isOpen() {
        // Open means Netty's active state, so a channel not yet connected or already closed
        // reports false.
        return channel.isActive();
    }

    @Override
    public EventLoopHandle eventLoop() {
        return loop;
    }

    @Override
    public Object nativeChannel() {
        return channel;
    }

    @Override
    public Object platformPlayer() {
        return player;
    }

    @Override
    public void clientProtocolVersion(final int version, final String postTranslationHandlerName) {
        // The version number is not kept; only the handler name matters, since postEncoder reads
        // it to place raw bytes. Null puts them after the server's encoder.
        this.postTranslationHandler = postTranslationHandlerName;
    }

    @Override
    public void bundleDelimiter(final boolean flush) {
        // Sent through fast, so silent; flushing is as the caller asks.
        fast(new ClientboundBundleDelimiterPacket(), flush, null);
    }

    @Override
    public void displayInterpolation(final int clientProtocol, final int entityId, final int duration,
            final boolean flush) {
        // Encoded for the client's protocol and written as raw bytes, so the server's encoder is
        // not involved.
        raw(DisplayInterpolationWire.encode(clientProtocol, entityId, duration), flush);
    }

    @Override
    public void clientMannequin(final ClientMannequinPacket packet, final boolean flush) {
        raw(MannequinClientWire.encode(packet), flush);
    }

    @Override
    public boolean supportsFast(final FastPacketCapability capability) {
        // Every capability answers true; the switch has no default, so a new FastPacketCapability
        // constant stops compilation here until it is listed.
        return switch (capability) {
            case METADATA, RELATIVE_MOVE, POSITION_SYNC, MIXED_BATCH, BUNDLE -> true;
        };
    }

    @Override
    public void entityTeleport(final int entityId, final double x, final double y, final double z, final float yaw,
            final float pitch, final boolean onGround, final boolean flush) {
        entityTeleport(entityId, x, y, z, yaw, pitch, onGround, flush, null);
    }

    @Override
    public void entityTeleport(final int entityId, final double x, final double y, final double z, final float yaw,
            final float pitch, final boolean onGround, final boolean flush, final NativePacketCompletion completion) {
        // No relative flags and no motion: an absolute teleport.
        fast(new ClientboundTeleportEntityPacket(entityId, x, y, z, 0, 0, 0, yaw, pitch, 0, onGround), flush,
                completion);
    }

    @Override
    public void entityRotation(final int entityId, final float yaw, final float pitch, final boolean onGround,
            final boolean flush) {
        entityRotation(entityId, yaw, pitch, onGround, flush, null);
    }

    @Override
    public void entityRotation(final int entityId, final float yaw, final float pitch, final boolean onGround,
            final boolean flush, final NativePacketCompletion completion) {
        // angle turns each float into the byte the packet takes; entityRotationEncoded skips this
        // for callers that already hold bytes.
        fast(new ClientboundMoveEntityPacket.Rot(entityId, angle(yaw), angle(pitch), onGround), flush, completion);
    }

    @Override
    public void entityHeadRotation(final int entityId, final float yaw, final boolean flush) {
        entityHeadRotation(entityId, yaw, flush, null);
    }

    @Override
    public void entityHeadRotation(final int entityId, final float yaw, final boolean flush,
            final NativePacketCompletion completion) {
        fast(new ClientboundRotateHeadPacket(entityId, angle(yaw)), flush, completion);
    }

    @Override
    public void entitySharedFlags(final int entityId, final byte flags, final boolean flush) {
        entitySharedFlags(entityId, flags, flush, null);
    }

    @Override
    public void entitySharedFlags(final int entityId, final byte flags, final boolean flush,
            final NativePacketCompletion completion) {
        // The single flags field goes out as a one-value metadata packet.
        metadata(entityId, new MetadataValues().add(EntityMetadataFields.Entity.SHARED_FLAGS, flags), flush,
                completion);
    }

    @Override
    public void itemDisplayItem(final int entityId, final Object nativeItem, final boolean flush) {
        itemDisplayItem(entityId, nativeItem, flush, null);
    }

    @Override
    public void itemDisplayItem(final int entityId, final Object nativeItem, final boolean flush,
            final NativePacketCompletion completion) {
        // Values.item converts the native item into the form the item-display field holds.
        metadata(entityId, new MetadataValues().add(EntityMetadataFields.Display_ItemDisplay.ITEM_STACK,
                Values.item(nativeItem)), flush, completion);
    }

    @Override
    public void entityEquipment(final int entityId, final int slotId, final Object nativeItem, final boolean flush) {
        entityEquipment(entityId, slotId, nativeItem, flush, null);
    }

    /** The core numbers slots as NativeEquipmentSlot, which follows the server's EquipmentSlot order. */
    @Override
    public void entityEquipment(final int entityId, final int slotId, final Object nativeItem, final boolean flush,
            final NativePacketCompletion completion) {
        // slotId indexes EquipmentSlot.values() directly, so 0 is its first constant; a number
        // outside the array throws ArrayIndexOutOfBoundsException on the caller's thread before
        // anything is queued.
        fast(new ClientboundSetEquipmentPacket(entityId,
                List.of(Pair.of(EquipmentSlot.values()[slotId], Values.item(nativeItem)))), flush, completion);
    }

    @Override
    public void armorStandPose(final int entityId, final int pose, final float x, final float y, final float z,
            final boolean flush) {
        armorStandPose(entityId, pose, x, y, z, flush, null);
    }

    @Override
    public void armorStandPose(final int entityId, final int pose, final float x, final float y, final float z,
            final boolean flush, final NativePacketCompletion completion) {
        // pose picks from POSES, e.g. 2 gives LEFT_ARM_POSE; outside 0 to 5, List.get throws
        // IndexOutOfBoundsException before anything is queued. The three floats go as one array.
        metadata(entityId, new MetadataValues().add(POSES.get(pose), new float[] {x, y, z}), flush, completion);
    }

    @Override
    public void displayRotation(final int entityId, final boolean leftRotation, final float x, final float y,
            final float z, final float w, final boolean flush) {
        displayRotation(entityId, leftRotation, x, y, z, w, flush, null);
    }

    @Override
    public void displayRotation(final int entityId, final boolean leftRotation, final float x, final float y,
            final float z, final float w, final boolean flush, final NativePacketCompletion completion) {
        // leftRotation picks the field; the four floats go in x, y, z, w order.
        metadata(entityId, new MetadataValues().add(leftRotation
                ? EntityMetadataFields.Display.LEFT_ROTATION
                : EntityMetadataFields.Display.RIGHT_ROTATION, new float[] {x, y, z, w}), flush, completion);
    }

    @Override
    public void displayTransformation(final int entityId, final int componentMask, final float translationX,
            final float translationY, final float translationZ, final float scaleX, final float scaleY,
            final float scaleZ, final float rotationX, final float rotationY, final float rotationZ,
            final float rotationW, final boolean flush) {
        displayTransformation(entityId, componentMask, translationX, translationY, translationZ, scaleX, scaleY,
                scaleZ, rotationX, rotationY, rotationZ, rotationW, flush, null);
    }

    @Override
    public void displayTransformation(final int entityId, final int componentMask, final float translationX,
            final float translationY, final float translationZ, final float scaleX, final float scaleY,
            final float scaleZ, final float rotationX, final float rotationY, final float rotationZ,
            final float rotationW, final boolean flush, final NativePacketCompletion completion) {
        // Each mask bit adds one field; e.g. DISPLAY_TRANSLATION with DISPLAY_SCALE sends those
        // two and leaves the rotation floats unused. With both rotation bits set, left and right
        // get the same four floats, and a mask of zero still sends a packet with no values.
        final var values = new MetadataValues();
        if ((componentMask & DISPLAY_TRANSLATION) != 0) {
            values.add(EntityMetadataFields.Display.TRANSLATION, new float[] {translationX, translationY, translationZ});
        }
        if ((componentMask & DISPLAY_SCALE) != 0) {
            values.add(EntityMetadataFields.Display.SCALE, new float[] {scaleX, scaleY, scaleZ});
        }
        if ((componentMask & DISPLAY_LEFT_ROTATION) != 0) {
            values.add(EntityMetadataFields.Display.LEFT_ROTATION,
                    new float[] {rotationX, rotationY, rotationZ, rotationW});
        }
        if ((componentMask & DISPLAY_RIGHT_ROTATION) != 0) {
            values.add(EntityMetadataFields.Display.RIGHT_ROTATION,
                    new float[] {rotationX, rotationY, rotationZ, rotationW});
        }
        metadata(entityId, values, flush, completion);
    }

    @Override
    public void entityMetadata(final int entityId, final Consumer<FastMetadataWriter> writer, final boolean flush) {
        final var values = new MetadataValues();
        // The writer runs on the caller's thread and finishes before the packet is built from what
        // it added.
        writer.accept(values);
        metadata(entityId, values, flush, null);
    }

    @Override
    public void entityRelativeMove(final int entityId, final short deltaX, final short deltaY, final short deltaZ,
            final boolean rotate, final byte yaw, final byte pitch, final boolean onGround, final boolean flush) {
        // rotate chooses PosRot over Pos, and yaw and pitch are ignored when it is false; the
        // deltas pass through as the packet's short values, unconverted.
        fast(rotate
                ? new ClientboundMoveEntityPacket.PosRot(entityId, deltaX, deltaY, deltaZ, yaw, pitch, onGround)
                : new ClientboundMoveEntityPacket.Pos(entityId, deltaX, deltaY, deltaZ, onGround), flush, null);
    }

    @Override
    public void entityRotationEncoded(final int entityId, final byte yaw, final byte pitch, final boolean onGround,
            final boolean flush) {
        // The bytes go in as they are, without angle.
        fast(new ClientboundMoveEntityPacket.Rot(entityId, yaw, pitch, onGround), flush, null);
    }

    @Override
    public void entityPositionSync(final int entityId, final double x, final double y, final double z,
            final double velocityX, final double velocityY, final double velocityZ, final float yaw,
            final float pitch, final boolean onGround, final boolean flush) {
        fast(new ClientboundEntityPositionSyncPacket(entityId, x, y, z, velocityX, velocityY, velocityZ, yaw, pitch,
                onGround), flush, null);
    }

    /** The batch hands one packet, which may itself be a bundle of several. */
    @Override
    public void writeFastNative(final Object nativePackets) {
        // Silent and never flushed here, so the packet stays in the channel until a later flush.
        fast(nativePackets, false, null);
    }

    /** Where raw post-encoder bytes enter the pipeline: after ViaVersion's encoder, or the server's. */
    ChannelHandlerContext postEncoder() {
        // Read once into a local so the lookup and the fallback test see the same value.
        final String translation = postTranslationHandler;
        // A named handler that is no longer in the pipeline falls back to the server's encoder;
        // with neither present the call throws.
        ChannelHandlerContext context = translation == null ? null : channel.pipeline().context(translation);
        if (context == null) context = channel.pipeline().context(ServerHooks.ENCODER);
        if (context == null) throw new IllegalStateException("The connection has no packet encoder");
        return context;
    }

    private void metadata(final int entityId, final MetadataValues values, final boolean flush,
            final NativePacketCompletion completion) {
        fast(new ClientboundSetEntityDataPacket(entityId, values.values()), flush, completion);
    }

    private void fast(final Object packet, final boolean flush, final NativePacketCompletion completion) {
        // Always silent; submit inverts the flag, so the interceptor is told not to run listeners.
        submit(packet, true, flush, completion);
    }

    private void submit(final Object packet, final boolean silent, final boolean flush,
            final NativePacketCompletion completion) {
        // Checked before queueing, so a non-packet throws to the caller instead of failing later
        // on the event loop.
        requirePacket(packet);
        onLoop(() -> {
            // Each write gets a fresh promise from the channel; the completion, which may be null,
            // is passed along with it.
            interceptor.send(packet, !silent, channel.newPromise(), completion);
            // The flush runs on the loop right after the send, so it covers this packet and
            // anything written before it.
            if (flush) channel.flush();
        });
    }

    private void raw(final byte[] bytes, final boolean flush) {
        onLoop(() -> {
            // Raw bytes skip requirePacket and go to the interceptor's raw path with their own
            // promise.
            interceptor.sendRaw(bytes, channel.newPromise());
            if (flush) channel.flush();
        });
    }

    private void requirePacket(final Object packet) {
        if (!classifier.packet(packet)) {
            throw new IllegalArgumentException("Not a native packet: "
                    + (packet == null ? "null" : packet.getClass().getName()));
        }
    }

    private void onLoop(final Runnable task) {
        // Already on the loop, the task runs at once so call order holds; otherwise it is queued
        // behind earlier tasks, and a loop that has shut down makes execute throw to the caller.
        if (channel.eventLoop().inEventLoop()) task.run();
        else channel.eventLoop().execute(task);
    }
}
