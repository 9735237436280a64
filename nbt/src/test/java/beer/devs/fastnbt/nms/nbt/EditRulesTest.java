/*
 * Checks how NItem edits behave on an item read from SNBT. Views read the item until the first
 * write makes a draft. The draft reaches the item only when edit returns or save is called. A
 * failing callback discards it and closes the editor, and views over shifted list entries are
 * refused.
 */
package beer.devs.fastnbt.nms.nbt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.atomic.AtomicReference;

import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules item edits rest on: copy on first write, commit, closing, and view binding. */
class EditRulesTest {

    @BeforeAll
    static void server() {
        StandInServer.start();
    }

    private static ItemStack item() {
        // Custom data with a nested compound, a list of compounds and a long list, so that both
        // compound and list views can be taken.
        return StandInServer.item("{id:\"minecraft:stone\",components:{\"minecraft:custom_data\":{a:{b:1},l:[{n:0},{n:1}],longs:[5L,6L]}}}");
    }

    @Test
    void viewsTakenBeforeTheFirstWriteFollowTheDraft() {
        final ItemStack item = item();
        new NItem(item).edit(editor -> {
            final NCompound a = editor.getCompound("a");
            final NList longs = editor.getList("longs", NBTType.Long);
            assertEquals(6L, longs.getLong(1));
            editor.setInt("x", 1);
            a.setInt("b", 2);
            longs.addLong(2, 7L);
            assertEquals(7L, longs.getLong(2));
            assertEquals("{a:{b:1},l:[{n:0},{n:1}],longs:[5L,6L]}", NBTJobsTest.customData(item), "the item waits for the commit");
        });
        assertEquals("{a:{b:2},l:[{n:0},{n:1}],longs:[5L,6L,7L],x:1}", NBTJobsTest.customData(item));
    }

    @Test
    void entriesShiftedUnderAListViewAreRefused() {
        new NItem(item()).edit(editor -> {
            final NList list = editor.getList("l", NBTType.Compound);
            final NCompound second = list.getCompound(1);
            list.addCompound(0);
            assertThrows(IllegalStateException.class, () -> second.getInt("n"));
            assertEquals(1, list.getCompound(2).getInt("n"));
            assertNull(list.getCompound(5));
        });
    }

    @Test
    void aFailedCallbackCommitsNothingAndClosesTheEditor() {
        final ItemStack item = item();
        final AtomicReference<NItemEditor> kept = new AtomicReference<>();
        assertThrows(IllegalArgumentException.class, () -> new NItem(item).edit(editor -> {
            kept.set(editor);
            editor.setInt("x", 1);
            throw new IllegalArgumentException("stop");
        }));
        assertEquals("{a:{b:1},l:[{n:0},{n:1}],longs:[5L,6L]}", NBTJobsTest.customData(item));
        assertThrows(IllegalStateException.class, () -> kept.get().getInt("x"));
        assertThrows(IllegalStateException.class, kept.get()::save, "edit owns commit and close");
    }

    @Test
    void savedEditorsAndNameChangesReachTheItem() {
        final ItemStack item = item();
        final NItemEditor editor = new NItem(item).editor();
        final NCompound a = editor.getCompound("a");
        a.setInt("b", 3);
        editor.setCustomNameJson("\"Name\"");
        assertNull(new NItem(item).getCustomNameJson(), "the name is set on the draft");
        editor.save();
        assertEquals(3, new NCompound(NBT.item.getCompound(item, "a")).getInt("b"));
        assertEquals("\"Name\"", new NItem(item).getCustomNameJson());
    }

    @Test
    void aPlainBukkitItemTakesTheCommitThroughItsMeta() {
        final ItemStack plain = NBT.item.compoundStrToBukkit("{id:\"minecraft:stone\",components:{\"minecraft:custom_data\":{a:1}}}");
        new NItem(plain).edit(editor -> editor.setInt("a", 2));
        assertEquals(2, NBT.item.getInt(NBT.item.convertToCraft(plain), "a"));
    }
}
