/*
 * Checks what PlatformDetector.detect reports for a release, brand, version string, Java version
 * and class loader: the PlatformKind, mapping namespace, MinecraftVersion, capabilities and Bukkit
 * name. It also checks which releases it refuses. Two loaders steer the class probing:
 * PAPER_LOADER sees the test classes minus one Folia class, and BARE_LOADER sees no server classes
 * at all.
 */
package beer.devs.nativepackets.core.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import beer.devs.nativepackets.api.MappingNamespace;
import beer.devs.nativepackets.api.MinecraftVersion;
import beer.devs.nativepackets.api.PlatformCapabilities;
import beer.devs.nativepackets.api.PlatformDescriptor;
import beer.devs.nativepackets.api.PlatformKind;
import beer.devs.nativepackets.api.UnsupportedRuntimeException;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.jupiter.api.Test;

class PlatformDetectorTest {
    /**
     * Holds the Paper scheduler API (the stand-ins) but not Folia's RegionizedServer, as a Paper
     * server's loader does; the stand-ins also carry that class for the server's folia mode.
     */
    private static final ClassLoader PAPER_LOADER = new ClassLoader(PlatformDetectorTest.class.getClassLoader()) {
        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // Throws before delegating, so this one class appears missing even though the parent
            // could load it.
            if (name.equals("io.papermc.paper.threadedregions.RegionizedServer")) throw new ClassNotFoundException(name);
            return super.loadClass(name, resolve);
        }
    };
    /**
     * No URLs and a null parent leave only the bootstrap classes, so every server class probe
     * fails.
     */
    private static final ClassLoader BARE_LOADER = new URLClassLoader(new URL[0], null);

    @Test
    void describesPlatformMappingsAndRelease() {
        PlatformDescriptor paper = PlatformDetector.detect("1.21.8", "Paper", "1.21.8-60 (MC: 1.21.8)", 25, PAPER_LOADER);
        assertEquals(PlatformKind.PAPER, paper.platform().kind());
        assertEquals(new MinecraftVersion("1.21.8", 772, 21), paper.platform().minecraftVersion());
        assertEquals(MappingNamespace.MOJANG, paper.runtimeMappings());
        assertEquals(new PlatformCapabilities(true, false, true, true, true, true), paper.capabilities());
        assertEquals(25, paper.javaVersion());
        assertEquals("Paper", paper.bukkitName());

        // Paper before 1.20.5 and every Spigot run Spigot's mappings.
        PlatformDescriptor legacy = PlatformDetector.detect("1.20.4", "Paper", "git-Paper-496", 17, PAPER_LOADER);
        assertEquals(MappingNamespace.SPIGOT, legacy.runtimeMappings());
        assertEquals(new MinecraftVersion("1.20.4", 765, 17), legacy.platform().minecraftVersion());
        // A CraftBukkit brand yields SPIGOT with every capability false, even with the Paper
        // classes available through PAPER_LOADER.
        PlatformDescriptor spigot = PlatformDetector.detect("1.21.8", "CraftBukkit", "4500-Spigot", 21, PAPER_LOADER);
        assertEquals(PlatformKind.SPIGOT, spigot.platform().kind());
        assertEquals(MappingNamespace.SPIGOT, spigot.runtimeMappings());
        assertEquals(new PlatformCapabilities(false, false, false, false, false, false), spigot.capabilities());

        // FOLIA is reported although PAPER_LOADER hides RegionizedServer, so the kind here follows
        // the Folia brand.
        PlatformDescriptor folia = PlatformDetector.detect("1.21.8", "Folia", "1.21.8-5", 21, PAPER_LOADER);
        assertEquals(PlatformKind.FOLIA, folia.platform().kind());
        assertEquals(new PlatformCapabilities(true, true, true, true, true, true), folia.capabilities());
        // An empty version string is accepted, and the two-part release "26.1" still resolves.
        assertEquals(new MinecraftVersion("26.1", 775, 25),
                PlatformDetector.detect("26.1", "Paper", "", 25, PAPER_LOADER).platform().minecraftVersion());
    }

    @Test
    void forksAreJudgedByTheirClassesAndUnknownReleasesRefused() {
        // Purpur is not a brand with a fixed answer. It becomes PAPER when the Paper classes load,
        // and SPIGOT below with BARE_LOADER.
        assertEquals(PlatformKind.PAPER,
                PlatformDetector.detect("1.21.4", "Purpur", "", 21, PAPER_LOADER).platform().kind());
        assertEquals(PlatformKind.SPIGOT,
                PlatformDetector.detect("1.21.4", "Purpur", "", 21, BARE_LOADER).platform().kind());
        // Release 1.20.1 is refused outright, not mapped to a nearby release.
        assertThrows(UnsupportedRuntimeException.class,
                () -> PlatformDetector.detect("1.20.1", "Paper", "", 17, PAPER_LOADER));
        // A pre-release suffix makes the release unknown to MinecraftVersionDetector.
        assertThrows(UnsupportedRuntimeException.class, () -> MinecraftVersionDetector.detect("1.21.8-pre1"));
    }
}
