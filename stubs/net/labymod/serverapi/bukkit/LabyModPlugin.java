// Stand-in for LabyMod's server API plug-in, which a server loads before EmoteNPC (it depends on it):
// sendServerMessage sends the message's key and JSON to the player's LabyMod client as a plug-in message.
package net.labymod.serverapi.bukkit;

import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class LabyModPlugin extends JavaPlugin {

    private static final LabyModPlugin instance = new LabyModPlugin();

    public static LabyModPlugin getInstance() {
        return instance;
    }

    public void sendServerMessage(Player player, String messageKey, JsonElement messageContents) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeUTF(messageKey);
            out.writeUTF(messageContents.toString());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        player.sendPluginMessage(this, "LMC", bytes.toByteArray());
    }
}
