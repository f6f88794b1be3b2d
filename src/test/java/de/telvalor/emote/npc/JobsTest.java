/*
 * JUnit tests that start the plug-in for a chosen server version through ServerTest, fire Bukkit
 * events or feed entity-use packets into the player's channel, then check the packets, LabyMod
 * messages, sounds, chat lines and open inventory that result. Each test calls start first, which
 * gives it a fresh data folder and player. Tests call packets() with the result unused to step
 * past the spawn packets before the step they check, and tick advances the scheduler so that
 * delayed work can be observed tick by tick.
 */
package de.telvalor.emote.npc;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import de.telvalor.emote.npc.listener.InventoryClickListener;
import de.telvalor.emote.npc.listener.LabyModPlayerJoinListener;
import de.telvalor.emote.npc.listener.PlayerChangedWorldListener;
import de.telvalor.emote.npc.listener.PlayerJoinListener;
import de.telvalor.emote.npc.listener.PlayerMoveListener;
import de.telvalor.emote.npc.listener.PlayerToggleSneakListener;
import de.telvalor.emote.npc.miscellaneous.NPC;
import de.telvalor.emote.npc.miscellaneous.NPC_disable;
import de.telvalor.emote.npc.miscellaneous.PacketReader;
import de.telvalor.emote.npc.miscellaneous.Useful;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.labymod.serverapi.bukkit.event.LabyModPlayerJoinEvent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.craftbukkit.Start;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.Inventory;
import org.junit.Test;

// One test for each job of the plug-in
public class JobsTest extends ServerTest {

    // What a join near the NPC sends: the team, the tab-list entry, the NPC, its look, its arm swing, and its look at the player
    private static final List<String> SPAWN = Arrays.asList("PacketPlayOutScoreboardTeam", "PacketPlayOutScoreboardTeam",
            "PacketPlayOutPlayerInfo", "PacketPlayOutNamedEntitySpawn", "PacketPlayOutEntityLook", "PacketPlayOutEntityHeadRotation",
            "PacketPlayOutAnimation", "PacketPlayOutEntityLook", "PacketPlayOutEntityHeadRotation");

    /**
     * Checks four things. The bundled config.yml is copied byte for byte into the data folder, and
     * the configured location lies in the player's world. The menu title comes back with its
     * colour code as a section sign, and v1_12_R1 is detected. The six listeners register in
     * exactly this order.
     */
    @Test
    public void startSavesAndReadsTheConfigFindsTheVersionAndRegistersTheSixListeners() throws Exception {
        start("v1_12_R1");

        assertArrayEquals(Files.readAllBytes(Paths.get(Main.class.getResource("/config.yml").toURI())),
                Files.readAllBytes(dataFolder.toPath().resolve("config.yml")));
        assertSame(player.getWorld(), Data.location().getWorld());
        assertEquals("\u00A76Emotes", Data.getInventory());
        assertEquals("v1_12_R1", Main.version);
        assertEquals(Arrays.asList(InventoryClickListener.class, LabyModPlayerJoinListener.class, PlayerChangedWorldListener.class,
                PlayerJoinListener.class, PlayerMoveListener.class, PlayerToggleSneakListener.class),
                player.getServer().getPluginManager().listeners.stream().map(Object::getClass).collect(Collectors.toList()));
    }

    @Test
    public void joiningNearTheNPCInjectsTheReaderAndSpawnsTheNPCInThePlayersSkinLookingAtThePlayer() throws Exception {
        start("v1_12_R1");
        call(new PlayerJoinEvent(player));

        assertNotNull(Start.channel(player).pipeline().get("PacketInjector"));
        List<Object> packets = packets();
        assertEquals(SPAWN, names(packets));
        NPC npc = Main.NPCs.get(player);
        // Packet 3 is the named entity spawn; its field a must be the stored NPC's entity id and b
        // its UUID.
        assertEquals(npc.getEntityId(), field(packets.get(3), "a"));
        assertEquals(npc.getUUID(), field(packets.get(3), "b"));
        assertEquals("ADD_PLAYER", field(packets.get(2), "a").toString());
        // The NPC's tab-list entry must carry the player's own textures property, value and
        // signature alike, so the NPC wears the player's skin.
        Property skin = ((org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer) player).getHandle().getProfile().getProperties().get("textures").iterator().next();
        Property npcSkin = entryProfile(packets.get(2)).getProperties().get("textures").iterator().next();
        assertEquals(skin.getValue(), npcSkin.getValue());
        assertEquals(skin.getSignature(), npcSkin.getSignature());
        // The player stands 3 blocks east and 3 south of the NPC: a yaw of 315 degrees, in 1/256 turns
        assertEquals((byte) 224, field(packets.get(8), "b"));

        // The tab-list entry is removed five ticks after the join: nothing is sent through tick 4,
        // then a single REMOVE_PLAYER for the NPC's UUID at tick 5.
        tick(4);
        assertTrue(packets().isEmpty());
        tick(1);
        List<Object> removal = packets();
        assertEquals(singletonList("PacketPlayOutPlayerInfo"), names(removal));
        assertEquals("REMOVE_PLAYER", field(removal.get(0), "a").toString());
        assertEquals(npc.getUUID(), entryProfile(removal.get(0)).getId());

        // A player without a skin, as on an offline-mode server, sees the NPC without one
        for (String version : VERSIONS) {
            // The handle and profile are reached by reflection so the same lines work for every
            // version's CraftPlayer class.
            start(version);
            Object handle = player.getClass().getMethod("getHandle").invoke(player);
            ((GameProfile) handle.getClass().getMethod("getProfile").invoke(handle)).getProperties().clear();
            call(new PlayerJoinEvent(player));
            List<Object> noSkin = packets();
            assertEquals(version, SPAWN, names(noSkin));
            assertTrue(version, entryProfile(noSkin.get(2)).getProperties().isEmpty());
        }
    }

    @Test
    public void walkingIntoTheRegionSpawnsTheNPCWhichLooksAtThePlayerUntilThePlayerLeaves() throws Exception {
        start("v1_12_R1");
        // At x 100.5 the player is outside the region, so the join neither spawns an NPC nor
        // stores one.
        at(100.5, 0.5);
        call(new PlayerJoinEvent(player));
        assertFalse(Main.NPCs.containsKey(player));
        assertTrue(packets().isEmpty());

        // z 89 lies within the region, whose edge RulesTest places between 90.49 and 90.5, so a
        // move now spawns the NPC.
        at(0.5, 89);
        call(new PlayerMoveEvent(player));
        assertTrue(names(packets()).contains("PacketPlayOutNamedEntitySpawn"));

        at(-2.5, 0.5);
        call(new PlayerMoveEvent(player));
        List<Object> look = packets();
        assertEquals(Arrays.asList("PacketPlayOutEntityLook", "PacketPlayOutEntityHeadRotation"), names(look));
        // Due west of the NPC: a yaw of 90 degrees
        assertEquals((byte) 64, field(look.get(1), "b"));

        // The id is read before leaving because leaving removes the NPC from Main.NPCs; the single
        // destroy packet must name exactly that id.
        int entityId = Main.NPCs.get(player).getEntityId();
        at(90.5, 0.5);
        call(new PlayerMoveEvent(player));
        List<Object> removal = packets();
        assertEquals(singletonList("PacketPlayOutEntityDestroy"), names(removal));
        assertArrayEquals(new int[] {entityId}, (int[]) field(removal.get(0), "entityIds"));
        assertFalse(Main.NPCs.containsKey(player));
    }

    @Test
    public void changingWorldSpawnsTheNPCFiveTicksLaterInItsRegionAndRemovesItOutside() throws Exception {
        start("v1_12_R1");
        World world = player.getWorld();
        // Joining in a second world spawns nothing, as the region counts only in the NPC's world.
        World nether = player.getServer().createWorld("world_nether");
        player.teleport(new Location(nether, 3.5, 64, 3.5));
        call(new PlayerJoinEvent(player));
        assertFalse(Main.NPCs.containsKey(player));

        player.teleport(new Location(world, 3.5, 64, 3.5));
        // Entering the NPC's world spawns the NPC after a delay: nothing through tick 4, then the
        // spawn at tick 5.
        call(new PlayerChangedWorldEvent(player));
        tick(4);
        assertTrue(packets().isEmpty());
        tick(1);
        assertTrue(names(packets()).contains("PacketPlayOutNamedEntitySpawn"));
        // Five more ticks let the delayed tab-list removal go out, and packets() skips it, so the
        // next check sees only the destroy.
        tick(5);
        packets();

        // x 200 in the NPC's world is outside the region, so the world change ends with one
        // destroy packet and the NPC is dropped from Main.NPCs.
        player.teleport(new Location(world, 200, 64, 0));
        call(new PlayerChangedWorldEvent(player));
        tick(5);
        assertEquals(singletonList("PacketPlayOutEntityDestroy"), names(packets()));
        assertFalse(Main.NPCs.containsKey(player));
    }

    @Test
    public void theNPCSneaksAndStandsUpWithThePlayer() throws Exception {
        start("v1_12_R1");
        call(new PlayerJoinEvent(player));
        packets();

        // Index 0 of the entity metadata is the flags byte: 2 is the sneaking bit, and standing up
        // sends 0.
        call(new PlayerToggleSneakEvent(player, true));
        assertEquals((byte) 2, entityFlags(packets()));
        call(new PlayerToggleSneakEvent(player, false));
        assertEquals((byte) 0, entityFlags(packets()));
    }

    @Test
    public void onlyLabyModClientsAbove341AreRecorded() throws Exception {
        start("v1_12_R1");

        // 3.4.1 itself is not recorded while 3.4.2 is, so only clients strictly newer than 3.4.1
        // count.
        call(new LabyModPlayerJoinEvent(player, "3.4.1"));
        assertFalse(Main.LABYMOD.contains(player));
        call(new LabyModPlayerJoinEvent(player, "3.4.2"));
        assertTrue(Main.LABYMOD.contains(player));
        // A newer version with fewer parts, or with a suffix
        for (String version : Arrays.asList("4.0", "3.5.0-beta")) {
            // Clearing the set makes each version prove on its own that it gets recorded.
            Main.LABYMOD.clear();
            call(new LabyModPlayerJoinEvent(player, version));
            assertTrue(version, Main.LABYMOD.contains(player));
        }
    }

    @Test
    public void rightClickingTheNPCOpensTheMenuForLabyModAndAsksOthersForLabyMod() throws Exception {
        start("v1_12_R1");
        call(new PlayerJoinEvent(player));

        // Before the LabyMod join a right click only sends the need-LabyMod message; the top
        // inventory stays the player's crafting grid.
        Start.run(player, Start.useNPC(player, "INTERACT"));
        assertEquals(singletonList("\u00A7cYou need LabyMod to choose an emote."), player.messages);
        assertEquals("container.crafting", player.getOpenInventory().getTopInventory().getTitle());

        // After the LabyMod join the same click opens page 1 of the menu, with slot 4's stack
        // amount equal to the page number, plays one click sound and sends no further chat line.
        call(new LabyModPlayerJoinEvent(player, "3.6.6"));
        Start.run(player, Start.useNPC(player, "INTERACT"));
        Inventory menu = player.getOpenInventory().getTopInventory();
        assertEquals(Data.getInventory(), menu.getTitle());
        assertEquals(1, menu.getItem(4).getAmount());
        assertEquals(singletonList(Sound.UI_BUTTON_CLICK), player.sounds);
        assertEquals(1, player.messages.size());
    }

    @Test
    public void leftClickingTheNPCMakesItFallForLabyModOnly() throws Exception {
        start("v1_12_R1");
        call(new PlayerJoinEvent(player));

        // Without LabyMod a left click sends no LabyMod message at all; after the join it sends
        // emote 149 for the NPC's UUID.
        Start.run(player, Start.useNPC(player, "ATTACK"));
        assertTrue(labyMod().isEmpty());
        call(new LabyModPlayerJoinEvent(player, "3.6.6"));
        Start.run(player, Start.useNPC(player, "ATTACK"));
        assertEquals(singletonList(emote(149)), labyMod());
    }

    @Test
    public void theMenuTurnsItsFivePagesAndItsStopItemStopsTheEmote() throws Exception {
        startWithMenu();

        // Slot 50 turns to the next page; for pages 2 to 5, slot 4 shows the number both as its
        // amount and in the page name's %page% placeholder.
        for (int page = 2; page <= 5; page++) {
            Start.run(player, Start.click(player, 50));
            Inventory menu = player.getOpenInventory().getTopInventory();
            assertEquals(page, menu.getItem(4).getAmount());
            assertEquals(Data.getPage().replace("%page%", String.valueOf(page)), menu.getItem(4).getItemMeta().getDisplayName());
        }
        // On page 5 slot 50 is empty, so five is the last page; slot 48 goes back one page, to 4.
        assertNull(player.getOpenInventory().getTopInventory().getItem(50));
        Start.run(player, Start.click(player, 48));
        assertEquals(4, player.getOpenInventory().getTopInventory().getItem(4).getAmount());

        // Slot 49 is the stop item and sends emote id -1 for the NPC.
        Start.run(player, Start.click(player, 49));
        assertEquals(singletonList(emote(-1)), labyMod());
    }

    @Test
    public void choosingAnEmoteClosesTheMenuStopsTheLastAndPlaysItThreeTicksLater() throws Exception {
        startWithMenu();
        player.sounds.clear();

        // Slot 11 on page 1 is Dab. The click closes the menu and plays a click, and it stops any
        // running emote at once with id -1. Emote 3 follows three ticks later, with nothing sent
        // at tick 2, along with a chat line naming the emote.
        call(Start.click(player, 11));
        assertEquals("container.crafting", player.getOpenInventory().getTopInventory().getTitle());
        assertEquals(singletonList(Sound.UI_BUTTON_CLICK), player.sounds);
        assertEquals(singletonList(emote(-1)), labyMod());
        tick(2);
        assertTrue(labyMod().isEmpty());
        tick(1);
        assertEquals(singletonList(emote(3)), labyMod());
        assertEquals(singletonList("\u00A77The NPC plays \u00A76Dab\u00A77."), player.messages);
    }

    @Test
    public void eachVersionRunsThroughItsOwnNPCAndPacketReaderAndAnyOtherWithoutNPC() throws Exception {
        for (String version : VERSIONS) {
            // For each version the NPC class and the packet classes must come from that version,
            // and the PacketInjector handler must be an inner class of PacketReader_ plus the
            // version.
            start(version);
            call(new PlayerJoinEvent(player));
            assertEquals("NPC_" + version, Main.NPCs.get(player).getClass().getSimpleName());
            List<Object> packets = packets();
            assertEquals(version, SPAWN, names(packets));
            assertEquals("net.minecraft.server." + version, packets.get(0).getClass().getPackage().getName());
            tick(4);
            assertTrue(version, packets().isEmpty());
            tick(1);
            assertEquals(version, singletonList("PacketPlayOutPlayerInfo"), names(packets()));
            assertEquals(PacketReader.class.getName() + "_" + version,
                    Start.channel(player).pipeline().get("PacketInjector").getClass().getEnclosingClass().getName());

            // A player without LabyMod who right-clicks another entity is told nothing
            Object otherEntity = Start.useNPC(player, "INTERACT");
            // Raising field a by one aims the click at an entity that is not the NPC; the packet
            // must still come out of the channel's inbound side as the same object.
            Useful.setValue(otherEntity, "a", Main.NPCs.get(player).getEntityId() + 1);
            Start.run(player, otherEntity);
            assertSame(otherEntity, Start.channel(player).readInbound());
            assertTrue(version, player.messages.isEmpty());

            call(new LabyModPlayerJoinEvent(player, "3.6.6"));
            Object rightClick = Start.useNPC(player, "INTERACT");
            Start.run(player, rightClick);
            assertSame(rightClick, Start.channel(player).readInbound());
            assertEquals(Data.getInventory(), player.getOpenInventory().getTopInventory().getTitle());
            // The expected sound follows the version: CLICK for v1_8 versions, UI_BUTTON_CLICK for
            // the rest.
            assertEquals(singletonList(version.startsWith("v1_8") ? Sound.CLICK : Sound.UI_BUTTON_CLICK), player.sounds);
        }

        // v1_13_R1 is not among VERSIONS: Main.version stays null, the player gets an NPC_disable,
        // and the LabyMod join, join, move and sneak events all run without an exception.
        start("v1_13_R1");
        call(new LabyModPlayerJoinEvent(player, "3.6.6"));
        call(new PlayerJoinEvent(player));
        call(new PlayerMoveEvent(player));
        call(new PlayerToggleSneakEvent(player, true));
        assertNull(Main.version);
        assertTrue(Main.NPCs.get(player) instanceof NPC_disable);
    }

    // A LabyMod player who has joined near the NPC and right-clicked it
    private void startWithMenu() throws Exception {
        start("v1_12_R1");
        call(new LabyModPlayerJoinEvent(player, "3.6.6"));
        call(new PlayerJoinEvent(player));
        Start.run(player, Start.useNPC(player, "INTERACT"));
        // Skips what the join and the right click sent, so each test sees only its own packets.
        packets();
    }

    /**
     * Expects exactly one metadata packet and returns the value at key 0 of its values map, the
     * entity flags byte.
     */
    private static Object entityFlags(List<Object> packets) {
        assertEquals(singletonList("PacketPlayOutEntityMetadata"), names(packets));
        return ((Map<?, ?>) field(packets.get(0), "values")).get(0);
    }
}
