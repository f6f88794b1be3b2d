// Stand-in for CraftBukkit's CraftPlayer of this version (the build copies it for each other version):
// its handle is the server's player, whose connection writes packets into a Netty channel.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.NetworkManager;
import net.minecraft.server.v1_12_R1.PlayerConnection;
import net.minecraft.server.v1_12_R1.PlayerInteractManager;
import net.minecraft.server.v1_12_R1.WorldServer;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;

public class CraftPlayer extends org.bukkit.craftbukkit.entity.CraftPlayer {

    private final EntityPlayer entity;

    public CraftPlayer(CraftServer server, GameProfile profile, Location location) {
        super(server, location);
        WorldServer world = ((CraftWorld) location.getWorld()).getHandle();
        entity = new EntityPlayer(server.getServer(), world, profile, new PlayerInteractManager(world));
        entity.playerConnection = new PlayerConnection(new NetworkManager());
    }

    public EntityPlayer getHandle() {
        return entity;
    }
}
