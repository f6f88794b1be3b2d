// Stand-in for the Bukkit API's Inventory: titled slots of items.
package org.bukkit.inventory;

public interface Inventory {

    String getTitle();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);
}
