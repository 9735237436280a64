/*
 * Converts particles between Bukkit and native forms, and is annotated for the Bukkit main thread.
 */
package beer.devs.nativepackets.api;

@BukkitMainThread
public interface ParticleAccess {
    NativeParticle nativeParticle(Object bukkitParticle, Object bukkitData);

    Object bukkitParticle(Object nativeParticle);
}
