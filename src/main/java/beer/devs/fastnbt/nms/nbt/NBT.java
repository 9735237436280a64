package beer.devs.fastnbt.nms.nbt;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

/**
 * The handlers for the running server, chosen once when this class loads. Each is the
 * {@code impl.<Handler>_v<key>} class for the server's version, loaded by name so that no other
 * version's class is ever linked. A handler the version has no class for is a stand-in that
 * throws UnsupportedOperationException, naming the handler and the version, when it is used.
 */
public final class NBT {

    /**
     * Keys are the Minecraft version with underscores ("1.21.8" gives 1_21_8), except for the
     * classes named after their CraftBukkit revision.
     */
    private static final Map<String, String> REVISION_KEYS = Map.of(
            "1.19", "1_19_R1", "1.19.1", "1_19_R1", "1.19.2", "1_19_R1",
            "1.19.4", "1_19_R3",
            "1.20.2", "1_20_R2");

    public static final ICraftItemStack<Object, Object, ItemStack> item;
    public static final ICompoundTag<Object, Object, Object> compound;
    public static final IListTag list;
    public static final INbtIo<Object> io;
    public static final IItemText text;

    static {
        final String key = versionKey(Bukkit.getBukkitVersion());
        item = load(ICraftItemStack.class, "CraftItemStack", key);
        compound = load(ICompoundTag.class, "CompoundTag", key);
        list = load(IListTag.class, "ListTag", key);
        io = load(INbtIo.class, "NbtIo", key);
        text = load(IItemText.class, "ItemText", key);
    }

    private NBT() {
    }

    public static boolean isInstanceOfCraftItemStack(ItemStack itemStack) {
        return item.isInstanceOfCraftItemStack(itemStack);
    }

    /** "1.21.8-R0.1-SNAPSHOT" gives 1_21_8; "1.20.2-R0.1-SNAPSHOT" gives 1_20_R2. */
    static String versionKey(String bukkitVersion) {
        final String minecraft = bukkitVersion.split("-", 2)[0];
        return REVISION_KEYS.getOrDefault(minecraft, minecraft.replace('.', '_'));
    }

    @SuppressWarnings("unchecked")
    static <T> T load(Class<? super T> type, String handler, String key) {
        final String name = NBT.class.getPackageName() + ".impl." + handler + "_v" + key;
        try {
            return (T) type.cast(Class.forName(name).getDeclaredConstructor().newInstance());
        } catch (ClassNotFoundException e) {
            return missing(type, "No " + handler + " implementation for server version " + key, null);
        } catch (ReflectiveOperationException | LinkageError e) {
            // A class that exists but cannot load here (it was built for another server) is
            // reported the same way, with the cause.
            return missing(type, "Cannot load " + name + " on server version " + key, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T missing(Class<? super T> type, String message, Throwable cause) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            throw new UnsupportedOperationException(message, cause);
        });
    }
}
