package de.telvalor.emote.npc.listener;

import de.telvalor.emote.npc.Main;

import net.labymod.serverapi.bukkit.event.LabyModPlayerJoinEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class LabyModPlayerJoinListener implements Listener {

    @EventHandler
    public void onLabyModJoin(LabyModPlayerJoinEvent event) {
        int version = Integer.parseInt(event.getModVersion().replace(".", ""));
        if(version > 341) Main.LABYMOD.add(event.getPlayer());
    }

}
