/*
 * Size and depth limits for reading NBT.
 */
package beer.devs.nativepackets.api;

public record NbtReadLimits(long maxBytes, int maxDepth) {
    public NbtReadLimits {
        // maxBytes may be 0, but maxDepth must be at least 1. For example, (1024, 0) throws, while
        // (0, 1) is accepted.
        if (maxBytes < 0L || maxDepth < 1) {
            throw new IllegalArgumentException("Invalid NBT limits");
        }
    }
}
