/*
 * Keeps each player's NPC in step with their position on every move: spawns it on entering the
 * region, removes it on leaving, and in between turns its head toward the player when
 * Data.getLookClose() is on.
 */
package de.telvalor.emote.npc.listener;

import de.telvalor.emote.npc.Data;
import de.telvalor.emote.npc.Main;
import de.telvalor.emote.npc.miscellaneous.CheckRegion;
import de.telvalor.emote.npc.miscellaneous.NPC;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMoveListener implements Listener {

    @EventHandler
    public void onWalk(PlayerMoveEvent event) {
        Player player = event.getPlayer();

        if (CheckRegion.inRegion(player.getLocation())) {
            // The first move inside the region only spawns; head turning starts from the next move
            // event.
            if (!Main.NPCs.containsKey(player)) {
                NPC npc = Main.getNPC(player);

                npc.spawn();
                Main.NPCs.put(player, npc);
            } else if (Data.getLookClose()) {
                if (player.getWorld() == Data.location().getWorld()) {
                    Location playerLocation = player.getLocation();
                    // As in the join listener, subtract and setDirection change playerLocation in
                    // place; the NPC-to-player vector gives a yaw and pitch facing the player.
                    Location npcLocation = playerLocation.setDirection(playerLocation.subtract(Data.location()).toVector());

                    Main.NPCs.get(player).headRotation(npcLocation.getYaw(), npcLocation.getPitch());
                }
            }
        } else {
            // Leaving the region removes the NPC and drops it from the map, so re-entering creates
            // a fresh one through Main.getNPC.
            if (Main.NPCs.containsKey(player)) Main.NPCs.get(player).remove();
            Main.NPCs.remove(player);
        }
    }

}
