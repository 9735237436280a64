package beer.devs.fastnbt.nms.nbt;

import java.lang.reflect.Proxy;

import net.minecraft.server.MinecraftServer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;

/** Makes the stand-in server report 1.21.8 before NBT loads, and builds test items through NBT. */
final class StandInServer {

    private StandInServer() {
    }

    static void start() {
        if (Bukkit.getServer() == null) {
            // Only getBukkitVersion is answered, so this does not depend on the rest of Server.
            Bukkit.setServer((Server) Proxy.newProxyInstance(Server.class.getClassLoader(), new Class<?>[]{Server.class},
                    (proxy, method, args) -> method.getName().equals("getBukkitVersion") ? "1.21.8-R0.1-SNAPSHOT" : null));
        }
        if (MinecraftServer.getServer() == null) new MinecraftServer();
    }

    /** A CraftItemStack read from item SNBT. */
    static ItemStack item(String snbt) {
        return NBT.item.convertToCraft(NBT.item.compoundStrToBukkit(snbt));
    }
}
