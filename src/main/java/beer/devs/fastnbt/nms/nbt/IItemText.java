package beer.devs.fastnbt.nms.nbt;

import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * An item's custom name, item name and lore as JSON text, for one server version. Null means the
 * item has none, and setting null removes it. A stack that is not a CraftItemStack is changed
 * through its item meta.
 */
public interface IItemText {

    String getCustomNameJson(ItemStack itemStack);

    void setCustomNameJson(ItemStack itemStack, String json);

    String getItemNameJson(ItemStack itemStack);

    void setItemNameJson(ItemStack itemStack, String json);

    List<String> getLoreJson(ItemStack itemStack);

    void setLoreJson(ItemStack itemStack, List<String> lore);
}
