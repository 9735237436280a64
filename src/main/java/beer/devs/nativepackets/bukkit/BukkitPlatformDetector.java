/*
 * Builds a PlatformDescriptor for the running Bukkit server by extracting the Minecraft version
 * from the Bukkit version string. That version is then passed to the core PlatformDetector with
 * the server name, the server version, the Java feature release and the server class's class
 * loader.
 */
package beer.devs.nativepackets.bukkit;

import beer.devs.nativepackets.api.PlatformDescriptor;
import beer.devs.nativepackets.api.UnsupportedRuntimeException;
import beer.devs.nativepackets.core.platform.PlatformDetector;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/**
 * Bukkit runtime detection helper.
 */
public final class BukkitPlatformDetector {
	private BukkitPlatformDetector() {}

	public static PlatformDescriptor detect(Plugin plugin) {
		Server server = plugin.getServer();
		// Arguments are evaluated left to right, so an unrecognised version string throws from
		// minecraftVersion before PlatformDetector is reached; feature() is the major Java
		// release, e.g. 21.
		return PlatformDetector.detect(
				minecraftVersion(server),
				server.getName(),
				server.getVersion(),
				Runtime.version().feature(),
				server.getClass().getClassLoader()
		);
	}

	/**
	 * Accepts the text before "-R" ("1.20.4-R0.1-SNAPSHOT" gives "1.20.4") or a
	 * "<mc>.build.<digits>-<channel>" prefix ("1.21.build.12-beta" gives "1.21"); a null string
	 * falls through to the exception.
	 */
	static String minecraftVersion(Server server) {
		String bukkitVersion = server.getBukkitVersion();
		int rIndex = bukkitVersion == null ? -1 : bukkitVersion.indexOf("-R");
		if (rIndex > 0) return bukkitVersion.substring(0, rIndex);

		// Versions like "<mc>.build.<number>-<channel>"
		int buildIndex = bukkitVersion == null ? -1 : bukkitVersion.indexOf(".build.");
		if (buildIndex > 0) {
			// 7 is the length of ".build.", so suffix starts at the build number.
			String suffix = bukkitVersion.substring(buildIndex + 7);
			int dash = suffix.indexOf('-');
			// dash > 0 keeps the build number non-empty, and the channel must match exactly.
			if (dash > 0 && suffix.substring(0, dash).chars().allMatch(Character::isDigit)
					&& (suffix.substring(dash + 1).equals("stable")
					|| suffix.substring(dash + 1).equals("alpha")
					|| suffix.substring(dash + 1).equals("beta")
					|| suffix.substring(dash + 1).equals("experimental"))) {
				return bukkitVersion.substring(0, buildIndex);
			}
		}
		throw new UnsupportedRuntimeException("Unsupported Bukkit version format: " + bukkitVersion);
	}
}
