/*
 * Covers NCompound and NList wrapped around fresh tags. The tests check live nested views, copying
 * on set and merge, typed list lookups, UUIDs as four-int arrays, and list insertion and removal
 * by index. Wrong types, missing keys and out-of-range indexes read as null, or as zero for
 * numbers.
 */
package beer.devs.fastnbt.nms.nbt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** NCompound and NList over plain tags; no item or registry is involved. */
class NCompoundListTest {

    @BeforeAll
    static void server() {
        StandInServer.start();
    }

    private static NCompound compound() {
        return new NCompound(NBT.compound.newInstance());
    }

    @Test
    void compoundValuesAndNestedCompoundsAreLive() {
        // Setters chain. setLongList is stored as a long array, so it reads back through
        // getLongArray and prints as [L;1L,2L].
        final NCompound root = compound().setInt("i", 3).setString("s", "x").setBoolean("b", true).setLongList("l", List.of(1L, 2L));
        root.getOrAddCompound("nested").setByte("k", (byte) 7);
        assertEquals(7, root.getCompound("nested").getByte("k"));
        assertEquals(Set.of("i", "s", "b", "l", "nested"), root.getKeys());
        assertArrayEquals(new long[]{1, 2}, root.getLongArray("l"));
        assertEquals(3L, root.getLong("i"), "numbers read as any number type");
        // A key of another type, here the string s, reads as null from getCompound, just as a
        // missing key does.
        assertNull(root.getCompound("s"));
        assertNull(root.getString("missing"));
        // remove returns the compound, and the removed int then reads as 0. The expected string
        // lists the remaining keys in the order they were set.
        assertEquals(0, root.remove("i").getInt("i"));
        assertEquals("{s:\"x\",b:1b,l:[L;1L,2L],nested:{k:7b}}", root.toString());
    }

    @Test
    void storedCompoundsAndListsAreCopies() {
        final NCompound source = compound().setInt("a", 1);
        final NCompound root = compound();
        final NCompound stored = root.setCompound("c", source);
        source.setInt("a", 2);
        assertEquals(1, stored.getInt("a"));
        final NList list = new NList(NBT.list.newNmsInstance());
        list.addInt(0, 5);
        root.setList("list", list);
        list.addInt(1, 6);
        assertEquals(1, root.getList("list", NBTType.Int).size());
        // Merging copies too, and merges nested compounds key by key.
        final NCompound other = compound();
        other.getOrAddCompound("c").setInt("b", 3);
        // root's c keeps a:1 and gains b:3, and other's later b:4 stays in other.
        root.merge(other);
        other.getCompound("c").setInt("b", 4);
        assertEquals(1, root.getCompound("c").getInt("a"));
        assertEquals(3, root.getCompound("c").getInt("b"));
    }

    @Test
    void listLookupsCheckTheElementType() {
        final NCompound root = compound();
        root.getOrAddList("l", NBTType.String);
        assertEquals(0, root.getList("l", NBTType.Compound).size(), "an empty list matches any type");
        root.getList("l", NBTType.String).addString(0, "a");
        assertNull(root.getList("l", NBTType.Int));
        assertNull(root.getList("missing", NBTType.Int));
    }

    @Test
    void uuidsAreIntArraysOfFour() {
        final UUID id = UUID.randomUUID();
        final NCompound root = compound().setUUID("id", id).setString("text", id.toString()).setIntArray("short", new int[]{1, 2});
        assertEquals(id, root.getUUID("id"));
        assertEquals(4, root.getIntArray("id").length);
        assertTrue(root.hasUUID("id"));
        assertFalse(root.hasUUID("text"));
        assertNull(root.getUUID("short"));
    }

    @Test
    void listEntriesAreTypedInsertedAndRemovedByIndex() {
        final NList list = new NList(NBT.list.newNmsInstance());
        list.addInt(0, 1);
        list.addLong(0, 2L);
        list.addString(2, "s");
        list.addIntArray(3, new int[]{9});
        list.addList(4, List.of(1, "x"));
        assertEquals(2L, list.getLong(0));
        assertEquals(1, list.getInt(1));
        assertEquals((short) 1, list.getByte(1), "bytes are returned as short");
        assertEquals("s", list.getString(2));
        assertArrayEquals(new int[]{9}, list.getIntArray(3));
        assertEquals("[2L,1,\"s\",[I;9],[1,\"x\"]]", list.toString());
        assertNull(list.getString(0), "another type reads as null");
        assertNull(list.getCompound(9), "out of range reads as null");
        final NCompound added = list.getOrAddCompound(1);
        added.setInt("a", 1);
        assertEquals(1, list.getCompound(1).getInt("a"), "inserted at the index, not over it");
        assertEquals(1, list.getInt(2));
        list.remove(1);
        assertEquals(5, list.size());
    }
}
