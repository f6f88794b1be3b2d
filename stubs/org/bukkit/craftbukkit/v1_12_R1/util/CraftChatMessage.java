// Stand-in for CraftBukkit's CraftChatMessage of this version (the build copies it for each other
// version): a text as chat components, one a line.
package org.bukkit.craftbukkit.v1_12_R1.util;

import java.util.Arrays;

import net.minecraft.server.v1_12_R1.IChatBaseComponent;

public final class CraftChatMessage {

    public static IChatBaseComponent[] fromString(String message) {
        return Arrays.stream(message.split("\n", -1)).map(IChatBaseComponent::new).toArray(IChatBaseComponent[]::new);
    }
}
