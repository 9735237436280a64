/*
 * Runs a caller's callback on a connection's event loop and hands it a writer that forwards each
 * packet call to NativeConnectionOperations, passing false as the last argument of each typed
 * packet call. When bundling is asked for, the callback's writes sit between two bundle delimiters
 * and are capped at 4096 packets; otherwise there is no cap. Once the callback returns or throws,
 * the writer is deactivated, then the bundle is closed, then an optional flush runs, the last two
 * only while the connection is still open. The writer rejects any use once deactivated or off its
 * event loop, so a reference kept past the task is useless.
 */
package beer.devs.nativepackets.core.event;

import beer.devs.nativepackets.adapterapi.NativeConnectionOperations;
import beer.devs.nativepackets.api.EntityMetadataField;
import beer.devs.nativepackets.api.EntityMetadataFields;
import beer.devs.nativepackets.api.EventLoopHandle;
import beer.devs.nativepackets.api.FastMetadataWriter;
import beer.devs.nativepackets.api.FastPacketBatch;
import beer.devs.nativepackets.api.MetadataRotation;
import beer.devs.nativepackets.api.NativeEquipmentSlot;
import beer.devs.nativepackets.api.NativeItem;
import beer.devs.nativepackets.api.NativeValue;

import java.util.Objects;
import java.util.function.Consumer;

import static beer.devs.nativepackets.adapterapi.NativeConnectionOperations.DISPLAY_LEFT_ROTATION;
import static beer.devs.nativepackets.adapterapi.NativeConnectionOperations.DISPLAY_RIGHT_ROTATION;
import static beer.devs.nativepackets.adapterapi.NativeConnectionOperations.DISPLAY_SCALE;
import static beer.devs.nativepackets.adapterapi.NativeConnectionOperations.DISPLAY_TRANSLATION;

public final class FastPacketBatches {

    private FastPacketBatches() {
    }

    /**
     * Null operations or callback throw at once on the calling thread. A connection already closed
     * returns false and schedules nothing. True only means the task was queued, not that the
     * callback ran.
     */
    public static boolean submit(
            NativeConnectionOperations operations,
            boolean bundle,
            boolean flush,
            Consumer<FastPacketBatch> callback
    ) {
        Objects.requireNonNull(operations, "operations");
        Objects.requireNonNull(callback, "callback");
        if (!operations.isOpen()) {
            return false;
        }
        EventLoopHandle eventLoop =
                Objects.requireNonNull(operations.eventLoop(), "eventLoop");
        // Any exception thrown inside this task propagates to the event loop's execute handling,
        // not to the caller of submit.
        eventLoop.execute(() -> {
            // Checked again because the connection can close between queuing and running; in that
            // case the callback is never called and no delimiter is written.
            if (!operations.isOpen()) {
                return;
            }
            // With bundling the writer gets a budget of 4096 writes, so the 4097th write throws
            // IllegalStateException; without bundling -1 disables the count.
            Batch writer = new Batch(operations, bundle ? 4_096 : -1);
            // Set only after the opening delimiter succeeds, so a failed opening call does not
            // lead to a closing delimiter with no matching opener.
            boolean opened = false;
            Throwable failure = null;
            try {
                if (bundle) {
                    operations.bundleDelimiter(false);
                    opened = true;
                }
                callback.accept(writer);
            } catch (RuntimeException | Error e) {
                // Kept so that errors from closing the bundle or flushing are attached to it as
                // suppressed rather than replacing it.
                failure = e;
                throw e;
            } finally {
                // Deactivated before the bundle closes, so nothing written through a retained
                // reference can land after the closing delimiter.
                writer.close();
                try {
                    // A second delimiter closes the bundle opened above
                    if (opened && operations.isOpen()) {
                        operations.bundleDelimiter(false);
                    }
                } catch (RuntimeException | Error closingFailure) {
                    // With no earlier failure the closing error becomes the primary one; it is
                    // stored before being thrown so that a flush error in the inner finally is
                    // suppressed onto it.
                    if (failure == null) {
                        failure = closingFailure;
                        throw closingFailure;
                    }
                    // Throwable.addSuppressed rejects self-suppression, so the same object is
                    // never added to itself.
                    if (failure != closingFailure) {
                        failure.addSuppressed(closingFailure);
                    }
                } finally {
                    try {
                        // Runs even after a callback or delimiter failure, as long as the
                        // connection is open, so packets already written are not left unflushed.
                        if (flush && operations.isOpen()) {
                            operations.flush();
                        }
                    } catch (RuntimeException | Error flushFailure) {
                        // A flush error is thrown only when nothing failed earlier; otherwise it
                        // rides along as suppressed on the earlier failure.
                        if (failure == null) {
                            throw flushFailure;
                        }
                        if (failure != flushFailure) {
                            failure.addSuppressed(flushFailure);
                        }
                    }
                }
            }
        });
        return true;
    }

    /**
     * Matches by identity against the six ArmorStand pose fields, for example LEFT_ARM_POSE gives
     * 2; any other field, including null, throws IllegalArgumentException.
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
     * Identity match: left rotation gives true, right gives false, anything else, including null,
     * throws IllegalArgumentException.
     */
    private static boolean displayRotation(EntityMetadataField<NativeValue> rotation) {
        if (rotation == EntityMetadataFields.Display.LEFT_ROTATION) {
            return true;
        }
        if (rotation == EntityMetadataFields.Display.RIGHT_ROTATION) {
            return false;
        }
        throw new IllegalArgumentException("Field is not a Display rotation: " + rotation);
    }

    /**
     * Turns the side into the mask bit that the combined transformation writes OR into their
     * components value.
     */
    private static int displayRotationComponent(EntityMetadataField<NativeValue> rotation) {
        return displayRotation(rotation) ? DISPLAY_LEFT_ROTATION : DISPLAY_RIGHT_ROTATION;
    }

    /**
     * The value sent is the enum ordinal, so reordering NativeEquipmentSlot constants changes
     * which slot the operations receive.
     */
    private static int slot(NativeEquipmentSlot slot) {
        return Objects.requireNonNull(slot, "slot").ordinal();
    }

    private static Object nativeItem(NativeItem item) {
        return Objects.requireNonNull(item, "item").nativeHandle();
    }

    /**
     * Single-use writer whose fields change without synchronization; checkActive's event-loop test
     * keeps all reads and writes on that one thread.
     */
    private static final class Batch implements FastPacketBatch {
        /**
         * Budget and active flag below are only meaningful for the one submit task that created
         * this writer.
         */
        private final NativeConnectionOperations operations;
        // Negative means unlimited
        private int remainingPackets;
        /**
         * Cleared by close; after that every public method throws IllegalStateException.
         */
        private boolean active = true;

        private Batch(NativeConnectionOperations operations, int remainingPackets) {
            this.operations = operations;
            this.remainingPackets = remainingPackets;
        }

        /**
         * Uses checkActive only, so an explicit flush consumes no budget and still works once the
         * 4096 cap is reached.
         */
        @Override
        public void flush() {
            checkActive();
            operations.flush();
        }

        @Override
        public void entityMetadata(int entityId, Consumer<FastMetadataWriter> metadata) {
            checkWritable();
            operations.entityMetadata(entityId, metadata, false);
        }

        /**
         * Same operation as entityRelativeMoveAndRotation, except it passes false with zero yaw
         * and pitch where that one passes true with the caller's angles.
         */
        @Override
        public void entityRelativeMove(
                int entityId,
                short dx,
                short dy,
                short dz,
                boolean onGround
        ) {
            checkWritable();
            operations.entityRelativeMove(
                    entityId,
                    dx,
                    dy,
                    dz,
                    false,
                    (byte) 0,
                    (byte) 0,
                    onGround,
                    false
            );
        }

        @Override
        public void entityRelativeMoveAndRotation(
                int entityId,
                short dx,
                short dy,
                short dz,
                byte yaw,
                byte pitch,
                boolean onGround
        ) {
            checkWritable();
            operations.entityRelativeMove(
                    entityId,
                    dx,
                    dy,
                    dz,
                    true,
                    yaw,
                    pitch,
                    onGround,
                    false
            );
        }

        @Override
        public void entityRotationEncoded(int entityId, byte yaw, byte pitch, boolean onGround) {
            checkWritable();
            operations.entityRotationEncoded(entityId, yaw, pitch, onGround, false);
        }

        @Override
        public void entityPositionSync(
                int entityId,
                double x,
                double y,
                double z,
                double velocityX,
                double velocityY,
                double velocityZ,
                float yaw,
                float pitch,
                boolean onGround
        ) {
            checkWritable();
            operations.entityPositionSync(
                    entityId,
                    x,
                    y,
                    z,
                    velocityX,
                    velocityY,
                    velocityZ,
                    yaw,
                    pitch,
                    onGround,
                    false
            );
        }

        /**
         * Counts against the bundle budget like every typed write, even though the packet content
         * is opaque here.
         */
        @Override
        public void nativePacket(Object packet) {
            checkWritable();
            operations.writeFastNative(Objects.requireNonNull(packet, "packet"));
        }

        @Override
        public void entityTeleport(
                int entityId,
                double x,
                double y,
                double z,
                float yaw,
                float pitch,
                boolean onGround
        ) {
            checkWritable();
            operations.entityTeleport(entityId, x, y, z, yaw, pitch, onGround, false);
        }

        @Override
        public void entityRotation(int entityId, float yaw, float pitch, boolean onGround) {
            checkWritable();
            operations.entityRotation(entityId, yaw, pitch, onGround, false);
        }

        @Override
        public void entityHeadRotation(int entityId, float yaw) {
            checkWritable();
            operations.entityHeadRotation(entityId, yaw, false);
        }

        @Override
        public void entitySharedFlags(int entityId, byte flags) {
            checkWritable();
            operations.entitySharedFlags(entityId, flags, false);
        }

        /**
         * The NativeItem is unwrapped to its native handle before being passed on; a null item
         * throws NullPointerException.
         */
        @Override
        public void itemDisplayItem(int entityId, NativeItem item) {
            checkWritable();
            operations.itemDisplayItem(entityId, nativeItem(item), false);
        }

        @Override
        public void entityEquipment(
                int entityId,
                NativeEquipmentSlot slot,
                NativeItem item
        ) {
            checkWritable();
            operations.entityEquipment(entityId, slot(slot), nativeItem(item), false);
        }

        /**
         * The pose field is mapped to an index 0 to 5 before the call; a field that is not an
         * ArmorStand pose throws IllegalArgumentException.
         */
        @Override
        public void armorStandPose(
                int entityId,
                EntityMetadataField<MetadataRotation> pose,
                float x,
                float y,
                float z
        ) {
            checkWritable();
            operations.armorStandPose(entityId, FastPacketBatches.armorStandPose(pose), x, y, z, false);
        }

        /**
         * Only the three translation slots carry caller values; the scale and rotation slots are
         * filled with zeros.
         */
        @Override
        public void displayTranslation(int entityId, float x, float y, float z) {
            checkWritable();
            operations.displayTransformation(
                    entityId,
                    DISPLAY_TRANSLATION,
                    x,
                    y,
                    z,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    false
            );
        }

        /**
         * Only the three scale slots carry caller values; translation and rotation slots are
         * zeros.
         */
        @Override
        public void displayScale(int entityId, float x, float y, float z) {
            checkWritable();
            operations.displayTransformation(
                    entityId,
                    DISPLAY_SCALE,
                    0,
                    0,
                    0,
                    x,
                    y,
                    z,
                    0,
                    0,
                    0,
                    0,
                    false
            );
        }

        /**
         * Uses the dedicated rotation operation, with the field reduced to true for left and false
         * for right.
         */
        @Override
        public void displayRotation(
                int entityId,
                EntityMetadataField<NativeValue> rotation,
                float x,
                float y,
                float z,
                float w
        ) {
            checkWritable();
            operations.displayRotation(
                    entityId,
                    FastPacketBatches.displayRotation(rotation),
                    x,
                    y,
                    z,
                    w,
                    false
            );
        }

        /**
         * The mask ORs two bits; per the bit layout noted on transformation, translation plus
         * scale gives 1 | 2 = 3.
         */
        @Override
        public void displayTranslationAndScale(
                int entityId,
                float tx,
                float ty,
                float tz,
                float sx,
                float sy,
                float sz
        ) {
            transformation(
                    entityId,
                    DISPLAY_TRANSLATION | DISPLAY_SCALE,
                    tx,
                    ty,
                    tz,
                    sx,
                    sy,
                    sz,
                    0,
                    0,
                    0,
                    0
            );
        }

        /**
         * Scale slots are zero; the rotation bit depends on the field, so with the noted layout a
         * right rotation gives 1 | 8 = 9.
         */
        @Override
        public void displayTranslationAndRotation(
                int entityId,
                float tx,
                float ty,
                float tz,
                EntityMetadataField<NativeValue> rotation,
                float rx,
                float ry,
                float rz,
                float rw
        ) {
            transformation(
                    entityId,
                    DISPLAY_TRANSLATION | displayRotationComponent(rotation),
                    tx,
                    ty,
                    tz,
                    0,
                    0,
                    0,
                    rx,
                    ry,
                    rz,
                    rw
            );
        }

        /**
         * Translation slots are zero; with the noted layout a left rotation gives 2 | 4 = 6.
         */
        @Override
        public void displayScaleAndRotation(
                int entityId,
                float sx,
                float sy,
                float sz,
                EntityMetadataField<NativeValue> rotation,
                float rx,
                float ry,
                float rz,
                float rw
        ) {
            transformation(
                    entityId,
                    DISPLAY_SCALE | displayRotationComponent(rotation),
                    0,
                    0,
                    0,
                    sx,
                    sy,
                    sz,
                    rx,
                    ry,
                    rz,
                    rw
            );
        }

        /**
         * All three component groups carry caller values, for example 1 | 2 | 8 = 11 for a right
         * rotation under the noted layout.
         */
        @Override
        public void displayTranslationAndScaleAndRotation(
                int entityId,
                float tx,
                float ty,
                float tz,
                float sx,
                float sy,
                float sz,
                EntityMetadataField<NativeValue> rotation,
                float rx,
                float ry,
                float rz,
                float rw
        ) {
            transformation(
                    entityId,
                    DISPLAY_TRANSLATION | DISPLAY_SCALE | displayRotationComponent(rotation),
                    tx,
                    ty,
                    tz,
                    sx,
                    sy,
                    sz,
                    rx,
                    ry,
                    rz,
                    rw
            );
        }

        // Components bits: 1 translation, 2 scale, 4 left rotation, 8 right rotation
        private void transformation(
                int entityId,
                int components,
                float translationX,
                float translationY,
                float translationZ,
                float scaleX,
                float scaleY,
                float scaleZ,
                float rotationX,
                float rotationY,
                float rotationZ,
                float rotationW
        ) {
            // Shared path of the combined setters; a call spends one budget slot however many
            // components its mask selects.
            checkWritable();
            operations.displayTransformation(
                    entityId,
                    components,
                    translationX,
                    translationY,
                    translationZ,
                    scaleX,
                    scaleY,
                    scaleZ,
                    rotationX,
                    rotationY,
                    rotationZ,
                    rotationW,
                    false
            );
        }

        /**
         * Called only from submit's finally block, once per writer.
         */
        private void close() {
            active = false;
        }

        /**
         * Budget trace: -1 stays -1 forever; 1 passes and becomes 0; 0 throws before anything is
         * sent.
         */
        private void checkWritable() {
            checkActive();
            if (remainingPackets == 0) {
                throw new IllegalStateException(
                        "Fast packet bundle cannot contain more than 4096 packets"
                );
            }
            if (remainingPackets > 0) {
                remainingPackets--;
            }
        }

        /**
         * Both tests run on every call because a caller may keep the writer and use it later or
         * from another thread.
         */
        private void checkActive() {
            if (!active) {
                throw new IllegalStateException("Fast packet batch is no longer active");
            }
            // Asks operations for its event loop on each call rather than caching it.
            if (!operations.eventLoop().inEventLoop()) {
                throw new IllegalStateException(
                        "Fast packet batch must be used on its event loop"
                );
            }
        }
    }
}
