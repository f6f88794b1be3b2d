/*
 * Adds players whose LabyMod client version is newer than 3.4.1 to Main.LABYMOD when they join.
 */
package de.telvalor.emote.npc.listener;

import de.telvalor.emote.npc.Main;

import net.labymod.serverapi.bukkit.event.LabyModPlayerJoinEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class LabyModPlayerJoinListener implements Listener {

    @EventHandler
    public void onLabyModJoin(LabyModPlayerJoinEvent event) {
        // Major, minor and patch by their leading digits, 1000 apart: 3.4.1 gives 3004001
        String[] parts = event.getModVersion().split("\\.");
        int version = 0;
        // Missing parts count as 0, and the leading "0" turns a part without leading digits into
        // 0: "3.beta" gives 3000000, "3.5" gives 3005000.
        for(int i = 0; i < 3; i++) version = version * 1000 + (i < parts.length ? Integer.parseInt("0" + parts[i].replaceAll("\\D.*", "")) : 0);
        // The test is strictly greater, so 3.4.1 itself is left out and 3.4.2 (3004002) is added.
        if(version > 3004001) Main.LABYMOD.add(event.getPlayer());
    }

}
