/*
 * Exercises item NBT access on items built through StandInServer. It covers edits through views,
 * direct tag reads and writes, UUIDs, names and lore, SNBT round trips, and saving and reading a
 * compound file. customData renders an item's custom-data compound as SNBT and is shared with
 * EditRulesTest.
 */
package beer.devs.fastnbt.nms.nbt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_21_R5.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** N1-N4 on the stand-in's 1.21.8 items, one test each. */
class NBTJobsTest {

    @BeforeAll
    static void server() {
        StandInServer.start();
    }

    /**
     * With false, editTag hands back the item's present tag, as n1 shows through assertSame and
     * through a direct write the editor then sees.
     */
    static String customData(ItemStack item) {
        return NBT.compound.toString(NBT.item.editTag(item, false));
    }

    @Test
    void n1EditItemNbtThroughViews() {
        final ItemStack item = StandInServer.item("{id:\"minecraft:stone\",components:{\"minecraft:custom_data\":{a:{b:1},l:[1,2]}}}");
        new NItem(item).edit(editor -> {
            editor.getCompound("a").setInt("b", 2);
            editor.getList("l", NBTType.Int).addInt(2, 3);
        });
        assertEquals("{a:{b:2},l:[1,2,3]}", customData(item));

        // Reads see the item itself, not a copy, until something is written.
        final Object tag = NBT.item.editTag(item, false);
        new NItem(item).edit(editor -> {
            assertEquals(2, editor.getCompound("a").getInt("b"));
            // A write straight into the item's tag is seen by the editor, which proves nothing has
            // been copied yet.
            NBT.compound.setInt(NBT.compound.getCompound(tag, "a"), "b", 5);
            assertEquals(5, editor.getCompound("a").getInt("b"));
        });
        // A read-only edit commits nothing, so the item keeps the very same tag instance.
        assertSame(tag, NBT.item.editTag(item, false));

        // An editor closed without save discards x:1. The item still shows the b:5 written
        // directly above, and the closed editor throws on reads.
        final NItemEditor editor = new NItem(item).editor();
        editor.setInt("x", 1);
        assertEquals(1, editor.getInt("x"));
        editor.close();
        assertEquals("{a:{b:5},l:[1,2,3]}", customData(item));
        assertThrows(IllegalStateException.class, () -> editor.getInt("x"));

        // Replacing compound a detaches the view taken of the old one, so reading through that
        // view throws.
        new NItem(item).edit(root -> {
            final NCompound view = root.getCompound("a");
            root.setCompound("a", new NCompound(NBT.compound.newInstance()));
            assertThrows(IllegalStateException.class, () -> view.getInt("b"));
        });
    }

    @Test
    void n2TagsUuidNameAndLoreOnABukkitItem() {
        final ItemStack item = StandInServer.item("{id:\"minecraft:diamond_sword\"}");
        final UUID id = UUID.randomUUID();
        NBT.item.setString(item, "owner", "alex");
        NBT.item.setUUID(item, "id", id);
        NBT.item.modifyCustomData(item, data -> data.getOrAddCompound("stats").setInt("kills", 3));
        assertEquals("alex", NBT.item.getString(item, "owner"));
        assertEquals(id, NBT.item.getUUID(item, "id"));
        assertTrue(NBT.item.hasUUID(item, "id"));
        assertEquals(3, new NCompound(NBT.item.getCompound(item, "stats")).getInt("kills"));

        // A copy shares the item's components until either of them is changed through NBT.
        final ItemStack copy = CraftItemStack.asCraftMirror(CraftItemStack.asNMSCopy(item));
        new NCompound(NBT.item.getOrAddCompound(copy, "stats")).setInt("kills", 4);
        NBT.compound.setInt(NBT.item.editTag(item, true), "level", 2);
        assertEquals(3, new NCompound(NBT.item.getCompound(item, "stats")).getInt("kills"));
        assertEquals(0, NBT.item.getInt(copy, "level"));

        // The mirror of an empty stack has no server stack: it reads as empty and takes no data.
        final ItemStack air = CraftItemStack.asCraftMirror(null);
        assertTrue(NBT.item.isEmpty(air));
        assertNull(NBT.item.getString(air, "owner"));
        assertThrows(IllegalStateException.class, () -> NBT.item.setInt(air, "n", 1));

        // Name and lore are stored and read back as the same JSON strings, so plain-string JSON
        // such as "two" survives unchanged.
        new NItem(item).setCustomNameJson("{\"text\":\"Blade\"}");
        new NItem(item).setLoreJson(List.of("{\"text\":\"one\"}", "\"two\""));
        assertEquals("{\"text\":\"Blade\"}", new NItem(item).getCustomNameJson());
        assertEquals(List.of("{\"text\":\"one\"}", "\"two\""), new NItem(item).getLoreJson());

        // A plain Bukkit stack is changed through its item meta.
        final ItemStack plain = NBT.item.compoundStrToBukkit("{id:\"minecraft:stone\",count:2}");
        NBT.item.modifyCustomData(plain, data -> data.setInt("n", 7));
        new NItem(plain).setItemNameJson("\"Rock\"");
        assertEquals(7, NBT.item.getInt(NBT.item.convertToCraft(plain), "n"));
        assertEquals("\"Rock\"", new NItem(plain).getItemNameJson());
    }

    @Test
    void n3ItemToSnbtAndBack() {
        final ItemStack item = StandInServer.item("{id:\"minecraft:stone\",count:3,components:{\"minecraft:custom_data\":"
                + "{a:[I;1,2],b:\"x\",c:1.5d},\"minecraft:lore\":[\"\\\"l\\\"\"]}}");
        final String snbt = NBT.item.toString(item);
        final ItemStack back = NBT.item.compoundStrToBukkit(snbt);
        assertEquals(NBT.item.itemStackToCompound(item), NBT.item.itemStackToCompound(back));
        assertEquals(snbt, new NCompound(NItem.bukkitItemToNmsCompound(back)).toString());
        assertEquals(snbt, NBT.item.toString(new NCompound(NBT.item.itemStackToCompound(item)).toBukkitItem()));
        // isValid accepts item-argument syntax with bracketed components and rejects an unknown
        // component name.
        assertTrue(NBT.compound.isValid("minecraft:stone[custom_data={a:1b},lore=[\"x\"]]"));
        assertFalse(NBT.compound.isValid("minecraft:stone[no_such_component=1]"));
        // Broken SNBT, here an unclosed brace, and an unknown item id both give null rather than
        // an exception.
        assertNull(NBT.item.compoundStrToBukkit("{id:\"minecraft:stone\""));
        assertNull(NBT.item.compoundStrToBukkit("{id:\"Not An Item\"}"));
    }

    @Test
    void n4SaveThenReadACompoundFile(@TempDir Path dir) throws IOException {
        final NCompound data = new NCompound(NBT.compound.newInstance()).setString("s", "v").setDouble("d", 1.5)
                .setLongArray("l", new long[]{1, 2}).setByte("b", (byte) -1);
        final NList list = data.getOrAddList("list", NBTType.Compound);
        list.addCompound(0).setShort("i", (short) 1);
        list.addString(1, "lists may mix types");
        final File file = dir.resolve("data.dat").toFile();
        NBT.io.save(data.getInternal(), new FileOutputStream(file));
        assertEquals(data.getInternal(), NBT.io.read(new FileInputStream(file)));
    }
}
