// Stand-in for net.minecraft.server's WorldServer (the build copies this package for each other version).
package net.minecraft.server.v1_12_R1;

public class WorldServer extends World {
}
