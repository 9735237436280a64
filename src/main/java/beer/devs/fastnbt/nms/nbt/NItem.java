package beer.devs.fastnbt.nms.nbt;

import java.util.List;
import java.util.function.Consumer;

import org.bukkit.inventory.ItemStack;

/**
 * A Bukkit item with its JSON name, item name and lore, and the entry to editing its NBT. Edits go
 * through NItemEditor: reads use the item as it is, the first write copies it, and only a commit
 * writes the copy back.
 */
public final class NItem {
    private final ItemStack item;

    public NItem(ItemStack item) {
        this.item = item;
    }

    public ItemStack getItem() {
        return this.item;
    }

    public String getCustomNameJson() { return NBT.text.getCustomNameJson(this.item); }
    public void setCustomNameJson(String json) { NBT.text.setCustomNameJson(this.item, json); }
    public String getItemNameJson() { return NBT.text.getItemNameJson(this.item); }
    public void setItemNameJson(String json) { NBT.text.setItemNameJson(this.item, json); }
    public List<String> getLoreJson() { return NBT.text.getLoreJson(this.item); }
    public void setLoreJson(List<String> lore) { NBT.text.setLoreJson(this.item, lore); }

    /**
     * Runs the callback on an editor of this item, commits what it changed and closes the editor,
     * also when the callback throws (then nothing is committed). The editor and every view taken
     * from it throw once this returns.
     */
    public void edit(Consumer<NItemEditor> callback) {
        final EditScope scope = new EditScope(this.item);
        try {
            callback.accept(new NItemEditor(scope));
            scope.commit();
        } finally {
            scope.close();
        }
    }

    /** An editor the caller owns: save() commits and closes, close() drops the changes. */
    public NItemEditor editor() {
        return new NItemEditor(new EditScope(this.item), false);
    }

    /** The whole item in the running server's compound form. */
    public static Object bukkitItemToNmsCompound(ItemStack item) {
        return NBT.item.itemStackToCompound(item);
    }
}
