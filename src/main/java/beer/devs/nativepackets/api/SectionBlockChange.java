package beer.devs.nativepackets.api;

import java.util.Objects;

/**
 * One block edit in a section-wide multi-block update.
 *
 * @param x section-local X coordinate in the inclusive range 0..15
 * @param y section-local Y coordinate in the inclusive range 0..15
 * @param z section-local Z coordinate in the inclusive range 0..15
 * @param state new block state
 */
public record SectionBlockChange(int x, int y, int z, NativeBlockState state) {
    /** @throws IllegalArgumentException when coordinates fall outside the 16x16x16 section */
    public SectionBlockChange {
        // OR-ing the three values gives a negative result if any one is negative, so one sign test
        // covers every axis. 16 is rejected.
        if ((x | y | z) < 0 || x > 15 || y > 15 || z > 15) {
            throw new IllegalArgumentException("Section-local coordinates must be between 0 and 15");
        }
        Objects.requireNonNull(state, "state");
    }
}
