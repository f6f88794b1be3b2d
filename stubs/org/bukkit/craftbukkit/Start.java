// The start: a short example that does a server's part, on the stand-ins, and no more. It makes a
// server of the version given (any of the seven; anything else starts the version-neutral server)
// with the world "world" and one player with a skin near the NPC, loads EmoteNPC as a server would
// (plugin.yml's main class, then onEnable), plays a visit through and, after each step, prints what
// the player was sent. The tests start the plug-in through it too.
package org.bukkit.craftbukkit;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import de.telvalor.emote.npc.Main;

import io.netty.channel.embedded.EmbeddedChannel;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.labymod.serverapi.bukkit.event.LabyModPlayerJoinEvent;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Start {

    public static void main(String[] args) throws Exception {
        CraftPlayer player = start(args.length > 0 ? args[0] : "", Files.createTempDirectory("EmoteNPC").toFile());
        System.out.println("Server " + player.getServer().getClass().getName() + ", EmoteNPC enabled for "
                + Main.version + " with " + player.getServer().getPluginManager().listeners.size() + " listeners");

        step(player, "The player's LabyMod client tells its version, 3.6.6", new LabyModPlayerJoinEvent(player, "3.6.6"));
        step(player, "The player joins", new PlayerJoinEvent(player));
        if (Main.version == null) {
            System.out.println(System.lineSeparator() + "No NPC stands on a server of another version: there is nothing to click");
        } else {
            step(player, "The player right-clicks the NPC", useNPC(player, "INTERACT"));
            step(player, "The player clicks the next page", click(player, 50));
            step(player, "The player clicks the last page", click(player, 48));
            step(player, "The player clicks the emote Dab", click(player, 11));
            step(player, "The player right-clicks the NPC again", useNPC(player, "INTERACT"));
            step(player, "The player clicks stop", click(player, 49));
            step(player, "The player left-clicks the NPC", useNPC(player, "ATTACK"));
        }
        step(player, "The player sneaks", new PlayerToggleSneakEvent(player, true));
        step(player, "The player stands up", new PlayerToggleSneakEvent(player, false));
        player.teleport(new Location(player.getWorld(), 100.5, 64, 0.5));
        step(player, "The player walks 100 blocks away", new PlayerMoveEvent(player));
    }

    // A server of the version with the world "world", EmoteNPC loaded from the data folder, and a player with a skin 3 blocks from the NPC
    public static CraftPlayer start(String version, File dataFolder) throws Exception {
        CraftServer server;
        try {
            server = (CraftServer) Class.forName("org.bukkit.craftbukkit." + version + ".CraftServer").getConstructor().newInstance();
        } catch (ClassNotFoundException ex) {
            server = new CraftServer();
        }
        World world = server.createWorld("world");
        server.getPluginManager().loadPlugin(dataFolder);

        GameProfile profile = new GameProfile(UUID.randomUUID(), "Steve");
        profile.getProperties().put("textures", new Property("textures", "c2tpbiBvZiBTdGV2ZQ==", "c2lnbmVkIGJ5IE1vamFuZw=="));
        return server.newPlayer(profile, new Location(world, 3.5, 64, 3.5));
    }

    // Calls the event, or writes the packet into the player's connection, then ticks the server 5 times
    public static void run(CraftPlayer player, Object eventOrPacket) throws ReflectiveOperationException {
        if (eventOrPacket instanceof Event) {
            player.getServer().getPluginManager().callEvent((Event) eventOrPacket);
        } else {
            // The packet object goes into the pipeline as it is, where a real server decodes it
            // from the client's bytes first.
            channel(player).writeInbound(eventOrPacket);
        }
        tick(player, 5);
    }

    public static void tick(CraftPlayer player, int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            player.getServer().getScheduler().tick();
        }
    }

    // The player's click on a slot of the inventory it has open
    public static InventoryClickEvent click(CraftPlayer player, int slot) {
        return new InventoryClickEvent(player, player.getOpenInventory().getTopInventory(), slot);
    }

    // The packet of the player's client that right-clicks (INTERACT) or left-clicks (ATTACK) its NPC
    public static Object useNPC(CraftPlayer player, String action) throws ReflectiveOperationException {
        String nms = "net.minecraft.server." + Main.version + ".PacketPlayInUseEntity";
        Object use = Arrays.stream(Class.forName(nms + "$EnumEntityUseAction").getEnumConstants())
                .filter(constant -> constant.toString().equals(action)).findFirst().get();
        return Class.forName(nms).getConstructors()[0].newInstance(Main.NPCs.get(player).getEntityId(), use);
    }

    // The packets sent to the player since the last call; none on a server without NMS
    public static List<Object> packets(CraftPlayer player) throws ReflectiveOperationException {
        List<Object> packets = new ArrayList<>();
        if (Main.version == null) return packets;
        EmbeddedChannel channel = channel(player);
        for (Object packet = channel.readOutbound(); packet != null; packet = channel.readOutbound()) {
            packets.add(packet);
        }
        return packets;
    }

    // The LabyMod messages sent to the player since the last call, each its key, then its JSON
    public static List<String> labyMod(CraftPlayer player) throws IOException {
        List<String> messages = new ArrayList<>();
        for (byte[] message : player.pluginMessages) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
            messages.add(in.readUTF() + " " + in.readUTF());
        }
        player.pluginMessages.clear();
        return messages;
    }

    // The player's connection to its client
    public static EmbeddedChannel channel(CraftPlayer player) throws ReflectiveOperationException {
        Object handle = player.getClass().getMethod("getHandle").invoke(player);
        Object connection = handle.getClass().getField("playerConnection").get(handle);
        Object networkManager = connection.getClass().getField("networkManager").get(connection);
        return (EmbeddedChannel) networkManager.getClass().getField("channel").get(networkManager);
    }

    private static void step(CraftPlayer player, String what, Object eventOrPacket) throws Exception {
        InventoryView before = player.getOpenInventory();
        run(player, eventOrPacket);

        System.out.println();
        System.out.println("== " + what);
        for (Object packet : packets(player)) {
            System.out.println("packet  " + describe(packet));
        }
        player.messages.forEach(message -> System.out.println("chat    " + message));
        player.sounds.forEach(sound -> System.out.println("sound   " + sound));
        for (String message : labyMod(player)) {
            System.out.println("LabyMod " + message);
        }
        player.messages.clear();
        player.sounds.clear();
        Inventory menu = player.getOpenInventory().getTopInventory();
        if (menu.getTitle().equals("container.crafting") && player.getOpenInventory() != before) {
            System.out.println("menu    closed");
        } else if (player.getOpenInventory() != before) {
            System.out.println("menu    " + menu.getTitle());
            for (int slot = 0; slot < 54; slot++) {
                ItemStack item = menu.getItem(slot);
                if (item != null) {
                    System.out.println("  slot " + slot + ": " + item.getAmount() + " " + item.getType() + " " + item.getItemMeta().getDisplayName());
                }
            }
        }
    }

    private static String describe(Object packet) throws IllegalAccessException {
        StringBuilder text = new StringBuilder(packet.getClass().getSimpleName());
        for (Class<?> type = packet.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                Object value = field.get(packet);
                text.append(' ').append(field.getName()).append('=').append(value instanceof int[] ? Arrays.toString((int[]) value) : value);
            }
        }
        return text.toString();
    }
}
