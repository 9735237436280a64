/*
 * Presents the server's entity spawn, removal, movement, head rotation, position sync, metadata
 * and equipment packets as the API's typed views, converting between the packets' packed numbers
 * and plain values. Each view extends NativeView over one packet class: getters read through
 * packet(), and setters construct a complete replacement packet, copying every untouched field
 * from the current one, and hand it to update(). The static helpers velocityShort and delta encode
 * velocities and relative moves into shorts, and the views read them back by dividing by the same
 * scales. Metadata and Equipment copy the packet's list, edit the copy and rebuild the packet from
 * an immutable copy.
 */
package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.adapterapi.NativePacketViewContext;
import beer.devs.nativepackets.api.AddEntityPacketView;
import beer.devs.nativepackets.api.EntityEquipmentPacketView;
import beer.devs.nativepackets.api.EntityMetadataField;
import beer.devs.nativepackets.api.EntityMetadataPacketView;
import beer.devs.nativepackets.api.EntityPositionSyncPacketView;
import beer.devs.nativepackets.api.MoveEntityPacketView;
import beer.devs.nativepackets.api.NativeEquipmentSlot;
import beer.devs.nativepackets.api.NativeMetadataEntry;
import beer.devs.nativepackets.api.NativeValue;
import beer.devs.nativepackets.api.PacketType;
import beer.devs.nativepackets.api.RemoveEntitiesPacketView;
import beer.devs.nativepackets.api.RotateHeadPacketView;
import beer.devs.nativepackets.api.TeleportEntityPacketView;

import com.mojang.datafixers.util.Pair;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundEntityPositionSyncPacket;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundRotateHeadPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Typed views of the entity packets. */
final class EntityViews {
    /** Blocks per unit of the add-entity velocity shorts, and its bound, as the server encodes it. */
    private static final double VELOCITY_SCALE = 8000.0;
    /**
     * Clamp bound in blocks per tick. 3.9 × 8000 = 31200 stays inside a short's ±32767, so the
     * cast in velocityShort cannot wrap.
     */
    private static final double VELOCITY_LIMIT = 3.9;
    /** Units of a relative move's delta shorts per block. */
    private static final double DELTA_SCALE = 4096.0;

    private EntityViews() {}

    /**
     * Clamps to ±3.9, scales, then casts, which truncates toward zero: 0.5 gives 4000, 5.0 is
     * clamped to 3.9 and gives 31200, and -0.00005 gives -0.4, which truncates to 0.
     */
    static short velocityShort(final double blocksPerTick) {
        return (short) (Math.max(-VELOCITY_LIMIT, Math.min(VELOCITY_LIMIT, blocksPerTick)) * VELOCITY_SCALE);
    }

    /** A relative move's delta; a move too long for one is a teleport in the server, so it is refused. */
    static short delta(final double blocks) {
        // Rounded, not truncated: 1.5 blocks gives 6144 units, and 0.0001 gives 0.4096, which
        // rounds to 0. A short holds at most 32767 units, just under 8 blocks, so 8.0 (32768) is
        // refused while 7.99 (32727) passes.
        final long units = Math.round(blocks * DELTA_SCALE);
        // Computing in long lets this check see values that a direct short cast would silently
        // wrap.
        if (units < Short.MIN_VALUE || units > Short.MAX_VALUE) {
            throw new IllegalArgumentException("A relative move cannot cover " + blocks + " blocks");
        }
        return (short) units;
    }

    /**
     * The velocity getters divide the packet's shorts by VELOCITY_SCALE, the inverse of
     * velocityShort. A value written and read back loses detail finer than 1/8000 of a block and
     * anything past ±3.9.
     */
    static final class AddEntity extends NativeView<ClientboundAddEntityPacket> implements AddEntityPacketView {
        AddEntity(final ClientboundAddEntityPacket packet, final PacketType<?> type, final NativePacketViewContext context) {
            super(packet, type, context);
        }

        @Override public int entityId() { return packet().id(); }
        @Override public UUID entityUuid() { return packet().uuid(); }
        @Override public NativeValue entityType() { return new Values.Value(packet().type()); }
        @Override public double x() { return packet().x(); }
        @Override public double y() { return packet().y(); }
        @Override public double z() { return packet().z(); }
        /**
         * Rotations pass through degrees() on read and angle() on write, so the view works in
         * float degrees whatever form the packet stores.
         */
        @Override public float pitch() { return degrees(packet().xRot()); }
        @Override public float yaw() { return degrees(packet().yRot()); }
        @Override public float headYaw() { return degrees(packet().yHeadRot()); }
        @Override public int data() { return packet().data(); }
        @Override public double velocityX() { return packet().xa() / VELOCITY_SCALE; }
        @Override public double velocityY() { return packet().ya() / VELOCITY_SCALE; }
        @Override public double velocityZ() { return packet().za() / VELOCITY_SCALE; }

        @Override
        public void entityId(final int entityId) {
            // Every setter re-reads the current packet and passes all thirteen constructor
            // arguments, changing only its own ones. A field added to the constructor must be
            // threaded through all five setters.
            final var p = packet();
            update(new ClientboundAddEntityPacket(entityId, p.uuid(), p.type(), p.x(), p.y(), p.z(), p.xRot(),
                    p.yRot(), p.yHeadRot(), p.data(), p.xa(), p.ya(), p.za()));
        }

        @Override
        public void position(final double x, final double y, final double z) {
            final var p = packet();
            update(new ClientboundAddEntityPacket(p.id(), p.uuid(), p.type(), x, y, z, p.xRot(), p.yRot(),
                    p.yHeadRot(), p.data(), p.xa(), p.ya(), p.za()));
        }

        @Override
        public void rotation(final float pitch, final float yaw, final float headYaw) {
            final var p = packet();
            // The arguments are pitch, yaw, head yaw, matching the constructor's xRot, yRot,
            // yHeadRot; swapping them would swap the angles the client sees.
            update(new ClientboundAddEntityPacket(p.id(), p.uuid(), p.type(), p.x(), p.y(), p.z(), angle(pitch),
                    angle(yaw), angle(headYaw), p.data(), p.xa(), p.ya(), p.za()));
        }

        @Override
        public void data(final int data) {
            final var p = packet();
            update(new ClientboundAddEntityPacket(p.id(), p.uuid(), p.type(), p.x(), p.y(), p.z(), p.xRot(), p.yRot(),
                    p.yHeadRot(), data, p.xa(), p.ya(), p.za()));
        }

        @Override
        public void velocity(final double x, final double y, final double z) {
            final var p = packet();
            // Each component is clamped by velocityShort: a call with 10 blocks per tick stores
            // 31200 and reads back as 3.9.
            update(new ClientboundAddEntityPacket(p.id(), p.uuid(), p.type(), p.x(), p.y(), p.z(), p.xRot(), p.yRot(),
                    p.yHeadRot(), p.data(), velocityShort(x), velocityShort(y), velocityShort(z)));
        }
    }

    /**
     * Entities are addressed by position in the packet's id list; entityId(index) throws for an
     * index outside 0 to entityCount() - 1.
     */
    static final class RemoveEntities extends NativeView<ClientboundRemoveEntitiesPacket>
            implements RemoveEntitiesPacketView {
        RemoveEntities(final ClientboundRemoveEntitiesPacket packet, final PacketType<?> type,
                final NativePacketViewContext context) {
            super(packet, type, context);
        }

        @Override public int entityCount() { return packet().entityIds().size(); }
        @Override public int entityId(final int index) { return packet().entityIds().get(index); }

        @Override
        public void entityIds(final int... values) {
            // Boxes the varargs into an immutable list; a call with no ids gives a packet whose id
            // list is empty.
            update(new ClientboundRemoveEntitiesPacket(Arrays.stream(values).boxed().toList()));
        }
    }

    /**
     * Only the position can be replaced here; deltas, rotation, relative flags and on-ground are
     * copied from the current packet. Yaw and pitch are returned without degrees(), unlike in the
     * add and move views.
     */
    static final class TeleportEntity extends NativeView<ClientboundTeleportEntityPacket>
            implements TeleportEntityPacketView {
        TeleportEntity(final ClientboundTeleportEntityPacket packet, final PacketType<?> type,
                final NativePacketViewContext context) {
            super(packet, type, context);
        }

        @Override public int entityId() { return packet().id(); }
        @Override public double x() { return packet().x(); }
        @Override public double y() { return packet().y(); }
        @Override public double z() { return packet().z(); }
        @Override public float yaw() { return packet().yRot(); }
        @Override public float pitch() { return packet().xRot(); }
        @Override public boolean onGround() { return packet().onGround(); }

        @Override
        public void position(final double x, final double y, final double z) {
            final var p = packet();
            update(new ClientboundTeleportEntityPacket(p.id(), x, y, z, p.deltaX(), p.deltaY(), p.deltaZ(), p.yRot(),
                    p.xRot(), p.relatives(), p.onGround()));
        }
    }

    /** The three move forms; a setter keeps the form, so it refuses what that form does not carry. */
    static final class MoveEntity extends NativeView<ClientboundMoveEntityPacket> implements MoveEntityPacketView {
        MoveEntity(final ClientboundMoveEntityPacket packet, final PacketType<?> type,
                final NativePacketViewContext context) {
            super(packet, type, context);
        }

        @Override public int entityId() { return packet().entityId(); }
        /**
         * The form is read from the packet's subclass: Rot has no position and Pos no rotation.
         * Both flags are true only for a packet that is neither, namely PosRot.
         */
        @Override public boolean hasPosition() { return !(packet() instanceof ClientboundMoveEntityPacket.Rot); }
        @Override public boolean hasRotation() { return !(packet() instanceof ClientboundMoveEntityPacket.Pos); }
        /**
         * Delta shorts count 1/4096 of a block, so 6144 reads as 1.5 blocks.
         */
        @Override public double deltaX() { return packet().xa() / DELTA_SCALE; }
        @Override public double deltaY() { return packet().ya() / DELTA_SCALE; }
        @Override public double deltaZ() { return packet().za() / DELTA_SCALE; }
        @Override public float yaw() { return degrees(packet().yRot()); }
        @Override public float pitch() { return degrees(packet().xRot()); }
        @Override public boolean onGround() { return packet().onGround(); }

        @Override
        public void position(final double deltaX, final double deltaY, final double deltaZ) {
            if (!hasPosition()) throw new IllegalStateException("A rotate-only move carries no position");
            // Each delta is checked by delta() before rebuild, so a move of 8 blocks or more on
            // any axis throws and leaves the packet unchanged. The current rotation bytes are
            // passed through.
            rebuild(delta(deltaX), delta(deltaY), delta(deltaZ), packet().yRot(), packet().xRot(), packet().onGround());
        }

        @Override
        public void rotation(final float yaw, final float pitch) {
            if (!hasRotation()) throw new IllegalStateException("A position-only move carries no rotation");
            final var p = packet();
            // Keeps the current deltas; angle() turns the degrees into the byte rotation that
            // rebuild takes.
            rebuild(p.xa(), p.ya(), p.za(), angle(yaw), angle(pitch), p.onGround());
        }

        @Override
        public void onGround(final boolean onGround) {
            final var p = packet();
            // Every form carries on-ground, so no form check comes first.
            rebuild(p.xa(), p.ya(), p.za(), p.yRot(), p.xRot(), onGround);
        }

        /**
         * Rebuilds the same subclass as the current packet. Pos drops the rotation arguments and
         * Rot drops the deltas, which is why position() and rotation() check the form before
         * calling this.
         */
        private void rebuild(final short xa, final short ya, final short za, final byte yRot, final byte xRot,
                final boolean onGround) {
            final var p = packet();
            if (p instanceof ClientboundMoveEntityPacket.Pos) {
                update(new ClientboundMoveEntityPacket.Pos(p.entityId(), xa, ya, za, onGround));
            } else if (p instanceof ClientboundMoveEntityPacket.PosRot) {
                update(new ClientboundMoveEntityPacket.PosRot(p.entityId(), xa, ya, za, yRot, xRot, onGround));
            } else {
                // Anything that is neither Pos nor PosRot is rebuilt as Rot.
                update(new ClientboundMoveEntityPacket.Rot(p.entityId(), yRot, xRot, onGround));
            }
        }
    }

    /**
     * Read-only view; the head yaw is converted by degrees(), like the add view's rotations.
     */
    static final class RotateHead extends NativeView<ClientboundRotateHeadPacket> implements RotateHeadPacketView {
        RotateHead(final ClientboundRotateHeadPacket packet, final PacketType<?> type,
                final NativePacketViewContext context) {
            super(packet, type, context);
        }

        @Override public int entityId() { return packet().entityId(); }
        @Override public float headYaw() { return degrees(packet().yHeadRot()); }
    }

    /**
     * The setters pass position, movement and rotation straight to the constructor without the
     * scaling or clamping used by the add and move views. Each setter copies every field it does
     * not change.
     */
    static final class PositionSync extends NativeView<ClientboundEntityPositionSyncPacket>
            implements EntityPositionSyncPacketView {
        PositionSync(final ClientboundEntityPositionSyncPacket packet, final PacketType<?> type,
                final NativePacketViewContext context) {
            super(packet, type, context);
        }

        @Override public int entityId() { return packet().id(); }
        @Override public double x() { return packet().x(); }
        @Override public double y() { return packet().y(); }
        @Override public double z() { return packet().z(); }
        @Override public double movementX() { return packet().deltaX(); }
        @Override public double movementY() { return packet().deltaY(); }
        @Override public double movementZ() { return packet().deltaZ(); }
        @Override public float yaw() { return packet().yRot(); }
        @Override public float pitch() { return packet().xRot(); }
        @Override public boolean onGround() { return packet().onGround(); }

        @Override
        public void entityId(final int entityId) {
            final var p = packet();
            update(new ClientboundEntityPositionSyncPacket(entityId, p.x(), p.y(), p.z(), p.deltaX(), p.deltaY(),
                    p.deltaZ(), p.yRot(), p.xRot(), p.onGround()));
        }

        @Override
        public void position(final double x, final double y, final double z) {
            final var p = packet();
            update(new ClientboundEntityPositionSyncPacket(p.id(), x, y, z, p.deltaX(), p.deltaY(), p.deltaZ(),
                    p.yRot(), p.xRot(), p.onGround()));
        }

        @Override
        public void movement(final double x, final double y, final double z) {
            final var p = packet();
            update(new ClientboundEntityPositionSyncPacket(p.id(), p.x(), p.y(), p.z(), x, y, z, p.yRot(), p.xRot(),
                    p.onGround()));
        }

        @Override
        public void rotation(final float yaw, final float pitch) {
            final var p = packet();
            // The arguments here are yaw then pitch, the reverse of AddEntity.rotation's
            // pitch-first order.
            update(new ClientboundEntityPositionSyncPacket(p.id(), p.x(), p.y(), p.z(), p.deltaX(), p.deltaY(),
                    p.deltaZ(), yaw, pitch, p.onGround()));
        }

        @Override
        public void onGround(final boolean onGround) {
            final var p = packet();
            update(new ClientboundEntityPositionSyncPacket(p.id(), p.x(), p.y(), p.z(), p.deltaX(), p.deltaY(),
                    p.deltaZ(), p.yRot(), p.xRot(), onGround));
        }
    }

    /**
     * Entries are addressed by position or by metadata index; a field resolves to its index and
     * serializer for 1.21.8.
     */
    static final class Metadata extends NativeView<ClientboundSetEntityDataPacket> implements EntityMetadataPacketView {
        Metadata(final ClientboundSetEntityDataPacket packet, final PacketType<?> type,
                final NativePacketViewContext context) {
            super(packet, type, context);
        }

        @Override public int entityId() { return packet().id(); }
        /**
         * Entry positions run from 0 to entryCount() - 1 and are unrelated to metadata indices:
         * the entry at position 0 may carry index 8.
         */
        @Override public int entryCount() { return packet().packedItems().size(); }
        @Override public int metadataIndex(final int entryIndex) { return packet().packedItems().get(entryIndex).id(); }
        @Override public Object entryNativeHandle(final int entryIndex) { return packet().packedItems().get(entryIndex); }

        @Override
        public NativeMetadataEntry entry(final int entryIndex) {
            return new Values.MetadataEntry(packet().packedItems().get(entryIndex));
        }

        @Override
        public NativeMetadataEntry findByIndex(final int metadataIndex) {
            // Uses the first entry whose index matches; when there is none, null is returned and
            // nothing is wrapped.
            final var value = find(metadataIndex);
            return value == null ? null : new Values.MetadataEntry(value);
        }

        /** The field's value, or null when the packet does not carry it. */
        @Override
        public <T> T get(final EntityMetadataField<T> field) {
            // Looks up the field's index for MINECRAFT_RELEASE, converts the raw value with
            // Values.fromNative, then casts it to the field's declared type, so a mismatched value
            // throws ClassCastException.
            final var value = find(field.index(VersionAdapter.MINECRAFT_RELEASE));
            return value == null ? null : field.valueType().cast(Values.fromNative(field.valueType(), value.value()));
        }

        @Override
        public void entityId(final int entityId) {
            // Keeps the same entry list and only swaps the entity id.
            update(new ClientboundSetEntityDataPacket(entityId, packet().packedItems()));
        }

        @Override
        public void set(final NativeMetadataEntry entry) {
            // Only entries backed by this server's DataValue can be written; the pattern match
            // also binds that value for put.
            if (!(entry.nativeHandle() instanceof SynchedEntityData.DataValue<?> value)) {
                throw new IllegalArgumentException("Not an entity data value of this server: " + entry);
            }
            put(value);
        }

        @Override
        public <T> void set(final EntityMetadataField<T> field, final T value) {
            // Builds a one-entry MetadataValues, so the index, the serializer lookup and the
            // conversion follow the same path as bulk writes. A missing serializer throws there,
            // before the packet changes.
            put(new MetadataValues().add(field, Values.toNative(value)).values().get(0));
        }

        @Override
        public boolean removeByIndex(final int metadataIndex) {
            final var items = new ArrayList<>(packet().packedItems());
            // Removes every entry with that index, not just the first. When none matches it
            // returns false without touching the packet.
            if (!items.removeIf(item -> item.id() == metadataIndex)) return false;
            update(new ClientboundSetEntityDataPacket(packet().id(), List.copyOf(items)));
            return true;
        }

        @Override
        public boolean remove(final EntityMetadataField<?> field) {
            return removeByIndex(field.index(VersionAdapter.MINECRAFT_RELEASE));
        }

        private SynchedEntityData.DataValue<?> find(final int metadataIndex) {
            // Linear scan. With duplicate indices the first one wins, and that is also the entry
            // put() replaces.
            for (final var item : packet().packedItems()) if (item.id() == metadataIndex) return item;
            return null;
        }

        /** Replaces the entry with the value's index in place, or adds it at the end. */
        private void put(final SynchedEntityData.DataValue<?> value) {
            final var items = new ArrayList<>(packet().packedItems());
            // Position of the entry find() returned, or -1 when find() returned null, so the value
            // is appended.
            final int at = items.indexOf(find(value.id()));
            if (at < 0) items.add(value);
            else items.set(at, value);
            // List.copyOf fixes the edited list before it goes into the new packet.
            update(new ClientboundSetEntityDataPacket(packet().id(), List.copyOf(items)));
        }
    }

    /**
     * Slots in packet order; NativeEquipmentSlot follows the server's EquipmentSlot order. The packet
     * cannot be empty, so removing its last slot is refused.
     */
    static final class Equipment extends NativeView<ClientboundSetEquipmentPacket>
            implements EntityEquipmentPacketView {
        Equipment(final ClientboundSetEquipmentPacket packet, final PacketType<?> type,
                final NativePacketViewContext context) {
            super(packet, type, context);
        }

        @Override public int entityId() { return packet().entity(); }
        @Override public int equipmentCount() { return packet().slots().size(); }
        /**
         * Handles are the raw slot and item objects of the pair at that position.
         */
        @Override public Object slotNativeHandle(final int index) { return packet().slots().get(index).getFirst(); }
        @Override public Object itemNativeHandle(final int index) { return packet().slots().get(index).getSecond(); }

        @Override
        public NativeEquipmentSlot slot(final int index) {
            // Maps by ordinal: the server slot with ordinal 0 becomes NativeEquipmentSlot's first
            // constant.
            return NativeEquipmentSlot.values()[packet().slots().get(index).getFirst().ordinal()];
        }

        @Override
        public void itemNativeHandle(final int index, final Object item) {
            final var slots = new ArrayList<>(packet().slots());
            // The slot at that position is kept and only the item changes, after conversion by
            // Values.item. An index outside the list throws before update().
            slots.set(index, Pair.of(slots.get(index).getFirst(), Values.item(item)));
            update(new ClientboundSetEquipmentPacket(packet().entity(), List.copyOf(slots)));
        }

        @Override
        public void removeEquipment(final int index) {
            final var slots = new ArrayList<>(packet().slots());
            // Later slots shift down by one, so index 2 then names what was index 3.
            slots.remove(index);
            update(new ClientboundSetEquipmentPacket(packet().entity(), List.copyOf(slots)));
        }

        @Override
        public void entityId(final int entityId) {
            // Keeps the slot list as it is and only changes the entity id.
            update(new ClientboundSetEquipmentPacket(entityId, packet().slots()));
        }
    }
}
