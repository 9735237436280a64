package beer.devs.fastnbt.nms.nbt.impl;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/**
 * UUIDs as the server stores them: an int array of four, most significant int first.
 */
public final class NBTUtilsModern_v26_2 {

    private NBTUtilsModern_v26_2() {
    }

    public static void putUUID(CompoundTag compound, String key, UUID value) {
        final long most = value.getMostSignificantBits();
        final long least = value.getLeastSignificantBits();
        compound.putIntArray(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** Null when the key holds no int array of four. */
    public static UUID getUUID(CompoundTag compound, String key) {
        final int[] ints = compound.getIntArray(key).orElse(null);
        if (ints == null || ints.length != 4) return null;
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }
}
