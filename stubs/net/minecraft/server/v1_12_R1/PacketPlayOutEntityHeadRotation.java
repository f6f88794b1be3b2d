// Stand-in for net.minecraft.server's PacketPlayOutEntityHeadRotation (the build copies this package for each other version): a the entity id, b the head's yaw.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutEntityHeadRotation implements Packet<Object> {

    private int a;
    private byte b;
}
