package beer.devs.fastnbt.nms.nbt.impl;

import java.util.UUID;

/**
 * The UUID layout every NBTUtilsModern_v* stores: an int array of four, most significant int
 * first. It names no server type, so each version's class can share it.
 */
final class UUIDIntArray {

    private UUIDIntArray() {
    }

    static int[] toIntArray(UUID value) {
        final long most = value.getMostSignificantBits();
        final long least = value.getLeastSignificantBits();
        return new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least};
    }

    /** Null unless ints holds exactly four. */
    static UUID fromIntArray(int[] ints) {
        if (ints == null || ints.length != 4) return null;
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }
}
