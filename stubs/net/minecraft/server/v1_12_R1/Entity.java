// Stand-in for net.minecraft.server's Entity (the build copies this package for each other version): each entity gets a new id, and has its data watcher.
package net.minecraft.server.v1_12_R1;

public abstract class Entity {

    private static int lastId;
    private final int id = ++lastId;
    private final DataWatcher dataWatcher = new DataWatcher(this);

    public int getId() {
        return id;
    }

    public DataWatcher getDataWatcher() {
        return dataWatcher;
    }
}
