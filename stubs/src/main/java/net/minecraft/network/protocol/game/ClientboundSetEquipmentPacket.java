// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket: entity id,
// then each slot as a byte (its ordinal, the top bit set when another slot follows) and its item.
package net.minecraft.network.protocol.game;

import com.mojang.datafixers.util.Pair;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

public record ClientboundSetEquipmentPacket(int entity, List<Pair<EquipmentSlot, ItemStack>> slots) implements Packet {
    private static final int CONTINUE_MASK = 0x80;

    /** The wire has no count, so a packet carries at least one slot. */
    public ClientboundSetEquipmentPacket {
        if (slots.isEmpty()) throw new IllegalArgumentException("An equipment packet needs at least one slot");
    }

    public static ClientboundSetEquipmentPacket read(FriendlyByteBuf buf) {
        final int entity = buf.readVarInt();
        final var slots = new ArrayList<Pair<EquipmentSlot, ItemStack>>();
        int slot;
        do {
            slot = buf.readUnsignedByte();
            slots.add(Pair.of(EquipmentSlot.values()[slot & ~CONTINUE_MASK], buf.readItem()));
        } while ((slot & CONTINUE_MASK) != 0);
        return new ClientboundSetEquipmentPacket(entity, List.copyOf(slots));
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(entity);
        for (int i = 0; i < slots.size(); i++) {
            final var pair = slots.get(i);
            buf.writeByte(pair.getFirst().ordinal() | (i < slots.size() - 1 ? CONTINUE_MASK : 0));
            buf.writeItem(pair.getSecond());
        }
    }
}
