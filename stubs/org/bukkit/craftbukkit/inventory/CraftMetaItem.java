// Stand-in for CraftBukkit's CraftMetaItem: the meta of an item.
package org.bukkit.craftbukkit.inventory;

import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {

    private String displayName;

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }
}
