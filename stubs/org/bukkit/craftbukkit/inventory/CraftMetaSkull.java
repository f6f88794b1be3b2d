// Stand-in for CraftBukkit's CraftMetaSkull: a head's meta, whose texture is the game profile in its field "profile".
package org.bukkit.craftbukkit.inventory;

import com.mojang.authlib.GameProfile;

import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {

    private GameProfile profile;
}
