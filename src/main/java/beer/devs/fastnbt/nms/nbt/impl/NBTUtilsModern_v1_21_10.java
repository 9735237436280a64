package beer.devs.fastnbt.nms.nbt.impl;

import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;

/**
 * UUIDs as the server stores them: an int array of four, most significant int first. hasUUID
 * accepts only this layout.
 */
public final class NBTUtilsModern_v1_21_10 {

    private NBTUtilsModern_v1_21_10() {
    }

    public static void putUUID(NBTTagCompound compound, String key, UUID value) {
        final long most = value.getMostSignificantBits();
        final long least = value.getLeastSignificantBits();
        compound.a(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** Null when the key holds no int array of four. */
    public static UUID getUUID(NBTTagCompound compound, String key) {
        final int[] ints = compound.k(key).orElse(null);
        if (ints == null || ints.length != 4) return null;
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }
}
