// Stand-in for net.minecraft.server's DataWatcher (the build copies this package for each other version): an entity's values by index, set
// as 1.8 does (a, watch) and as 1.9 and later do (register, set).
package net.minecraft.server.v1_12_R1;

import java.util.Map;
import java.util.TreeMap;

public class DataWatcher {

    final Map<Integer, Object> values = new TreeMap<>();

    public DataWatcher(Entity entity) {
    }

    public void a(int index, Object value) {
        values.put(index, value);
    }

    public void watch(int index, Object value) {
        values.put(index, value);
    }

    public <T> void register(DataWatcherObject<T> object, T value) {
        values.put(object.index, value);
    }

    public <T> void set(DataWatcherObject<T> object, T value) {
        values.put(object.index, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
