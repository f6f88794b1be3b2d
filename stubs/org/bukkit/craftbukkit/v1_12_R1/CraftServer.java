// Stand-in for CraftBukkit's CraftServer of this version (the build copies it for each other
// version): its package names the version, and it makes this version's worlds and players.
package org.bukkit.craftbukkit.v1_12_R1;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.v1_12_R1.MinecraftServer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;

public class CraftServer extends org.bukkit.craftbukkit.CraftServer {

    private final MinecraftServer console = new MinecraftServer();

    public MinecraftServer getServer() {
        return console;
    }

    @Override
    protected World newWorld() {
        return new CraftWorld();
    }

    @Override
    public CraftPlayer newPlayer(GameProfile profile, Location location) {
        return new CraftPlayer(this, profile, location);
    }
}
