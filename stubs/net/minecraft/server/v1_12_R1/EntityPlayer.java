// Stand-in for net.minecraft.server's EntityPlayer (the build copies this package for each other version): a player, with its profile and connection.
package net.minecraft.server.v1_12_R1;

import com.mojang.authlib.GameProfile;

public class EntityPlayer extends Entity {

    public PlayerConnection playerConnection;
    private final GameProfile profile;

    /**
     * Only the profile is kept; NMS also uses the server, world and interact manager.
     */
    public EntityPlayer(MinecraftServer server, WorldServer world, GameProfile profile, PlayerInteractManager interactManager) {
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return profile;
    }
}
