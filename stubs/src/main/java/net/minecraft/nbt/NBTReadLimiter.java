// Stand-in for Minecraft's NBT size accounter (Spigot name NBTReadLimiter); the stand-in reads
// without a limit.
package net.minecraft.nbt;

public final class NBTReadLimiter {

    private NBTReadLimiter() {
    }

    public static NBTReadLimiter a() {
        return new NBTReadLimiter();
    }
}
