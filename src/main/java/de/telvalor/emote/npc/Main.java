/*
 * Starts the plug-in. onEnable stores the instance in PLUGIN, creates the shared NPCs map and
 * LABYMOD list, and copies the default config. It then works out the server version from
 * CraftBukkit's package name and registers the six listeners. getNPC uses that version to choose
 * the NPC class, and falls back to NPC_disable when the version is unknown or unsupported. The
 * static fields are filled only in onEnable, so Data and every user of NPCs or LABYMOD depend on
 * it having run.
 */
package de.telvalor.emote.npc;

import de.telvalor.emote.npc.listener.InventoryClickListener;
import de.telvalor.emote.npc.listener.LabyModPlayerJoinListener;
import de.telvalor.emote.npc.listener.PlayerChangedWorldListener;
import de.telvalor.emote.npc.listener.PlayerJoinListener;
import de.telvalor.emote.npc.listener.PlayerMoveListener;
import de.telvalor.emote.npc.listener.PlayerToggleSneakListener;
import de.telvalor.emote.npc.miscellaneous.NPC;
import de.telvalor.emote.npc.miscellaneous.NPC_disable;
import de.telvalor.emote.npc.miscellaneous.NPC_v1_10_R1;
import de.telvalor.emote.npc.miscellaneous.NPC_v1_11_R1;
import de.telvalor.emote.npc.miscellaneous.NPC_v1_12_R1;
import de.telvalor.emote.npc.miscellaneous.NPC_v1_8_R2;
import de.telvalor.emote.npc.miscellaneous.NPC_v1_8_R3;
import de.telvalor.emote.npc.miscellaneous.NPC_v1_9_R1;
import de.telvalor.emote.npc.miscellaneous.NPC_v1_9_R2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    // The server's version, as vX_Y_RZ, or null
    public static String version;
    public static Map<Player, NPC> NPCs;
    public static List<Player> LABYMOD;
    public static Main PLUGIN;

    @Override
    public void onEnable() {
        // Set before the listeners are registered, so any event they handle finds PLUGIN, NPCs and
        // LABYMOD already in place.
        PLUGIN = this;
        NPCs = new HashMap<>();
        LABYMOD = new ArrayList<>();

        saveDefaultConfig();

        // org.bukkit.craftbukkit.v1_12_R1 gives v1_12_R1
        String serverPackage = getServer().getClass().getPackage().getName();
        // lastIndexOf gives -1 for a package with no dot, and adding 1 then keeps the whole name.
        String segment = serverPackage.substring(serverPackage.lastIndexOf('.') + 1);
        // A package such as org.bukkit.craftbukkit, whose last segment is craftbukkit, fails the
        // pattern and leaves version null.
        version = segment.matches("v\\d+_\\d+_R\\d+") ? segment : null;

        PluginManager pluginManager = getServer().getPluginManager();
        pluginManager.registerEvents(new InventoryClickListener(), this);
        pluginManager.registerEvents(new LabyModPlayerJoinListener(), this);
        pluginManager.registerEvents(new PlayerChangedWorldListener(), this);
        pluginManager.registerEvents(new PlayerJoinListener(), this);
        pluginManager.registerEvents(new PlayerMoveListener(), this);
        pluginManager.registerEvents(new PlayerToggleSneakListener(), this);
    }

    public static NPC getNPC(Player player) {
        if (version == null) return new NPC_disable(player);

        // Only these seven versions have NPC classes. Any other one that matches the pattern,
        // v1_8_R1 for example, falls to default.
        switch (version) {
            case "v1_8_R2":
                return new NPC_v1_8_R2(player);
            case "v1_8_R3":
                return new NPC_v1_8_R3(player);
            case "v1_9_R1":
                return new NPC_v1_9_R1(player);
            case "v1_9_R2":
                return new NPC_v1_9_R2(player);
            case "v1_10_R1":
                return new NPC_v1_10_R1(player);
            case "v1_11_R1":
                return new NPC_v1_11_R1(player);
            case "v1_12_R1":
                return new NPC_v1_12_R1(player);
            default:
                return new NPC_disable(player);
        }
    }

}
