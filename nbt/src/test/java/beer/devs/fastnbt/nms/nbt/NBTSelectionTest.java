/*
 * Checks how NBT chooses version-specific handlers. It covers the key built from a server version
 * string and the _v1_21_8 classes picked for the version StandInServer reports. It also covers
 * loading another version's class by name, and a version without a class failing only once a
 * method runs.
 */
package beer.devs.fastnbt.nms.nbt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beer.devs.fastnbt.nms.nbt.impl.CompoundTag_v1_21_10;
import beer.devs.fastnbt.nms.nbt.impl.CompoundTag_v1_21_8;
import beer.devs.fastnbt.nms.nbt.impl.CraftItemStack_v1_21_8;
import beer.devs.fastnbt.nms.nbt.impl.ItemText_v1_21_8;
import beer.devs.fastnbt.nms.nbt.impl.ListTag_v1_21_8;
import beer.devs.fastnbt.nms.nbt.impl.NbtIo_v1_21_8;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NBTSelectionTest {

    @BeforeAll
    static void server() {
        StandInServer.start();
    }

    @Test
    void versionKeysNameTheMinecraftVersionOrTheRevisionClasses() {
        // 1.21.10 keeps its full version in the key, while 1.19.2 maps to its revision key
        // 1_19_R1.
        assertEquals("1_21_10", NBT.versionKey("1.21.10-R0.1-SNAPSHOT"));
        assertEquals("1_19_R1", NBT.versionKey("1.19.2-R0.1-SNAPSHOT"));
    }

    @Test
    void theRunningServerGetsEveryHandlerOfItsVersion() {
        // StandInServer answers getBukkitVersion with 1.21.8, so each static handler is a _v1_21_8
        // class.
        assertInstanceOf(CraftItemStack_v1_21_8.class, NBT.item);
        assertInstanceOf(CompoundTag_v1_21_8.class, NBT.compound);
        assertInstanceOf(ListTag_v1_21_8.class, NBT.list);
        assertInstanceOf(NbtIo_v1_21_8.class, NBT.io);
        assertInstanceOf(ItemText_v1_21_8.class, NBT.text);
        // Another version's class is found by the same name.
        assertInstanceOf(CompoundTag_v1_21_10.class, NBT.load(ICompoundTag.class, "CompoundTag", "1_21_10"));
    }

    @Test
    void aHandlerTheVersionLacksFailsOnlyWhenUsed() {
        // Loading succeeds for 1_21_9. read then throws UnsupportedOperationException, with a
        // message that names both NbtIo and 1_21_9.
        final INbtIo<Object> io = NBT.load(INbtIo.class, "NbtIo", "1_21_9");
        final UnsupportedOperationException error = assertThrows(UnsupportedOperationException.class, () -> io.read(null));
        assertTrue(error.getMessage().contains("NbtIo") && error.getMessage().contains("1_21_9"), error.getMessage());
    }
}
