/*
 * After a world change, re-checks the player's region membership and spawns or removes that
 * player's NPC in Main.NPCs.
 */
package de.telvalor.emote.npc.listener;

import de.telvalor.emote.npc.Data;
import de.telvalor.emote.npc.Main;
import de.telvalor.emote.npc.miscellaneous.CheckRegion;
import de.telvalor.emote.npc.miscellaneous.NPC;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

public class PlayerChangedWorldListener implements Listener {

    @EventHandler
    public void onChange(PlayerChangedWorldEvent event) {
        Player player = event.getPlayer();

        // Runs 5 ticks later on the server thread, so the world and location checked are where the
        // player is by then, not at the moment of the event.
        Bukkit.getScheduler().runTaskLater(Main.PLUGIN, () -> {
            // If the player's world is not the NPC's world, the task does nothing and any existing
            // entry in Main.NPCs stays.
            if (player.getWorld() == Data.location().getWorld()) {
                if (CheckRegion.inRegion(player.getLocation())) {
                    if (!Main.NPCs.containsKey(player)) {
                        NPC npc = Main.getNPC(player);

                        npc.spawn();
                        Main.NPCs.put(player, npc);
                    } else {
                        // A player who already has an NPC gets that same object spawned again
                        // rather than a new one.
                        Main.NPCs.get(player).spawn();
                    }
                } else {
                    // The map entry is removed even when no NPC was stored, which is a no-op.
                    if (Main.NPCs.containsKey(player)) Main.NPCs.get(player).remove();
                    Main.NPCs.remove(player);
                }
            }
        }, 5L);
    }

}
