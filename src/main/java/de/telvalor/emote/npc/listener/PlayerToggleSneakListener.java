/*
 * Makes a player's NPC copy their sneaking state, but only when Data.getSneaking() is on and the
 * player has an NPC and is inside the region.
 */
package de.telvalor.emote.npc.listener;

import de.telvalor.emote.npc.Data;
import de.telvalor.emote.npc.Main;
import de.telvalor.emote.npc.miscellaneous.CheckRegion;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;

public class PlayerToggleSneakListener implements Listener {

    @EventHandler
    public void onSneak(PlayerToggleSneakEvent event) {
        Player player = event.getPlayer();

        if (Main.NPCs.containsKey(player) && Data.getSneaking()) {
            if (CheckRegion.inRegion(player.getLocation())) {
                if (player.getWorld() == Data.location().getWorld()) {
                    // event.isSneaking() is the new state, true when starting and false when
                    // stopping, so the NPC follows both directions.
                    Main.NPCs.get(player).sneak(event.isSneaking());
                }
            }
        }
    }

}
