package beer.devs.nativepackets.core.platform;

import beer.devs.nativepackets.api.MinecraftVersion;
import beer.devs.nativepackets.api.ProtocolVersion;
import beer.devs.nativepackets.api.UnsupportedRuntimeException;

/**
 * Describes a Minecraft release string such as "1.21.8" with its protocol and the Java version
 * it needs.
 */
public final class MinecraftVersionDetector {
    private MinecraftVersionDetector() { }

    /**
     * Only the releases that EntityMetadataField has mappings for are known. The match is exact,
     * so "1.21.8" passes while "1.21.8 " and "1.20.1" do not.
     */
    public static MinecraftVersion detect(final String release) {
        final ProtocolVersion protocol = switch (release == null ? "" : release) {
            case "1.19.4" -> ProtocolVersion.MINECRAFT_1_19_4;
            case "1.20.2" -> ProtocolVersion.MINECRAFT_1_20_2;
            case "1.20.4" -> ProtocolVersion.MINECRAFT_1_20_4;
            case "1.20.6" -> ProtocolVersion.MINECRAFT_1_20_6;
            case "1.21" -> ProtocolVersion.MINECRAFT_1_21;
            case "1.21.1" -> ProtocolVersion.MINECRAFT_1_21_1;
            case "1.21.2" -> ProtocolVersion.MINECRAFT_1_21_2;
            case "1.21.3" -> ProtocolVersion.MINECRAFT_1_21_3;
            case "1.21.4" -> ProtocolVersion.MINECRAFT_1_21_4;
            case "1.21.5" -> ProtocolVersion.MINECRAFT_1_21_5;
            case "1.21.6" -> ProtocolVersion.MINECRAFT_1_21_6;
            case "1.21.7" -> ProtocolVersion.MINECRAFT_1_21_7;
            case "1.21.8" -> ProtocolVersion.MINECRAFT_1_21_8;
            case "1.21.9" -> ProtocolVersion.MINECRAFT_1_21_9;
            case "1.21.10" -> ProtocolVersion.MINECRAFT_1_21_10;
            case "1.21.11" -> ProtocolVersion.MINECRAFT_1_21_11;
            case "26.1" -> ProtocolVersion.MINECRAFT_26_1;
            case "26.1.1" -> ProtocolVersion.MINECRAFT_26_1_1;
            case "26.1.2" -> ProtocolVersion.MINECRAFT_26_1_2;
            case "26.2" -> ProtocolVersion.MINECRAFT_26_2;
            case "26.3" -> ProtocolVersion.MINECRAFT_26_3;
            default -> null;
        };
        // An unknown release is an unsupported runtime, which the plug-in answers with a clean
        // shutdown rather than a load failure.
        if (protocol == null) throw new UnsupportedRuntimeException("Unsupported Minecraft version: " + release);
        return new MinecraftVersion(release, protocol.number(), requiredJava(protocol));
    }

    /**
     * Java 17 before 1.20.5, Java 21 from 1.20.5 on, and Java 25 for the 26.x releases.
     */
    private static int requiredJava(final ProtocolVersion protocol) {
        if (protocol.isAtLeast(ProtocolVersion.MINECRAFT_26_1)) return 25;
        return protocol.isAtLeast(ProtocolVersion.MINECRAFT_1_20_5) ? 21 : 17;
    }
}
