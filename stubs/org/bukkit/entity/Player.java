// Stand-in for the Bukkit API's Player: the members that the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public interface Player extends HumanEntity {

    Server getServer();

    World getWorld();

    Location getLocation();

    PlayerInventory getInventory();

    // The player's own crafting view when no other inventory is open
    InventoryView getOpenInventory();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    void playSound(Location location, Sound sound, float volume, float pitch);

    void sendMessage(String message);

    void sendPluginMessage(Plugin source, String channel, byte[] message);
}
