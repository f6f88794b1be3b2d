// Stand-in for net.minecraft.server's WorldSettings (the build copies this package for each other version), which holds the game mode in 1.8 and 1.9.
package net.minecraft.server.v1_12_R1;

public class WorldSettings {

    public enum EnumGamemode {
        NOT_SET
    }
}
