// Stand-in for the Bukkit API's Material: the materials that the plug-in uses.
package org.bukkit;

public enum Material {
    AIR, BARRIER, EMERALD, PAPER, SKULL_ITEM
}
