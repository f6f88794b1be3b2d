/*
 * Builds the paged emote chooser inventory and sends LabyMod emote messages. openInv fills a
 * 54-slot chest for pages 1 to 5 with paper items named after emotes, plus a page indicator, page
 * arrows and a stop item. The arrow heads get their skins by writing a GameProfile with a texture
 * property into the skull meta through reflection. playEmote sends one emote id for one UUID to a
 * single player over the "emote_api" channel.
 */
package de.telvalor.emote.npc.miscellaneous;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import de.telvalor.emote.npc.Data;

import java.lang.reflect.Field;
import java.util.UUID;

import net.labymod.serverapi.bukkit.LabyModPlugin;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class Emotes {

    // Shared start of the skull texture values
    private static final String prefix = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUv";

    /**
     * Each page places up to 21 emotes in slots 10-16, 19-25 and 28-34, the middle seven columns
     * of rows two to four. The bottom row holds the previous arrow in 48, stop in 49 and next in
     * 50. Page 1 has no previous arrow and page 5 no next arrow. Any other page number shows only
     * the indicator and stop. A null page throws at page(page) when the stack size is unboxed.
     */
    public static void openInv(Player player, Integer page) {
        // 54 slots is six rows of nine; the title comes from Data.getInventory().
        Inventory inv = player.getServer().createInventory(null, 54, Data.getInventory());

        // Slot 4 is the top row's centre, where the page indicator always sits.
        inv.setItem(4, page(page));

        if (page == 1) {
            inv.setItem(10, emote("&7Backflip"));
            inv.setItem(11, emote("&7Dab"));
            inv.setItem(12, emote("&7Hello"));
            inv.setItem(13, emote("&7Bow thanks"));
            inv.setItem(14, emote("&7Hype"));
            inv.setItem(15, emote("&7Trying to fly"));
            inv.setItem(16, emote("&7Infinity sit"));
            inv.setItem(19, emote("&7Zombie"));
            inv.setItem(20, emote("&7Hula Hoop"));
            inv.setItem(21, emote("&7Calling"));
            inv.setItem(22, emote("&7Facepalm"));
            inv.setItem(23, emote("&7Brush your shoulders"));
            inv.setItem(24, emote("&7Split"));
            inv.setItem(25, emote("&7Salute"));
            inv.setItem(28, emote("&7Balarina"));
            inv.setItem(29, emote("&7Handstand"));
            inv.setItem(30, emote("&7Helicopter"));
            inv.setItem(31, emote("&7Holy"));
            inv.setItem(32, emote("&7Waveover"));
            inv.setItem(33, emote("&7Deeper deeper"));
            inv.setItem(34, emote("&7Karate"));

            // Page 1 has no previous arrow, only next in slot 50.
            inv.setItem(50, nextpage());
        } else if (page == 2) {
            inv.setItem(10, emote("&7Moonwalk"));
            inv.setItem(11, emote("&7Freezing"));
            inv.setItem(12, emote("&7Jubilation"));
            inv.setItem(13, emote("&7Turtle"));
            inv.setItem(14, emote("&7Headspin"));
            inv.setItem(15, emote("&7Infinity Dab"));
            inv.setItem(16, emote("&7Chicken"));
            inv.setItem(19, emote("&7The Floss"));
            inv.setItem(20, emote("&7The mega thrust"));
            inv.setItem(21, emote("&7The cleaner"));
            inv.setItem(22, emote("&7Bridge"));
            inv.setItem(23, emote("&7Milk the cow"));
            inv.setItem(24, emote("&7Rurik"));
            inv.setItem(25, emote("&7Wave"));
            inv.setItem(28, emote("&7Money rain"));
            inv.setItem(29, emote("&7The pointer"));
            inv.setItem(30, emote("&7Frightening"));
            inv.setItem(31, emote("&7Sad"));
            inv.setItem(32, emote("&7Air guitar"));
            inv.setItem(33, emote("&7Witch"));
            inv.setItem(34, emote("&7Left"));


            inv.setItem(48, lastpage());
            inv.setItem(50, nextpage());
        } else if (page == 3) {
            inv.setItem(10, emote("&7Right"));
            inv.setItem(11, emote("&7Buuuh"));
            inv.setItem(12, emote("&7Spitting bars"));
            inv.setItem(13, emote("&7Count money"));
            inv.setItem(14, emote("&7Hug"));
            inv.setItem(15, emote("&7Applause"));
            inv.setItem(16, emote("&7Boxing"));
            inv.setItem(19, emote("&7Shoot"));
            inv.setItem(20, emote("&7The pointing man"));
            inv.setItem(21, emote("&7Heart"));
            inv.setItem(22, emote("&7Near the fall"));
            inv.setItem(23, emote("&7Waiting"));
            inv.setItem(24, emote("&7Praise your item"));
            inv.setItem(25, emote("&7Look"));
            inv.setItem(28, emote("&7I love you"));
            inv.setItem(29, emote("&7Sarcastic clap"));
            inv.setItem(30, emote("&7You"));
            inv.setItem(31, emote("&7Head on wall"));
            inv.setItem(32, emote("&7Balance"));
            inv.setItem(33, emote("&7Levelup"));
            inv.setItem(34, emote("&7Take the L"));

            inv.setItem(48, lastpage());
            inv.setItem(50, nextpage());
        } else if (page == 4) {
            inv.setItem(10, emote("&7My idol"));
            inv.setItem(11, emote("&7Airplane"));
            inv.setItem(12, emote("&7Eagle"));
            inv.setItem(13, emote("&7Job well done"));
            inv.setItem(14, emote("&7Elephant"));
            inv.setItem(15, emote("&7Present"));
            inv.setItem(16, emote("&7Eyes on you"));
            inv.setItem(19, emote("&7Bow down"));
            inv.setItem(20, emote("&7Maneki-neko"));
            inv.setItem(21, emote("&7Conductor"));
            inv.setItem(22, emote("&7Didi challenge"));
            inv.setItem(23, emote("&7Snow Angle"));
            inv.setItem(24, emote("&7Snowball"));
            inv.setItem(25, emote("&7Sprinkler"));
            inv.setItem(28, emote("&7Calculated"));
            inv.setItem(29, emote("&7One-armed handstand"));
            inv.setItem(30, emote("&7Eat"));
            inv.setItem(31, emote("&7Shy"));
            inv.setItem(32, emote("&7Sit-Ups"));
            inv.setItem(33, emote("&7Breakdance"));
            inv.setItem(34, emote("&7Mindblow"));

            inv.setItem(48, lastpage());
            inv.setItem(50, nextpage());
        } else if (page == 5) {
            inv.setItem(10, emote("&7Fall"));
            inv.setItem(11, emote("&7T Pose"));
            inv.setItem(12, emote("&7Jumping Jack"));
            inv.setItem(13, emote("&7Backstoke"));
            inv.setItem(14, emote("&7Ice-Hockey"));
            inv.setItem(15, emote("&7Look at fireworks"));
            inv.setItem(16, emote("&7Finish the tree"));
            inv.setItem(19, emote("&7Ice-Skating"));
            inv.setItem(20, emote("&7Fancy Feet"));
            inv.setItem(21, emote("&7Ronaldo"));
            inv.setItem(22, emote("&7True Heart"));
            inv.setItem(23, emote("&7Pumpernickel"));
            inv.setItem(24, emote("&7Baby Shark"));
            inv.setItem(25, emote("&7Open present"));
            inv.setItem(28, emote("&7Dj"));
            inv.setItem(29, emote("&7Sneeze"));

            inv.setItem(48, lastpage());
        }
        // The stop item sits in slot 49, between the arrow slots, on every page.
        inv.setItem(49, stop());
        player.openInventory(inv);
    }

    // Page Item
    private static ItemStack page(Integer page) {
        ItemStack item = new ItemStack(Material.EMERALD);

        ItemMeta meta = item.getItemMeta();
        // The stack size equals the page number, so page 3 shows an emerald stack of 3.
        item.setAmount(page);

        // %page% in the configured text is replaced with the page number.
        meta.setDisplayName(Data.getPage().replace("%page%", page.toString()));

        // Name changes made on meta only reach the item once it is passed back through
        // setItemMeta.
        item.setItemMeta(meta);

        return item;
    }

    private static ItemStack nextpage() {
        // A skull with the damage value set to 3 below, the player-head variant of the legacy
        // SKULL_ITEM.
        ItemStack item = new ItemStack(Material.SKULL_ITEM);

        SkullMeta meta = (SkullMeta) item.getItemMeta();

        // A random UUID and null name give a profile that carries only the texture property added
        // next.
        GameProfile gameProfile = new GameProfile(UUID.randomUUID(), null);
        // The texture value is the shared prefix followed by a suffix specific to the next arrow.
        gameProfile.getProperties().put("textures", new Property("textures", prefix + "MzFjMGVkZWRkNzExNWZjMWIyM2Q1MWNlOTY2MzU4YjI3MTk1ZGFmMjZlYmI2ZTQ1YTY2YzM0YzY5YzM0MDkxIn19fQ=="));
        try {
            // SkullMeta has no public method taking a GameProfile, so the private "profile" field
            // of the runtime meta class is written directly. If the field is missing or
            // inaccessible, the stack trace is printed and the item is still returned with its
            // name but without the custom texture.
            Field field = meta.getClass().getDeclaredField("profile");
            field.setAccessible(true);
            field.set(meta, gameProfile);
        } catch (NoSuchFieldException | IllegalAccessException ex) {
            ex.printStackTrace();
        }

        meta.setDisplayName(Data.getNextPage());
        item.setAmount(1);
        item.setDurability((short) 3);
        item.setItemMeta(meta);

        return item;
    }

    /**
     * Built the same way as nextpage, with its own texture suffix and the name from
     * Data.getLastPage().
     */
    private static ItemStack lastpage() {
        ItemStack item = new ItemStack(Material.SKULL_ITEM);

        SkullMeta meta = (SkullMeta) item.getItemMeta();

        GameProfile gameProfile = new GameProfile(UUID.randomUUID(), null);
        gameProfile.getProperties().put("textures", new Property("textures", prefix + "YTE4NWM5N2RiYjgzNTNkZTY1MjY5OGQyNGI2NDMyN2I3OTNhM2YzMmE5OGJlNjdiNzE5ZmJlZGFiMzVlIn19fQ=="));
        try {
            Field field = meta.getClass().getDeclaredField("profile");
            field.setAccessible(true);
            field.set(meta, gameProfile);
        } catch (NoSuchFieldException | IllegalAccessException ex) {
            ex.printStackTrace();
        }

        meta.setDisplayName(Data.getLastPage());
        item.setAmount(1);
        item.setDurability((short) 3);
        item.setItemMeta(meta);

        return item;
    }

    // Emote Item
    private static ItemStack emote(String name) {
        ItemStack item = new ItemStack(Material.PAPER);

        ItemMeta meta = item.getItemMeta();
        item.setAmount(1);

        meta.setDisplayName(Data.replace(name));

        item.setItemMeta(meta);

        return item;
    }

    // Stop Emote Item
    private static ItemStack stop() {
        // The barrier's name comes from Data.getStopEmote().
        ItemStack item = new ItemStack(Material.BARRIER);

        ItemMeta meta = item.getItemMeta();
        item.setAmount(1);

        meta.setDisplayName(Data.getStopEmote());

        item.setItemMeta(meta);

        return item;
    }

    // Emote API
    public static void playEmote(Player player, UUID uuid, Integer id) {
        JsonArray array = new JsonArray();

        JsonObject forcedEmote = new JsonObject();

        forcedEmote.addProperty("uuid", uuid.toString());
        forcedEmote.addProperty("emote_id", id);
        array.add(forcedEmote);

        LabyModPlugin.getInstance().sendServerMessage(player, "emote_api", array);
    }

}
