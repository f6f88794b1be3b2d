/*
 * Spawns a fake player that only one viewer can see, built from raw server packets rather than an
 * entity added to the world. spawn() splits the configured name, copies the viewer's skin, and
 * creates an EntityPlayer only to get an entity id and data watcher. It then sends team,
 * player-list, spawn, look and animation packets, and removes the player-list entry five ticks
 * later. headRotation, sneak and remove address the stored entityId and entityPlayer, so spawn
 * must run first. Private packet fields are written through Useful by their single-letter field
 * names.
 */
package de.telvalor.emote.npc.miscellaneous;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import de.telvalor.emote.npc.Data;
import de.telvalor.emote.npc.Main;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.server.v1_9_R2.DataWatcher;
import net.minecraft.server.v1_9_R2.DataWatcherObject;
import net.minecraft.server.v1_9_R2.DataWatcherRegistry;
import net.minecraft.server.v1_9_R2.EntityPlayer;
import net.minecraft.server.v1_9_R2.MinecraftServer;
import net.minecraft.server.v1_9_R2.Packet;
import net.minecraft.server.v1_9_R2.PacketPlayOutAnimation;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntity;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityHeadRotation;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_9_R2.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_9_R2.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_9_R2.PacketPlayOutScoreboardTeam;
import net.minecraft.server.v1_9_R2.PlayerConnection;
import net.minecraft.server.v1_9_R2.PlayerInteractManager;
import net.minecraft.server.v1_9_R2.Scoreboard;
import net.minecraft.server.v1_9_R2.ScoreboardTeam;
import net.minecraft.server.v1_9_R2.WorldServer;
import net.minecraft.server.v1_9_R2.WorldSettings;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R2.CraftServer;
import org.bukkit.craftbukkit.v1_9_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_9_R2.util.CraftChatMessage;
import org.bukkit.entity.Player;

public class NPC_v1_9_R2 implements NPC {

    /**
     * The viewer: every packet in this class goes to this player's connection only.
     */
    private final Player player;
    /**
     * Stays null until spawn assigns it from the EntityPlayer, so remove before spawn fails on
     * unboxing and is caught there.
     */
    private Integer entityId;
    private UUID uuid;
    private GameProfile gameProfile;
    private EntityPlayer entityPlayer;
    /**
     * Skin texture property copied from the viewer by setSkin; when either stays empty, spawn
     * attaches no textures.
     */
    private String value = "", signature = "";
    /**
     * Pieces of the displayed name; prefix and suffix are only assigned when long names are
     * enabled.
     */
    private String prefix = "", name = "", suffix = "";

    public NPC_v1_9_R2(Player player) {
        this.player = player;
    }

    /**
     * Cuts Data.getName() into 16-character pieces. With long names on, a 40-character name gives
     * prefix = chars 0–15, name = 16–31 and suffix = 32–39, while a 20-character name gives prefix
     * 0–15 and name 16–19. With long names off, anything past 16 characters is dropped.
     */
    private void splitName() {
        String npcName = Data.getName();
        if (Data.getLongName()) {
            // 48 is three 16-character pieces, so anything longer is cut before splitting.
            if (npcName.length() > 48) npcName = npcName.substring(0, 48);

            if (npcName.length() > 16 && npcName.length() <= 32) {
                prefix = npcName.substring(0, 16);
                name = npcName.substring(16);
            } else if (npcName.length() > 32) {
                prefix = npcName.substring(0, 16);
                name = npcName.substring(16, 32);
                suffix = npcName.substring(32);
            } else {
                name = npcName;
            }
        } else if (npcName.length() > 16) name = npcName.substring(0, 16); else name = npcName;
    }

    /**
     * Sends a new team "000NPC" whose prefix and suffix surround the NPC's profile name, so the
     * client shows the whole long name. The remove packet goes first so that a team already sent
     * by an earlier spawn is replaced rather than created twice.
     */
    private void setName() {

        Scoreboard board = new Scoreboard();
        ScoreboardTeam team = new ScoreboardTeam(board, "000NPC");
        team.setPrefix(prefix);
        team.setSuffix(suffix);
        // Membership is by profile name, which is the middle piece, so prefix + name + suffix is
        // what appears.
        team.getPlayerNameSet().add(name);

        PacketPlayOutScoreboardTeam createTeam = new PacketPlayOutScoreboardTeam(team, 0);
        PacketPlayOutScoreboardTeam removeTeam = new PacketPlayOutScoreboardTeam(team, 1);

        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(removeTeam);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(createTeam);
    }

    @Override
    public void spawn() {
        // Must run before the GameProfile is built, since the profile takes name.
        splitName();
        Location location = Data.location();
        // Fills value and signature before the profile is built, so the textures can be attached
        // to it.
        setSkin();

        PacketPlayOutNamedEntitySpawn packetPlayOutNamedEntitySpawn = new PacketPlayOutNamedEntitySpawn();

        // Random high 64 bits and zero low bits give a fresh UUID on every spawn.
        uuid = new UUID(new Random().nextLong(), 0);
        gameProfile = new GameProfile(uuid, name);

        if (!value.equals("") && !signature.equals("")) {
            gameProfile.getProperties().put("textures", new Property("textures", value, signature));
        }

        MinecraftServer minecraftServer = ((CraftServer) Bukkit.getServer()).getServer();
        WorldServer worldServer = ((CraftWorld) location.getWorld()).getHandle();

        // The EntityPlayer is never added to the world; it supplies a new entity id and the data
        // watcher that sneak later updates.
        entityPlayer = new EntityPlayer(minecraftServer, worldServer, gameProfile,
                new PlayerInteractManager(worldServer));
        entityId = entityPlayer.getId();

        // Fields a to g carry entity id, UUID, x, y, z, and yaw and pitch as angle bytes.
        Useful.setValue(packetPlayOutNamedEntitySpawn, "a", entityId);
        Useful.setValue(packetPlayOutNamedEntitySpawn, "b", gameProfile.getId());
        Useful.setValue(packetPlayOutNamedEntitySpawn, "c", location.getX());
        Useful.setValue(packetPlayOutNamedEntitySpawn, "d", location.getY());
        Useful.setValue(packetPlayOutNamedEntitySpawn, "e", location.getZ());
        Useful.setValue(packetPlayOutNamedEntitySpawn, "f", getFixRotation(location.getYaw()));
        Useful.setValue(packetPlayOutNamedEntitySpawn, "g", getFixRotation(location.getPitch()));

        // Spawn metadata with entry 6 (float 20.0) and entry 12 (byte 127); sneak sets the same
        // two values again.
        DataWatcher watcher = new DataWatcher(null);
        watcher.register(new DataWatcherObject<>(6, DataWatcherRegistry.c), 20.0F);
        watcher.register(new DataWatcherObject<>(12, DataWatcherRegistry.a), (byte) 127);

        Useful.setValue(packetPlayOutNamedEntitySpawn, "h", watcher);

        // The team is only needed when the name was split, because a name of 16 characters or
        // fewer fits in the profile.
        if (Data.getLongName()) setName();

        // The player-list entry is sent before the spawn packet, so the client already has the
        // profile and its textures when the spawn names that UUID.
        addToTablist();

        PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
        connection.sendPacket(packetPlayOutNamedEntitySpawn);

        headRotation(location.getYaw(), location.getPitch());

        connection.sendPacket(new PacketPlayOutAnimation(entityPlayer, 0));

        // Five ticks later the same profile is removed from the player list, while the spawned
        // entity stays visible.
        Bukkit.getScheduler().scheduleSyncDelayedTask(Main.PLUGIN,
                this::removeFromTablist, 5);
    }

    @Override
    public void remove() {
        // With entityId still null, building the destroy packet throws NullPointerException, which
        // is swallowed here, so calling remove before spawn does nothing.
        try {
            ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new
                    PacketPlayOutEntityDestroy(entityId));
        } catch (NullPointerException ignore) {}
    }

    /**
     * Takes the packet's own entry list from field b, appends the NPC's profile with latency 1,
     * gamemode NOT_SET and an empty display name, and marks the action ADD_PLAYER.
     */
    private void addToTablist() {
        PacketPlayOutPlayerInfo packetPlayOutPlayerInfo = new PacketPlayOutPlayerInfo();

        PacketPlayOutPlayerInfo.PlayerInfoData playerInfoData = packetPlayOutPlayerInfo.new PlayerInfoData(
                gameProfile, 1, WorldSettings.EnumGamemode.NOT_SET, CraftChatMessage.fromString("")[0]);

        List<PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<PacketPlayOutPlayerInfo.PlayerInfoData>)
                Useful.getValue(packetPlayOutPlayerInfo, "b");
        players.add(playerInfoData);

        Useful.setValue(packetPlayOutPlayerInfo, "a",
                PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER);
        Useful.setValue(packetPlayOutPlayerInfo, "b", players);

        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packetPlayOutPlayerInfo);
    }

    /**
     * Builds the same entry as addToTablist, with the REMOVE_PLAYER action instead.
     */
    private void removeFromTablist() {
        PacketPlayOutPlayerInfo packetPlayOutPlayerInfo = new PacketPlayOutPlayerInfo();

        PacketPlayOutPlayerInfo.PlayerInfoData playerInfoData = packetPlayOutPlayerInfo.new PlayerInfoData(
                gameProfile, 1, WorldSettings.EnumGamemode.NOT_SET, CraftChatMessage.fromString("")[0]);

        List<PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<PacketPlayOutPlayerInfo.PlayerInfoData>)
                Useful.getValue(packetPlayOutPlayerInfo, "b");
        players.add(playerInfoData);

        Useful.setValue(packetPlayOutPlayerInfo, "a",
                PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER);
        Useful.setValue(packetPlayOutPlayerInfo, "b", players);

        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packetPlayOutPlayerInfo);
    }

    @Override
    public void headRotation(float yaw, float pitch) {
        // The look packet sets body yaw and pitch; head yaw is carried by a separate head-rotation
        // packet, so both are sent with the same converted yaw.
        PacketPlayOutEntity.PacketPlayOutEntityLook packetPlayOutEntityLook = new PacketPlayOutEntity
                .PacketPlayOutEntityLook(entityId, getFixRotation(yaw), getFixRotation(pitch), true);

        PacketPlayOutEntityHeadRotation packetPlayOutEntityHeadRotation = new PacketPlayOutEntityHeadRotation();
        Useful.setValue(packetPlayOutEntityHeadRotation, "a", entityId);
        Useful.setValue(packetPlayOutEntityHeadRotation, "b", getFixRotation(yaw));

        PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
        connection.sendPacket(packetPlayOutEntityLook);
        connection.sendPacket(packetPlayOutEntityHeadRotation);
    }

    @Override
    public void sneak(boolean sneaking) {
        // Uses the watcher of the EntityPlayer created in spawn, so this throws if spawn has not
        // run. Entry 0 is set to 0x02 or 0x00, so unsneaking also clears any other bits in that
        // byte.
        DataWatcher watcher = entityPlayer.getDataWatcher();

        if (sneaking) watcher.set(
                new DataWatcherObject<>(0, DataWatcherRegistry.a), (byte) 0x02
        ); else watcher.set(
                new DataWatcherObject<>(0, DataWatcherRegistry.a), (byte) 0x00
        );

        // Sets the spawn-time entries again so the metadata packet, built with true to include
        // every entry, sends them with the new flag.
        watcher.set(new DataWatcherObject<>(6, DataWatcherRegistry.c), 20.0F);
        watcher.set(new DataWatcherObject<>(12, DataWatcherRegistry.a), (byte) 127);

        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(
                new PacketPlayOutEntityMetadata(entityId, watcher, true)
        );
    }

    /**
     * Copies the first textures property from the viewer's own profile, so the NPC wears the
     * viewer's skin; without one, value and signature keep their previous contents.
     */
    private void setSkin() {
        EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
        GameProfile gameProfile = entityPlayer.getProfile();
        if (gameProfile.getProperties().get("textures").isEmpty()) return;
        Property property = gameProfile.getProperties().get("textures").iterator().next();

        value = property.getValue();
        signature = property.getSignature();
    }

    /**
     * Converts degrees to a 1/256-turn byte. For example, 90° gives 64, -45° gives -32, and 270°
     * gives 192, which the cast stores as -64, the same angle modulo 256.
     */
    private byte getFixRotation(float yawpitch) {
        return (byte) (yawpitch * 256.0F / 360.0F);
    }

    @Override
    public UUID getUUID() {
        return uuid;
    }

    @Override
    public Integer getEntityId() {
        return entityId;
    }

}
