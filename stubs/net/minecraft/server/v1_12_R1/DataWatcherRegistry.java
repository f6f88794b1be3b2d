// Stand-in for net.minecraft.server's DataWatcherRegistry (the build copies this package for each other version): the byte (a) and float (c) types.
package net.minecraft.server.v1_12_R1;

public class DataWatcherRegistry {

    public static final DataWatcherSerializer<Byte> a = new DataWatcherSerializer<Byte>() {
    };
    public static final DataWatcherSerializer<Float> c = new DataWatcherSerializer<Float>() {
    };
}
