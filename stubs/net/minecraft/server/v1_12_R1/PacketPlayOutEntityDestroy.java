// Stand-in for net.minecraft.server's PacketPlayOutEntityDestroy (the build copies this package for each other version): the client removes these entities.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutEntityDestroy implements Packet<Object> {

    private final int[] entityIds;

    public PacketPlayOutEntityDestroy(int... entityIds) {
        this.entityIds = entityIds;
    }
}
