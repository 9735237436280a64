/*
 * Describes one entity metadata field through its key, its value type and one packed mapping for
 * each supported release. Each mapping holds the metadata index in the low byte and the serializer
 * id in the bits above it, and a negative mapping marks the field as absent on that release. The
 * last resolved release and its mapping are cached, so repeated lookups for the same release skip
 * the lock.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;

public final class EntityMetadataField<T> {
    /**
     * This must match the number of releases in releaseIndex, because the constructor rejects
     * mapping arrays of any other length.
     */
    private static final int RELEASE_COUNT = 21;

    private final String key;
    private final Class<T> valueType;
    private final int[] mappings;
    private volatile String cachedRelease;
    private volatile int cachedMapping = -1;

    private EntityMetadataField(String key, Class<T> valueType, int[] mappings) {
        this.key = Objects.requireNonNull(key, "key");
        this.valueType = Objects.requireNonNull(valueType, "valueType");
        if (mappings.length != RELEASE_COUNT) {
            throw new IllegalArgumentException("Expected " + RELEASE_COUNT + " release mappings");
        }
        this.mappings = mappings;
    }

    static <T> EntityMetadataField<T> field(String key, Class<T> valueType, int... mappings) {
        return new EntityMetadataField<>(key, valueType, mappings);
    }

    public String key() { return key; }
    public Class<T> valueType() { return valueType; }
    /**
     * Unknown releases give false here, whereas index and serializerId throw for them.
     */
    public boolean availableIn(String release) {
        int index = releaseIndex(release);
        return index >= 0 && mappings[index] >= 0;
    }
    public boolean availableIn(MinecraftVersion version) {
        return availableIn(Objects.requireNonNull(version, "minecraftVersion").value());
    }
    // Low byte holds the metadata index, the remaining bits the serializer id
    public int index(String release) { return mapping(release) & 0xff; }
    public int index(MinecraftVersion version) {
        return index(Objects.requireNonNull(version, "minecraftVersion").value());
    }
    /**
     * For a mapping of 0x312, serializerId gives 3 and index gives 0x12, which is 18.
     */
    public int serializerId(String release) { return mapping(release) >>> 8; }
    public int serializerId(MinecraftVersion version) {
        return serializerId(Objects.requireNonNull(version, "minecraftVersion").value());
    }

    /**
     * Reads both volatile fields and then rechecks that neither has changed, so a release is never
     * paired with a mapping from another write; on a miss or a race it falls back to
     * resolveMapping.
     */
    private int mapping(String release) {
        Objects.requireNonNull(release, "minecraftRelease");
        String cached = cachedRelease;
        int cachedValue = cachedMapping;
        if (release.equals(cached) && cached == cachedRelease && cachedValue == cachedMapping) return cachedValue;
        return resolveMapping(release);
    }

    /**
     * Rechecks the cache under the lock. An unknown release throws IllegalArgumentException and an
     * absent field throws UnsupportedOperationException, and neither outcome is cached.
     */
    private synchronized int resolveMapping(String release) {
        if (release.equals(cachedRelease)) return cachedMapping;
        int index = releaseIndex(release);
        if (index < 0) throw new IllegalArgumentException("Unsupported Minecraft release: " + release);
        int mapping = mappings[index];
        if (mapping < 0) throw new UnsupportedOperationException(
                "Entity metadata field " + key + " is unavailable on Minecraft " + release);
        // Clearing the release before the mapping is swapped keeps a reader from pairing the old
        // release with the new mapping.
        cachedRelease = null;
        cachedMapping = mapping;
        cachedRelease = release;
        return mapping;
    }

    /**
     * Gives each release its position in the mappings arrays, so "1.21" gives 4, and returns -1
     * for any release not listed.
     */
    private static int releaseIndex(String release) {
        switch (Objects.requireNonNull(release, "minecraftRelease")) {
            case "1.19.4": return 0;
            case "1.20.2": return 1;
            case "1.20.4": return 2;
            case "1.20.6": return 3;
            case "1.21": return 4;
            case "1.21.1": return 5;
            case "1.21.2": return 6;
            case "1.21.3": return 7;
            case "1.21.4": return 8;
            case "1.21.5": return 9;
            case "1.21.6": return 10;
            case "1.21.7": return 11;
            case "1.21.8": return 12;
            case "1.21.9": return 13;
            case "1.21.10": return 14;
            case "1.21.11": return 15;
            case "26.1": return 16;
            case "26.1.1": return 17;
            case "26.1.2": return 18;
            case "26.2": return 19;
            case "26.3": return 20;
            default: return -1;
        }
    }

    @Override public String toString() { return key; }
}
