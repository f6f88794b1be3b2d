/*
 * Hooks a packet reader into each joining player and, if they start within the region, spawns
 * their NPC facing them. Main.version selects which PacketReader class gets inject() called; a
 * null or unlisted version injects none. NPCs are created through Main.getNPC and stored per
 * player in Main.NPCs, which the move, world-change and sneak listeners read later.
 */
package de.telvalor.emote.npc.listener;

import de.telvalor.emote.npc.Data;
import de.telvalor.emote.npc.Main;
import de.telvalor.emote.npc.miscellaneous.CheckRegion;
import de.telvalor.emote.npc.miscellaneous.NPC;
import de.telvalor.emote.npc.miscellaneous.PacketReader_v1_10_R1;
import de.telvalor.emote.npc.miscellaneous.PacketReader_v1_11_R1;
import de.telvalor.emote.npc.miscellaneous.PacketReader_v1_12_R1;
import de.telvalor.emote.npc.miscellaneous.PacketReader_v1_8_R2;
import de.telvalor.emote.npc.miscellaneous.PacketReader_v1_8_R3;
import de.telvalor.emote.npc.miscellaneous.PacketReader_v1_9_R1;
import de.telvalor.emote.npc.miscellaneous.PacketReader_v1_9_R2;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // The null check is needed because switching on a null String throws NullPointerException.
        if (Main.version != null) {
            switch (Main.version) {
                case "v1_8_R2":
                    new PacketReader_v1_8_R2(player).inject();
                    break;
                case "v1_8_R3":
                    new PacketReader_v1_8_R3(player).inject();
                    break;
                case "v1_9_R1":
                    new PacketReader_v1_9_R1(player).inject();
                    break;
                case "v1_9_R2":
                    new PacketReader_v1_9_R2(player).inject();
                    break;
                case "v1_10_R1":
                    new PacketReader_v1_10_R1(player).inject();
                    break;
                case "v1_11_R1":
                    new PacketReader_v1_11_R1(player).inject();
                    break;
                case "v1_12_R1":
                    new PacketReader_v1_12_R1(player).inject();
                    break;
            }
        }

        // Spawns only once per player and only within 90 blocks of Data.location(), as CheckRegion
        // decides.
        if (!Main.NPCs.containsKey(player) && CheckRegion.inRegion(player.getLocation())) {
            NPC npc = Main.getNPC(player);

            npc.spawn();
            Main.NPCs.put(player, npc);

            // CheckRegion.inRegion already returns false for another world, so this test always
            // passes here.
            if (player.getWorld() == Data.location().getWorld()) {
                Location playerLocation = player.getLocation();
                // Location.subtract and setDirection both change playerLocation in place and
                // return it, so npcLocation is the same object. The vector runs from the NPC
                // position to the player, which makes the yaw and pitch turn the NPC's head toward
                // the player.
                Location npcLocation = playerLocation.setDirection(playerLocation.subtract(Data.location()).toVector());

                Main.NPCs.get(player).headRotation(npcLocation.getYaw(), npcLocation.getPitch());
            }
        }
    }

}
