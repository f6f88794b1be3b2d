// Stand-in for the Bukkit API's SkullMeta: the meta of a head.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
}
