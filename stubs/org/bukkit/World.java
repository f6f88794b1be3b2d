// Stand-in for the Bukkit API's World: the plug-in only compares worlds.
package org.bukkit;

public interface World {
}
