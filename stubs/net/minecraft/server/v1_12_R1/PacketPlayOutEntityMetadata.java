// Stand-in for net.minecraft.server's PacketPlayOutEntityMetadata (the build copies this package for each other version): an entity's data watcher values as they are now.
package net.minecraft.server.v1_12_R1;

import java.util.Map;
import java.util.TreeMap;

public class PacketPlayOutEntityMetadata implements Packet<Object> {

    private final int entityId;
    private final Map<Integer, Object> values;

    public PacketPlayOutEntityMetadata(int entityId, DataWatcher dataWatcher, boolean all) {
        this.entityId = entityId;
        this.values = new TreeMap<>(dataWatcher.values);
    }
}
