// Stand-in for CraftBukkit's CraftWorld of this version (the build copies it for each other version).
package org.bukkit.craftbukkit.v1_12_R1;

import net.minecraft.server.v1_12_R1.WorldServer;

public class CraftWorld extends org.bukkit.craftbukkit.CraftWorld {

    private final WorldServer world = new WorldServer();

    public WorldServer getHandle() {
        return world;
    }
}
