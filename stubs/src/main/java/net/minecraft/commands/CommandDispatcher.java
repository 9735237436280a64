// Stand-in for Minecraft's Commands class (Spigot name CommandDispatcher), only for the command
// build context item parsing needs.
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;

public final class CommandDispatcher {

    private CommandDispatcher() {
    }

    /** The stand-in's build context is the registry access itself. */
    public static HolderLookup.a a(HolderLookup.a registries) {
        return registries;
    }
}
