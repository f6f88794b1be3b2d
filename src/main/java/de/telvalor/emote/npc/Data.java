/*
 * Reads the plug-in's config.yml through Main.PLUGIN, so Main.onEnable must have run before any
 * getter is called. Each getter looks up its key again on every call instead of caching it. Text
 * settings pass through replace before they are returned. A missing text key gives null, which
 * replace throws on.
 */
package de.telvalor.emote.npc;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;

public class Data {

    private static FileConfiguration config() {
        return Main.PLUGIN.getConfig();
    }

    public static String getName() {
        return replace(config().getString("name"));
    }

    public static boolean getLongName() {
        return config().getBoolean("longname");
    }

    public static boolean getLookClose() {
        return config().getBoolean("lookclose");
    }

    public static boolean getSneaking() {
        return config().getBoolean("sneaking");
    }

    public static String getInventory() {
        return replace(config().getString("inventory"));
    }

    // Holds %page%
    public static String getPage() {
        return replace(config().getString("page"));
    }

    public static String getNextPage() {
        return replace(config().getString("nextpage"));
    }

    public static String getLastPage() {
        return replace(config().getString("lastpage"));
    }

    public static String getStopEmote() {
        return replace(config().getString("stopemote"));
    }

    // Holds %emote%
    public static String getPlayEmote() {
        return replace(config().getString("playemote"));
    }

    public static String getNeedLaby() {
        return replace(config().getString("needlaby"));
    }

    // The NPC's spot, as a new Location at each call
    public static Location location() {
        // A world name that no loaded world has gives a Location whose world is null. Yaw and
        // pitch are narrowed from double to float.
        return new Location(Bukkit.getWorld(config().getString("world")), config().getDouble("x"),
                config().getDouble("y"), config().getDouble("z"), (float) config().getDouble("yaw"),
                (float) config().getDouble("pitch"));
    }

    // Turns &-colour codes into the server's
    public static String replace(String text) {
        // Only & followed by a valid colour or format code is changed, so "&aHi" becomes "§aHi"
        // while "&zHi" stays as it is.
        return ChatColor.translateAlternateColorCodes('&', text);
    }

}
