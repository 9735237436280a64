package beer.devs.nativepackets.api;

/** Lookup of Minecraft, CraftBukkit and Netty classes by name. */
@UnsafeThreadAccess
public interface UnsafePlatformAccess {
    /** Looks up a Minecraft server class by name. */
    Class<?> findNmsClass(String name);

    /** Looks up a CraftBukkit class by name. */
    Class<?> findCraftBukkitClass(String name);

    /** Looks up a Netty class by name. */
    Class<?> findNettyClass(String name);
}
