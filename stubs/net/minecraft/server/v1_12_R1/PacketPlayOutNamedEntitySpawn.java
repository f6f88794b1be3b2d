// Stand-in for net.minecraft.server's PacketPlayOutNamedEntitySpawn (the build copies this package for each other version): spawns a player entity.
// The plug-in sets its fields: a id, b UUID, c d e position (fixed-point ints in 1.8, doubles later),
// f yaw, g pitch, then h the item in hand and i the data watcher in 1.8, or h the data watcher later.
package net.minecraft.server.v1_12_R1;

/**
 * Every field is an Object here, so a value of any type can be set; the typed NMS fields refuse a
 * wrong one.
 */
public class PacketPlayOutNamedEntitySpawn implements Packet<Object> {

    private Object a;
    private Object b;
    private Object c;
    private Object d;
    private Object e;
    private Object f;
    private Object g;
    private Object h;
    private Object i;
}
