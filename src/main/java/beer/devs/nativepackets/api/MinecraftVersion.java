/*
 * Pairs a version string with its protocol number and required Java version; protocol() resolves
 * the number through ProtocolVersion.of.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.NotNull;

public record MinecraftVersion(@NotNull String value, int protocolVersion, int requiredJavaVersion) {

    public @NotNull ProtocolVersion protocol() {
        return ProtocolVersion.of(this.protocolVersion);
    }
}
