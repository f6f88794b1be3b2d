// Stand-in for net.minecraft.server's PacketPlayInUseEntity (the build copies this package for each other version): the client uses an entity;
// a is the entity's id, action right-click (INTERACT) or left-click (ATTACK).
package net.minecraft.server.v1_12_R1;

public class PacketPlayInUseEntity implements Packet<Object> {

    private final int a;
    private final EnumEntityUseAction action;

    public PacketPlayInUseEntity(int a, EnumEntityUseAction action) {
        this.a = a;
        this.action = action;
    }

    public enum EnumEntityUseAction {
        INTERACT, ATTACK
    }
}
