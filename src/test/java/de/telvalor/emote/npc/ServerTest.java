/*
 * Base class for the plug-in tests. start creates a fresh data folder under a JUnit temporary
 * folder and boots the plug-in for one server version through Start. The helpers fire events,
 * advance ticks, move the player and read the packets and LabyMod messages sent to them. Call
 * start before any other helper, since each uses the player it sets.
 */
package de.telvalor.emote.npc;

import com.mojang.authlib.GameProfile;

import de.telvalor.emote.npc.miscellaneous.Useful;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.craftbukkit.Start;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.event.Event;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

// Loads the plug-in on a stand-in server, as the start does, and reads what its player is sent
public abstract class ServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The seven versions that the tests expect to have their own NPC and packet reader; tests loop
     * over them.
     */
    protected static final List<String> VERSIONS = Arrays.asList("v1_8_R2", "v1_8_R3", "v1_9_R1", "v1_9_R2", "v1_10_R1", "v1_11_R1", "v1_12_R1");

    protected File dataFolder;
    protected CraftPlayer player;

    protected void start(String version) throws Exception {
        dataFolder = folder.newFolder();
        player = Start.start(version, dataFolder);
    }

    protected void call(Event event) {
        player.getServer().getPluginManager().callEvent(event);
    }

    protected void tick(int ticks) {
        Start.tick(player, ticks);
    }

    /**
     * Keeps the current world and a height of 64, changing only x and z.
     */
    protected void at(double x, double z) {
        player.teleport(new Location(player.getWorld(), x, 64, z));
    }

    protected List<Object> packets() throws ReflectiveOperationException {
        return Start.packets(player);
    }

    protected static List<String> names(List<Object> packets) {
        return packets.stream().map(packet -> packet.getClass().getSimpleName()).collect(Collectors.toList());
    }

    /**
     * Goes through Useful, so only fields declared by the object's own class are found; any other
     * name prints a stack trace and gives null.
     */
    protected static Object field(Object object, String name) {
        return Useful.getValue(object, name);
    }

    // The profile of a PacketPlayOutPlayerInfo's first tab-list entry
    protected static GameProfile entryProfile(Object playerInfo) {
        // Field b of the packet holds the list of entries, and each entry keeps its profile in a
        // field named profile.
        return (GameProfile) field(((List<?>) field(playerInfo, "b")).get(0), "profile");
    }

    protected List<String> labyMod() throws IOException {
        return Start.labyMod(player);
    }

    /**
     * The exact LabyMod message expected for an emote: emote_api followed by a JSON array naming
     * the NPC's UUID and the id, where -1 stops the emote.
     */
    protected String emote(int id) {
        return "emote_api [{\"uuid\":\"" + Main.NPCs.get(player).getUUID() + "\",\"emote_id\":" + id + "}]";
    }
}
