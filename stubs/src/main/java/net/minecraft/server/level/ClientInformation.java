// Stand-in for Minecraft's net.minecraft.server.level.ClientInformation: the settings a client sends
// during configuration, in wire order.
package net.minecraft.server.level;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Chat visibility, main hand and particle status are plain ordinal ints here; Minecraft's record
 * holds enums for them.
 */
public record ClientInformation(String language, int viewDistance, int chatVisibility, boolean chatColors,
        int modelCustomisation, int mainHand, boolean textFilteringEnabled, boolean allowsListing,
        int particleStatus) {
    public static ClientInformation createDefault(String language) {
        return new ClientInformation(language, 2, 0, true, 0x7F, 1, false, false, 0);
    }

    public static ClientInformation read(FriendlyByteBuf buf) {
        return new ClientInformation(buf.readUtf(16), buf.readByte(), buf.readVarInt(), buf.readBoolean(),
                buf.readUnsignedByte(), buf.readVarInt(), buf.readBoolean(), buf.readBoolean(), buf.readVarInt());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeUtf(language, 16).writeByte(viewDistance).writeVarInt(chatVisibility).writeBoolean(chatColors)
                .writeByte(modelCustomisation).writeVarInt(mainHand).writeBoolean(textFilteringEnabled)
                .writeBoolean(allowsListing).writeVarInt(particleStatus);
    }
}
