// Stand-in for net.minecraft.server's PacketPlayOutAnimation (the build copies this package for each other version): an entity plays an animation (0 swings its arm).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutAnimation implements Packet<Object> {

    private final int entityId;
    private final int animation;

    public PacketPlayOutAnimation(Entity entity, int animation) {
        this.entityId = entity.getId();
        this.animation = animation;
    }
}
