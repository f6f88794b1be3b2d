// Stand-in for net.minecraft.server's DataWatcherSerializer (the build copies this package for each other version): the type of a data watcher's value.
package net.minecraft.server.v1_12_R1;

public interface DataWatcherSerializer<T> {
}
