// Stand-in for a CraftBukkit server of a version that the plug-in has no NMS code for; each
// supported version's CraftServer extends it. It keeps its worlds by name, makes its players,
// and holds the plugin manager and the scheduler.
package org.bukkit.craftbukkit;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventory;
import org.bukkit.craftbukkit.scheduler.CraftScheduler;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.SimplePluginManager;

public class CraftServer implements Server {

    private final Map<String, World> worlds = new HashMap<>();
    private final SimplePluginManager pluginManager = new SimplePluginManager(this);
    private final CraftScheduler scheduler = new CraftScheduler();

    public CraftServer() {
        Bukkit.setServer(this);
    }

    public World createWorld(String name) {
        World world = newWorld();
        worlds.put(name, world);
        return world;
    }

    protected World newWorld() {
        return new CraftWorld();
    }

    // A player who has logged in with this profile (its skin among its properties) and stands at the location
    public CraftPlayer newPlayer(GameProfile profile, Location location) {
        return new CraftPlayer(this, location);
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new CraftInventory(size, title);
    }
}
