/*
 * Sends entity and display updates to one recipient, either grouped through batch or bundle
 * callbacks that receive a FastPacketBatch, or as single calls. Each single update comes as a send
 * and a write variant, and the private Euler helper maps its flush flag to send and its non-flush
 * path to write. Overloads ending in a PacketSendCompletion are defaults that throw
 * UnsupportedOperationException, so tracked sends exist only where an implementation overrides
 * them. Display rotation also accepts three Euler angles in degrees, which the helper turns into a
 * quaternion before calling the four-component methods.
 */
package beer.devs.nativepackets.api;

import java.util.function.Consumer;

public interface FastPacketSender {

    /**
     * The recipient is typed Object, so the accepted kind of target is up to the implementation;
     * the callback queues its calls on the FastPacketBatch it is given.
     */
    void batch(Object recipient, Consumer<FastPacketBatch> callback);

    /**
     * Same signature as batch, so a caller can switch between the two without changing its
     * callback.
     */
    void bundle(Object recipient, Consumer<FastPacketBatch> callback);

    /**
     * Abstract; with writeEntityTeleport it forms the send/write pair that repeats for every
     * update below.
     */
    void sendEntityTeleport(
        Object recipient, int entityId, double x, double y, double z,
        float yaw, float pitch, boolean onGround
    );

    /**
     * Each write variant takes the same arguments as its send twin; the Euler helper calls a write
     * method when it is not asked to flush.
     */
    void writeEntityTeleport(
        Object recipient, int entityId, double x, double y, double z,
        float yaw, float pitch, boolean onGround
    );

    void sendEntityRotation(
        Object recipient, int entityId,
        float yaw, float pitch, boolean onGround
    );

    void writeEntityRotation(
        Object recipient, int entityId,
        float yaw, float pitch, boolean onGround
    );

    void sendEntityHeadRotation(Object recipient, int entityId, float yaw);

    void writeEntityHeadRotation(Object recipient, int entityId, float yaw);

    void sendEntitySharedFlags(
        Object recipient, int entityId, byte flags
    );

    void writeEntitySharedFlags(
        Object recipient, int entityId, byte flags
    );

    void sendItemDisplayItem(
        Object recipient, int entityId, NativeItem item
    );

    void writeItemDisplayItem(
        Object recipient, int entityId, NativeItem item
    );

    void sendEntityEquipment(
        Object recipient,
        int entityId,
        NativeEquipmentSlot slot,
        NativeItem item
    );

    void writeEntityEquipment(
        Object recipient,
        int entityId,
        NativeEquipmentSlot slot,
        NativeItem item
    );

    void sendArmorStandPose(
        Object recipient,
        int entityId,
        EntityMetadataField<MetadataRotation> field,
        float pitch, float yaw, float roll
    );

    void writeArmorStandPose(
        Object recipient,
        int entityId,
        EntityMetadataField<MetadataRotation> field,
        float pitch, float yaw, float roll
    );

    void sendDisplayTranslation(
        Object recipient, int entityId, float x, float y, float z
    );

    void writeDisplayTranslation(
        Object recipient, int entityId, float x, float y, float z
    );

    void sendDisplayScale(
        Object recipient, int entityId, float x, float y, float z
    );

    void writeDisplayScale(
        Object recipient, int entityId, float x, float y, float z
    );

    /**
     * x, y, z and w are quaternion components; the three-float overload below reads its arguments
     * as degrees instead, and Java picks between them only by argument count.
     */
    void sendDisplayRotation(
        Object recipient,
        int entityId,
        EntityMetadataField<NativeValue> field,
        float x, float y, float z, float w
    );

    /**
     * Runs the helper with flush=true and no completion, so it ends in the four-component
     * sendDisplayRotation above; a non-finite angle throws IllegalArgumentException before
     * anything is sent.
     */
    default void sendDisplayRotation(
        Object recipient, int entityId,
        EntityMetadataField<NativeValue> field, float x, float y, float z
    ) {
        displayRotationEuler(
            recipient, entityId, field, x, y, z,
            true, null
        );
    }

    /**
     * The Euler write overload near the end reaches this quaternion form through the helper.
     */
    void writeDisplayRotation(
        Object recipient,
        int entityId,
        EntityMetadataField<NativeValue> field,
        float x, float y, float z, float w
    );

    void sendDisplayTranslationAndScale(
        Object recipient, int entityId,
        float translationX, float translationY, float translationZ,
        float scaleX, float scaleY, float scaleZ
    );

    void writeDisplayTranslationAndScale(
        Object recipient, int entityId,
        float translationX, float translationY, float translationZ,
        float scaleX, float scaleY, float scaleZ
    );

    void sendDisplayTranslationAndRotation(
        Object recipient, int entityId,
        float translationX, float translationY, float translationZ,
        EntityMetadataField<NativeValue> field,
        float rotationX, float rotationY, float rotationZ, float rotationW
    );

    void writeDisplayTranslationAndRotation(
        Object recipient, int entityId,
        float translationX, float translationY, float translationZ,
        EntityMetadataField<NativeValue> field,
        float rotationX, float rotationY, float rotationZ, float rotationW
    );

    void sendDisplayScaleAndRotation(
        Object recipient, int entityId,
        float scaleX, float scaleY, float scaleZ,
        EntityMetadataField<NativeValue> field,
        float rotationX, float rotationY, float rotationZ, float rotationW
    );

    void writeDisplayScaleAndRotation(
        Object recipient, int entityId,
        float scaleX, float scaleY, float scaleZ,
        EntityMetadataField<NativeValue> field,
        float rotationX, float rotationY, float rotationZ, float rotationW
    );

    void sendDisplayTranslationAndScaleAndRotation(
        Object recipient, int entityId,
        float translationX, float translationY, float translationZ,
        float scaleX, float scaleY, float scaleZ,
        EntityMetadataField<NativeValue> field,
        float rotationX, float rotationY, float rotationZ, float rotationW
    );

    void writeDisplayTranslationAndScaleAndRotation(
        Object recipient, int entityId,
        float translationX, float translationY, float translationZ,
        float scaleX, float scaleY, float scaleZ,
        EntityMetadataField<NativeValue> field,
        float rotationX, float rotationY, float rotationZ, float rotationW
    );

    /**
     * Each tracked overload throws unless overridden, so passing a completion to an implementation
     * that lacks the override fails at call time rather than being ignored.
     */
    default void sendEntityTeleport(
        Object recipient, int entityId, double x, double y, double z,
        float yaw, float pitch, boolean onGround,
        PacketSendCompletion completion
    ) {
        throw new UnsupportedOperationException("Tracked Fast entity teleports are not supported");
    }

    default void sendEntityRotation(
        Object recipient, int entityId, float yaw, float pitch,
        boolean onGround, PacketSendCompletion completion
    ) {
        throw new UnsupportedOperationException("Tracked Fast entity rotations are not supported");
    }

    default void sendEntityHeadRotation(
        Object recipient, int entityId, float yaw,
        PacketSendCompletion completion
    ) {
        throw new UnsupportedOperationException("Tracked Fast entity head rotations are not supported");
    }

    default void sendEntitySharedFlags(
        Object recipient, int entityId, byte flags,
        PacketSendCompletion completion
    ) {
        throw new UnsupportedOperationException("Tracked Fast entity flags are not supported");
    }

    default void sendItemDisplayItem(
        Object recipient, int entityId, NativeItem item,
        PacketSendCompletion completion
    ) {
        throw new UnsupportedOperationException("Tracked Fast ItemDisplay items are not supported");
    }

    default void sendEntityEquipment(
        Object recipient, int entityId, NativeEquipmentSlot slot,
        NativeItem item, PacketSendCompletion completion
    ) {
        throw new UnsupportedOperationException("Tracked Fast entity equipment is not supported");
    }

    default void sendArmorStandPose(
        Object recipient, int entityId,
        EntityMetadataField<MetadataRotation> field,
        float pitch, float yaw, float roll,
        PacketSendCompletion completion
    ) {
        throw new UnsupportedOperationException("Tracked Fast ArmorStand poses are not supported");
    }

    default void sendDisplayTranslation(
        Object recipient, int entityId,
        float x, float y, float z, PacketSendCompletion completion
    ) {
        throw new UnsupportedOperationException("Tracked Fast Display translations are not supported");
    }

    default void sendDisplayScale(
        Object recipient, int entityId,
        float x, float y, float z, PacketSendCompletion completion
    ) {
        throw new UnsupportedOperationException("Tracked Fast Display scales are not supported");
    }

    /**
     * The Euler-with-completion overload below routes here, so it also throws unless this
     * quaternion form is overridden.
     */
    default void sendDisplayRotation(
        Object recipient, int entityId,
        EntityMetadataField<NativeValue> field, float x, float y, float z, float w,
        PacketSendCompletion completion
    ) {
        throw new UnsupportedOperationException("Tracked Fast Display rotations are not supported");
    }

    /**
     * Same conversion as the untracked Euler overload, but the helper takes its completion branch
     * and ends in the tracked quaternion send above.
     */
    default void sendDisplayRotation(
        Object recipient, int entityId,
        EntityMetadataField<NativeValue> field, float x, float y, float z,
        PacketSendCompletion completion
    ) {
        displayRotationEuler(
            recipient, entityId, field, x, y, z, true, completion
        );
    }

    default void sendDisplayTranslationAndScale(
        Object recipient, int entityId,
        float translationX, float translationY, float translationZ,
        float scaleX, float scaleY, float scaleZ,
        PacketSendCompletion completion
    ) {
        throw new UnsupportedOperationException("Tracked Fast Display transformations are not supported");
    }

    default void sendDisplayTranslationAndRotation(
        Object recipient, int entityId,
        float translationX, float translationY, float translationZ,
        EntityMetadataField<NativeValue> field,
        float rotationX, float rotationY, float rotationZ,
        float rotationW, PacketSendCompletion completion
    ) {
        throw new UnsupportedOperationException("Tracked Fast Display transformations are not supported");
    }

    default void sendDisplayScaleAndRotation(
        Object recipient, int entityId,
        float scaleX, float scaleY, float scaleZ,
        EntityMetadataField<NativeValue> field,
        float rotationX, float rotationY, float rotationZ,
        float rotationW, PacketSendCompletion completion
    ) {
        throw new UnsupportedOperationException("Tracked Fast Display transformations are not supported");
    }

    default void sendDisplayTranslationAndScaleAndRotation(
        Object recipient, int entityId,
        float translationX, float translationY, float translationZ,
        float scaleX, float scaleY, float scaleZ,
        EntityMetadataField<NativeValue> field,
        float rotationX, float rotationY, float rotationZ,
        float rotationW, PacketSendCompletion completion
    ) {
        throw new UnsupportedOperationException("Tracked Fast Display transformations are not supported");
    }

    /**
     * Runs the helper with flush=false and a null completion, so the result goes to
     * writeDisplayRotation.
     */
    default void writeDisplayRotation(
        Object recipient, int entityId,
        EntityMetadataField<NativeValue> field, float x, float y, float z
    ) {
        displayRotationEuler(
            recipient, entityId, field, x, y, z, false, null
        );
    }

    /**
     * Shared by the three Euler overloads; x, y and z are degrees about the X, Y and Z axes.
     */
    private void displayRotationEuler(
        Object recipient, int entityId,
        EntityMetadataField<NativeValue> field, float x, float y, float z,
        boolean flush, PacketSendCompletion completion
    ) {
        // NaN or infinite angles would spread into every quaternion component through sin and cos,
        // so they are rejected up front.
        if (!Float.isFinite(x) || !Float.isFinite(y) || !Float.isFinite(z)) {
            throw new IllegalArgumentException("Display Euler rotation must be finite");
        }

        // Halved because a quaternion for a rotation of θ about an axis uses sin(θ/2) and
        // cos(θ/2).
        double pitchRadians = Math.toRadians(x) * 0.5D;
        double yawRadians = Math.toRadians(y) * 0.5D;
        double rollRadians = Math.toRadians(z) * 0.5D;

        // Trig runs in double and each value is narrowed to float once, matching the float
        // parameters of the send and write methods.
        float pitchSine = (float) Math.sin(pitchRadians);
        float pitchCosine = (float) Math.cos(pitchRadians);
        float yawSine = (float) Math.sin(yawRadians);
        float yawCosine = (float) Math.cos(yawRadians);
        float rollSine = (float) Math.sin(rollRadians);
        float rollCosine = (float) Math.cos(rollRadians);

        // The four yaw/roll products are reused across the formulas below, so each is computed
        // once.
        float yawRollCosine = yawCosine * rollCosine;
        float yawRollSine = yawSine * rollSine;
        float yawSineRollCosine = yawSine * rollCosine;
        float yawCosineRollSine = yawCosine * rollSine;

        // The result equals rotation about X, then Y, then Z, multiplied as quaternions. For x=90,
        // y=0, z=0, the pitch half-angle sine and cosine are both about 0.7071 and the yaw and
        // roll sines are 0, giving (0.7071, 0, 0, 0.7071). All-zero angles give the identity (0,
        // 0, 0, 1).
        float quaternionX = pitchSine * yawRollCosine + pitchCosine * yawRollSine;
        float quaternionY = pitchCosine * yawSineRollCosine - pitchSine * yawCosineRollSine;
        float quaternionZ = pitchCosine * yawCosineRollSine + pitchSine * yawSineRollCosine;
        float quaternionW = pitchCosine * yawRollCosine - pitchSine * yawRollSine;

        // The completion is checked only when flushing; the write branch never receives it.
        if (flush && completion != null) {
            sendDisplayRotation(
                recipient, entityId, field,
                quaternionX, quaternionY, quaternionZ,
                quaternionW, completion
            );
        } else if (flush) {
            sendDisplayRotation(
                recipient, entityId, field,
                quaternionX, quaternionY, quaternionZ,
                quaternionW
            );
        } else {
            writeDisplayRotation(
                recipient, entityId, field,
                quaternionX, quaternionY, quaternionZ,
                quaternionW
            );
        }
    }
}
