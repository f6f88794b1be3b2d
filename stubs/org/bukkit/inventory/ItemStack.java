// Stand-in for the Bukkit API's ItemStack: keeps its type, amount, durability and meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.craftbukkit.inventory.CraftMetaItem;
import org.bukkit.craftbukkit.inventory.CraftMetaSkull;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private int amount = 1;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    // The stack's meta, or a new one of the kind that its type takes
    public ItemMeta getItemMeta() {
        if (meta != null) return meta;
        return type == Material.SKULL_ITEM ? new CraftMetaSkull() : new CraftMetaItem();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }
}
