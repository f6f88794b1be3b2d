// Stand-in for a CraftBukkit player of a version that the plug-in has no NMS code for: it stands
// somewhere, and keeps all it is sent (chat lines, sounds, plug-in messages) and its open inventory,
// its own crafting view when no other is open.
package org.bukkit.craftbukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public class CraftPlayer implements Player {

    public final List<String> messages = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<byte[]> pluginMessages = new ArrayList<>();
    private final CraftServer server;
    private final PlayerInventory inventory = new CraftPlayerInventory();
    private Location location;
    private final InventoryView crafting = new InventoryView(new CraftInventory(5, "container.crafting"));
    private InventoryView openInventory = crafting;

    public CraftPlayer(CraftServer server, Location location) {
        this.server = server;
        this.location = location;
    }

    @Override
    public CraftServer getServer() {
        return server;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    // A copy, as a player's location is
    @Override
    public Location getLocation() {
        return location.clone();
    }

    /**
     * Just moves the player, with no teleport event or result, unlike Bukkit.
     */
    public void teleport(Location location) {
        this.location = location;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openInventory;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory);
        return openInventory;
    }

    @Override
    public void closeInventory() {
        openInventory = crafting;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Keeps only the sound, dropping location, volume and pitch, which Bukkit sends to the
        // client.
        sounds.add(sound);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        // Channel and source are ignored, though Bukkit rejects channels not registered for the
        // plug-in.
        pluginMessages.add(message);
    }

    private static class CraftPlayerInventory extends CraftInventory implements PlayerInventory {

        CraftPlayerInventory() {
            super(36, "container.inventory");
        }
    }
}
