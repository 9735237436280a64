// Stand-in for Minecraft's net.minecraft.network.protocol.handshake.ClientIntent: what a client wants
// after the handshake (wire values 1, 2, 3).
package net.minecraft.network.protocol.handshake;

public enum ClientIntent {
    STATUS,
    LOGIN,
    TRANSFER;

    public int id() {
        return ordinal() + 1;
    }

    public static ClientIntent byId(int id) {
        if (id < 1 || id > 3) throw new IllegalArgumentException("Unknown client intent " + id);
        return values()[id - 1];
    }
}
