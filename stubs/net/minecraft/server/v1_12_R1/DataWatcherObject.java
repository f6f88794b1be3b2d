// Stand-in for net.minecraft.server's DataWatcherObject (the build copies this package for each other version): an index of a data watcher, with its type.
package net.minecraft.server.v1_12_R1;

public class DataWatcherObject<T> {

    final int index;

    /**
     * The serializer is dropped here; NMS keeps it with the index.
     */
    public DataWatcherObject(int index, DataWatcherSerializer<T> serializer) {
        this.index = index;
    }
}
