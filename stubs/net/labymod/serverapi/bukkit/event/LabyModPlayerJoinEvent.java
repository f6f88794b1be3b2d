// Stand-in for LabyMod's server API LabyModPlayerJoinEvent: a player's LabyMod client has told its version.
package net.labymod.serverapi.bukkit.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class LabyModPlayerJoinEvent extends Event {

    private final Player player;
    private final String modVersion;

    public LabyModPlayerJoinEvent(Player player, String modVersion) {
        this.player = player;
        this.modVersion = modVersion;
    }

    public Player getPlayer() {
        return player;
    }

    public String getModVersion() {
        return modVersion;
    }
}
