// Stand-in for net.minecraft.server's EnumGamemode (the build copies this package for each other version), as 1.10 and later name it.
package net.minecraft.server.v1_12_R1;

public enum EnumGamemode {
    NOT_SET
}
