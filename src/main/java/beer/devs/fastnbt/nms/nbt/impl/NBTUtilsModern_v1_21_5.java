package beer.devs.fastnbt.nms.nbt.impl;

import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;

/**
 * UUIDs as the server stores them: an int array of four, most significant int first. hasUUID
 * accepts only this layout.
 */
public final class NBTUtilsModern_v1_21_5 {

    private NBTUtilsModern_v1_21_5() {
    }

    public static void putUUID(NBTTagCompound compound, String key, UUID value) {
        compound.a(key, UUIDIntArray.toIntArray(value));
    }

    /** Null when the key holds no int array of four. */
    public static UUID getUUID(NBTTagCompound compound, String key) {
        return UUIDIntArray.fromIntArray(compound.k(key).orElse(null));
    }
}
