/*
 * Builds the ClientProtocolLookup for BukkitFastPacketSender from ViaVersion. With API major
 * version 5, it answers per-player protocol versions by Player or UUID and includes ViaVersion's
 * encoder name; otherwise both lookups return 0 and the encoder name is null.
 */
package beer.devs.nativepackets.bukkit;

import com.viaversion.viaversion.api.Via;
import com.viaversion.viaversion.api.ViaAPI;

import java.util.UUID;
import java.util.function.ToIntFunction;

import org.bukkit.entity.Player;

final class BukkitViaProtocolLookup {
	private BukkitViaProtocolLookup() {}

	static BukkitFastPacketSender.ClientProtocolLookup create() {
		ViaAPI<?> api = Via.getAPI();
		// Only ViaVersion 5 is supported; otherwise fall back to a lookup that reports no version
		if (api == null || api.majorVersion() != 5) {
			return new BukkitFastPacketSender.ClientProtocolLookup(player -> 0, ignored -> 0, null, true);
		}

		String encoderName = Via.getManager().getInjector().getEncoderName();
		// Arguments must be Bukkit Player instances, otherwise the cast throws ClassCastException.
		ToIntFunction<Object> clientProtocol = player -> api.getPlayerVersion(((Player) player).getUniqueId());
		ToIntFunction<UUID> clientProtocolByUuid = api::getPlayerVersion;
		return new BukkitFastPacketSender.ClientProtocolLookup(clientProtocol, clientProtocolByUuid, encoderName, true);
	}
}
