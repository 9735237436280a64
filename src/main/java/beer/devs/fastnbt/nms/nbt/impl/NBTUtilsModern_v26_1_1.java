package beer.devs.fastnbt.nms.nbt.impl;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/**
 * UUIDs as the server stores them: an int array of four, most significant int first.
 */
public final class NBTUtilsModern_v26_1_1 {

    private NBTUtilsModern_v26_1_1() {
    }

    public static void putUUID(CompoundTag compound, String key, UUID value) {
        compound.putIntArray(key, UUIDIntArray.toIntArray(value));
    }

    /** Null when the key holds no int array of four. */
    public static UUID getUUID(CompoundTag compound, String key) {
        return UUIDIntArray.fromIntArray(compound.getIntArray(key).orElse(null));
    }
}
