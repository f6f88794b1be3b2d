// Stand-in for a CraftBukkit world of a version that the plug-in has no NMS code for.
package org.bukkit.craftbukkit;

import org.bukkit.World;

public class CraftWorld implements World {
}
