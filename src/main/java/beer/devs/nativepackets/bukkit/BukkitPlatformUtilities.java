/*
 * Implements PlatformUtilities by forwarding each of its twelve accessors unchanged to
 * nativeUtilities, so callers receive exactly the access objects the native implementation
 * returns. The entity lookup is a second record component, reachable only through the generated
 * entityLookup() accessor and not through the interface. Neither component is checked at
 * construction, so a null nativeUtilities surfaces as a NullPointerException on the first
 * forwarded call. Record equality and hashing cover both components.
 */
package beer.devs.nativepackets.bukkit;

import beer.devs.nativepackets.api.BlockStateAccess;
import beer.devs.nativepackets.api.ConnectionAccess;
import beer.devs.nativepackets.api.EntityAccess;
import beer.devs.nativepackets.api.EntityLookupAccess;
import beer.devs.nativepackets.api.ItemAccess;
import beer.devs.nativepackets.api.NbtAccess;
import beer.devs.nativepackets.api.ParticleAccess;
import beer.devs.nativepackets.api.PlatformUtilities;
import beer.devs.nativepackets.api.PlayerAccess;
import beer.devs.nativepackets.api.RegistryAccess;
import beer.devs.nativepackets.api.SchedulerAccess;
import beer.devs.nativepackets.api.ServerAccess;
import beer.devs.nativepackets.api.UnsafePlatformAccess;
import beer.devs.nativepackets.api.WorldAccess;

/**
 * Bukkit PlatformUtilities implementation.
 * <p>
 * Delegates all methods to the native platform implementation
 * and carries an additional entity lookup.
 * </p>
 */
record BukkitPlatformUtilities(
		PlatformUtilities nativeUtilities,
		EntityLookupAccess entityLookup
) implements PlatformUtilities {

	@Override
	public ServerAccess server() {
		return nativeUtilities.server();
	}

	@Override
	public ConnectionAccess connections() {
		return nativeUtilities.connections();
	}

	@Override
	public PlayerAccess players() {
		return nativeUtilities.players();
	}

	@Override
	public EntityAccess entities() {
		return nativeUtilities.entities();
	}

	@Override
	public WorldAccess worlds() {
		return nativeUtilities.worlds();
	}

	@Override
	public BlockStateAccess blockStates() {
		return nativeUtilities.blockStates();
	}

	@Override
	public RegistryAccess registries() {
		return nativeUtilities.registries();
	}

	@Override
	public ItemAccess items() {
		return nativeUtilities.items();
	}

	@Override
	public NbtAccess nbt() {
		return nativeUtilities.nbt();
	}

	@Override
	public ParticleAccess particles() {
		return nativeUtilities.particles();
	}

	@Override
	public SchedulerAccess scheduler() {
		return nativeUtilities.scheduler();
	}

	/**
	 * Forwarded like the others, with no extra restriction added at this layer.
	 */
	@Override
	public UnsafePlatformAccess unsafe() {
		return nativeUtilities.unsafe();
	}
}
