// Stand-in for net.minecraft.server's MathHelper (the build copies this package for each other version).
package net.minecraft.server.v1_12_R1;

public class MathHelper {

    public static int floor(double value) {
        return (int) Math.floor(value);
    }
}
