// Stand-in for the Bukkit API's InventoryHolder: who owns an inventory (none for the emote menu).
package org.bukkit.inventory;

public interface InventoryHolder {
}
