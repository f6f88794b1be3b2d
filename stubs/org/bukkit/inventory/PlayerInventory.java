// Stand-in for the Bukkit API's PlayerInventory: a player's own inventory.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
