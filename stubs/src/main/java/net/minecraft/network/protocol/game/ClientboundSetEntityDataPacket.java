// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket: entity id,
// then (index, serializer id, value) entries ended by 0xFF.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.SynchedEntityData;

import java.util.ArrayList;
import java.util.List;

public record ClientboundSetEntityDataPacket(int id, List<SynchedEntityData.DataValue<?>> packedItems)
        implements Packet {
    private static final int EOF_MARKER = 0xFF;

    public static ClientboundSetEntityDataPacket read(FriendlyByteBuf buf) {
        final int id = buf.readVarInt();
        final var items = new ArrayList<SynchedEntityData.DataValue<?>>();
        for (int index = buf.readUnsignedByte(); index != EOF_MARKER; index = buf.readUnsignedByte()) {
            items.add(SynchedEntityData.DataValue.read(buf, index));
        }
        return new ClientboundSetEntityDataPacket(id, List.copyOf(items));
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(id);
        for (var item : packedItems) item.write(buf);
        buf.writeByte(EOF_MARKER);
    }
}
