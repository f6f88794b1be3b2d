/*
 * JUnit tests for the edge cases behind the plug-in's jobs. They cover how the configured name is
 * split between team prefix, profile name and suffix, and where the region ends. They also check
 * what the sneaking and lookclose switches turn off, and that clicks outside the menu are left
 * alone. assertName restarts the plug-in for one version, sets name and longname in the config
 * before the join, and reads the team and tab-list packets the join sends.
 */
package de.telvalor.emote.npc;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.telvalor.emote.npc.miscellaneous.CheckRegion;

import java.util.List;

import net.labymod.serverapi.bukkit.event.LabyModPlayerJoinEvent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Test;

// The rules and branches that the jobs rest on
public class RulesTest extends ServerTest {

    /**
     * 52 distinct letters, so every slice of a cut name shows where it came from.
     */
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    @Test
    public void longNamesSplitIntoTeamPrefixNameAndSuffixUpTo48AndShortNamesCutAt16() throws Exception {
        for (String version : VERSIONS) {
            // With longname on, 16 letters fit the profile name alone. 32 letters put the first 16
            // in the prefix and the next 16 in the name, and 33 spill one letter into the suffix.
            // 49 drop the last letter, since prefix, name and suffix hold 16 each. With longname
            // off, 17 letters are cut to the first 16.
            assertName(version, true, 16, "", LETTERS.substring(0, 16), "");
            assertName(version, true, 32, LETTERS.substring(0, 16), LETTERS.substring(16, 32), "");
            assertName(version, true, 33, LETTERS.substring(0, 16), LETTERS.substring(16, 32), LETTERS.substring(32, 33));
            assertName(version, true, 49, LETTERS.substring(0, 16), LETTERS.substring(16, 32), LETTERS.substring(32, 48));
            assertName(version, false, 17, null, LETTERS.substring(0, 16), null);
        }
    }

    @Test
    public void theRegionReachesUnder90BlocksInTheNPCsWorldOnly() throws Exception {
        start("v1_12_R1");
        World world = player.getWorld();

        // At x 0.5 the edge lies between z 90.49 and 90.5, and a location in another world is
        // outside whatever its coordinates.
        assertTrue(CheckRegion.inRegion(new Location(world, 0.5, 64, 90.49)));
        assertFalse(CheckRegion.inRegion(new Location(world, 0.5, 64, 90.5)));
        assertFalse(CheckRegion.inRegion(new Location(player.getServer().createWorld("world_nether"), 0.5, 64, 0.5)));
    }

    @Test
    public void withSneakingAndLookCloseOffTheNPCNeitherSneaksNorTurns() throws Exception {
        start("v1_12_R1");
        // With both switches off, a sneak and a move to the NPC's west send no packets at all.
        Main.PLUGIN.getConfig().set("sneaking", false);
        Main.PLUGIN.getConfig().set("lookclose", false);
        call(new PlayerJoinEvent(player));
        packets();

        call(new PlayerToggleSneakEvent(player, true));
        at(-2.5, 0.5);
        call(new PlayerMoveEvent(player));
        assertTrue(packets().isEmpty());
    }

    @Test
    public void clicksInAnotherInventoryAreLeftAlone() throws Exception {
        start("v1_12_R1");
        call(new LabyModPlayerJoinEvent(player, "3.6.6"));
        call(new PlayerJoinEvent(player));
        // A paper named like the Dab item but in slot 0 of the player's own inventory: its click
        // must stay uncancelled and send no emote or message even after three ticks.
        ItemStack paper = new ItemStack(Material.PAPER);
        ItemMeta meta = paper.getItemMeta();
        meta.setDisplayName(Data.replace("&7Dab"));
        paper.setItemMeta(meta);
        player.getInventory().setItem(0, paper);

        InventoryClickEvent click = new InventoryClickEvent(player, player.getInventory(), 0);
        call(click);
        tick(3);
        assertFalse(click.isCancelled());
        assertTrue(labyMod().isEmpty());
        assertTrue(player.messages.isEmpty());
    }

    private void assertName(String version, boolean longName, int length, String prefix, String name, String suffix) throws Exception {
        start(version);
        Main.PLUGIN.getConfig().set("name", LETTERS.substring(0, length));
        Main.PLUGIN.getConfig().set("longname", longName);
        call(new PlayerJoinEvent(player));

        List<Object> packets = packets();
        // With longname the tab-list packet is third, after the two team packets; without it the
        // tab-list packet comes first.
        Object playerInfo = packets.get(longName ? 2 : 0);
        assertEquals(version, name, entryProfile(playerInfo).getName());
        if (longName) {
            assertEquals(version, prefix, field(packets.get(1), "prefix"));
            assertEquals(version, suffix, field(packets.get(1), "suffix"));
            // The team's player list must hold exactly the profile name, which ties the prefix and
            // suffix to the NPC.
            assertEquals(version, singletonList(name), field(packets.get(1), "players"));
        } else {
            assertEquals(version, "PacketPlayOutPlayerInfo", names(packets).get(0));
        }
    }
}
