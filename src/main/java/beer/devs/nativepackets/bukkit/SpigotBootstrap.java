/*
 * Keeps an enabled flag and writes a log line on each state change. On enable it logs the platform
 * kind, Minecraft version and Java version. The plugin enables it near the end of startup and
 * disables it during shutdown.
 */
package beer.devs.nativepackets.bukkit;

import beer.devs.nativepackets.api.NativePacketsBootstrap;
import beer.devs.nativepackets.api.PlatformDescriptor;

import java.util.Objects;
import java.util.logging.Logger;

final class SpigotBootstrap implements NativePacketsBootstrap {
    private final Logger logger;
    private final PlatformDescriptor platform;
    private boolean enabled;

    SpigotBootstrap(final Logger logger, final PlatformDescriptor platform) {
        // Rejects a null logger or platform at construction.
        this.logger = Objects.requireNonNull(logger, "logger");
        this.platform = Objects.requireNonNull(platform, "platform");
    }

    @Override
    public void enable() {
        enabled = true;
        logger.info("NativePackets bootstrap enabled for " + platform.platform().kind()
            + " " + platform.platform().minecraftVersion().value()
            + " on Java " + platform.javaVersion());
    }

    @Override
    public void disable() {
        enabled = false;
        logger.info("NativePackets bootstrap disabled");
    }

    boolean isEnabled() {
        return enabled;
    }

    PlatformDescriptor platform() {
        return platform;
    }
}
