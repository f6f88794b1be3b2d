// Stand-in for net.minecraft.server's PacketPlayOutEntity (the build copies this package for each other version): an entity moves or looks.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutEntity implements Packet<Object> {

    protected int entityId;

    public static class PacketPlayOutEntityLook extends PacketPlayOutEntity {

        private final byte yaw;
        private final byte pitch;
        private final boolean onGround;

        public PacketPlayOutEntityLook(int entityId, byte yaw, byte pitch, boolean onGround) {
            this.entityId = entityId;
            this.yaw = yaw;
            this.pitch = pitch;
            this.onGround = onGround;
        }
    }
}
