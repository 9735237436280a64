package beer.devs.fastnbt.nms.nbt.impl;

import beer.devs.fastnbt.nms.nbt.IItemText;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;

import org.bukkit.craftbukkit.v1_21_R5.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

/**
 * A NMS implementation of a {@link IItemText} for 1.21.8, over the item's name, item name and lore
 * components. Only the named component changes, so the item's custom data tag stays the same
 * object and open edit views stay valid.
 */
public class ItemText_v1_21_8 implements IItemText {

    @Override
    public String getCustomNameJson(ItemStack itemStack) {
        return read(itemStack, DataComponents.CUSTOM_NAME);
    }

    @Override
    public void setCustomNameJson(ItemStack itemStack, String json) {
        write(itemStack, DataComponents.CUSTOM_NAME, json);
    }

    @Override
    public String getItemNameJson(ItemStack itemStack) {
        return read(itemStack, DataComponents.ITEM_NAME);
    }

    @Override
    public void setItemNameJson(ItemStack itemStack, String json) {
        write(itemStack, DataComponents.ITEM_NAME, json);
    }

    @Override
    public List<String> getLoreJson(ItemStack itemStack) {
        return read(itemStack, DataComponents.LORE);
    }

    @Override
    public void setLoreJson(ItemStack itemStack, List<String> lore) {
        write(itemStack, DataComponents.LORE, lore == null ? null : List.copyOf(lore));
    }

    private static <T> T read(ItemStack itemStack, DataComponentType<T> type) {
        return itemStack instanceof CraftItemStack craft
                ? CraftItemStack_v1_21_8.getHandle(craft).a(type)
                : CraftItemStack.asNMSCopy(itemStack).a(type);
    }

    // A stack that is not a CraftItemStack is changed on a server copy and takes its meta back.
    private static <T> void write(ItemStack itemStack, DataComponentType<T> type, T value) {
        if (itemStack instanceof CraftItemStack craft) {
            CraftItemStack_v1_21_8.getHandle(craft).b(type, value);
            return;
        }
        final net.minecraft.world.item.ItemStack copy = CraftItemStack.asNMSCopy(itemStack);
        copy.b(type, value);
        itemStack.setItemMeta(CraftItemStack.asCraftMirror(copy).getItemMeta());
    }
}
