/*
 * Shows a fake player to a single viewer by sending that viewer packets, without adding an entity
 * to the world. spawn reads the name and location from Data and copies the viewer's skin into a
 * new profile with a random UUID. It builds a server-side EntityPlayer only for its entity id and
 * data watcher. It then sends team, player-info, spawn, look and animation packets in that order,
 * and removes the player-info entry five ticks later. Positions and angles are packed into
 * fixed-point integers and bytes. headRotation, sneak and remove rely on the fields spawn sets.
 */
package de.telvalor.emote.npc.miscellaneous;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import de.telvalor.emote.npc.Data;
import de.telvalor.emote.npc.Main;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.server.v1_8_R2.DataWatcher;
import net.minecraft.server.v1_8_R2.EntityPlayer;
import net.minecraft.server.v1_8_R2.MathHelper;
import net.minecraft.server.v1_8_R2.MinecraftServer;
import net.minecraft.server.v1_8_R2.Packet;
import net.minecraft.server.v1_8_R2.PacketPlayOutAnimation;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntity;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityHeadRotation;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_8_R2.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R2.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R2.PacketPlayOutScoreboardTeam;
import net.minecraft.server.v1_8_R2.PlayerConnection;
import net.minecraft.server.v1_8_R2.PlayerInteractManager;
import net.minecraft.server.v1_8_R2.Scoreboard;
import net.minecraft.server.v1_8_R2.ScoreboardTeam;
import net.minecraft.server.v1_8_R2.WorldServer;
import net.minecraft.server.v1_8_R2.WorldSettings;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R2.CraftServer;
import org.bukkit.craftbukkit.v1_8_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R2.util.CraftChatMessage;
import org.bukkit.entity.Player;

public class NPC_v1_8_R2 implements NPC {

  /**
   * The only client that receives packets from this class.
   */
  private final Player player;
  /**
   * Null until spawn assigns it; remove, headRotation and sneak address their packets by it.
   */
  private Integer entityId;
  private UUID uuid;
  private GameProfile gameProfile;
  private EntityPlayer entityPlayer;
  /**
   * Copied by setSkin; while either string is empty, spawn adds no textures property and the
   * client shows a default skin.
   */
  private String value = "";
  private String signature = "";
  /**
   * Filled by splitName: name becomes the profile name and the team entry, prefix and suffix are
   * drawn around it by the team.
   */
  private String prefix = "";
  private String name = "";
  private String suffix = "";

  public NPC_v1_8_R2(Player player) {
    this.player = player;
  }

  // Splits long names into team prefix, player name and team suffix (16 chars each)
  private void splitName() {
    String npcName = Data.getName();
    if (Data.getLongName()) {
      // Over 48 characters is cut to 48, the most three 16-character pieces can hold.
      if (npcName.length() > 48) {
        npcName = npcName.substring(0, 48);
      }
      // Example: a 40-character name gives prefix = characters 0-15, name = 16-31 and suffix = the
      // last 8; a 20-character name gives a 16-character prefix and a 4-character name.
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
    } else {
      // Without long names only 16 characters are kept, and spawn sends no team.
      if (npcName.length() > 16) {
        name = npcName.substring(0, 16);
      } else {
        name = npcName;
      }
    }
  }

  /**
   * Sends the viewer a team holding only the profile name, so the client shows prefix + name +
   * suffix. The Scoreboard only serves to build the packets; mode 0 creates the team and mode 1
   * removes it.
   */
  private void setName() {
    Scoreboard board = new Scoreboard();
    ScoreboardTeam team = new ScoreboardTeam(board, "000NPC");
    team.setPrefix(prefix);
    team.setSuffix(suffix);
    team.getPlayerNameSet().add(name);
    PacketPlayOutScoreboardTeam createTeam = new PacketPlayOutScoreboardTeam(team, 0);
    PacketPlayOutScoreboardTeam removeTeam = new PacketPlayOutScoreboardTeam(team, 1);
    // Remove any previous team first so it can be created again
    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(removeTeam);
    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(createTeam);
  }

  @Override
  public void spawn() {
    // Before the profile is built, since the profile takes the split name; setSkin likewise fills
    // value and signature before they are checked.
    splitName();
    Location location = Data.location();
    setSkin();
    PacketPlayOutNamedEntitySpawn packetPlayOutNamedEntitySpawn = new PacketPlayOutNamedEntitySpawn();
    // Random high 64 bits with zero low bits, shared by the profile and the spawn packet.
    uuid = new UUID(new Random().nextLong(), 0);
    gameProfile = new GameProfile(uuid, name);
    if (!value.equals("") && !signature.equals("")) {
      gameProfile.getProperties().put("textures", new Property("textures", value, signature));
    }
    MinecraftServer minecraftServer = ((CraftServer) Bukkit.getServer()).getServer();
    WorldServer worldServer = ((CraftWorld) location.getWorld()).getHandle();
    // Not added to the world here; it supplies the entity id and the data watcher that sneak
    // edits.
    entityPlayer = new EntityPlayer(minecraftServer, worldServer, gameProfile, new PlayerInteractManager(worldServer));
    entityId = entityPlayer.getId();
    Useful.setValue(packetPlayOutNamedEntitySpawn, "a", entityId);
    Useful.setValue(packetPlayOutNamedEntitySpawn, "b", gameProfile.getId());
    // Positions are sent as fixed-point integers; see getFixLocation.
    Useful.setValue(packetPlayOutNamedEntitySpawn, "c", getFixLocation(location.getX()));
    Useful.setValue(packetPlayOutNamedEntitySpawn, "d", getFixLocation(location.getY()));
    Useful.setValue(packetPlayOutNamedEntitySpawn, "e", getFixLocation(location.getZ()));
    Useful.setValue(packetPlayOutNamedEntitySpawn, "f", getFixRotation(location.getYaw()));
    Useful.setValue(packetPlayOutNamedEntitySpawn, "g", getFixRotation(location.getPitch()));
    // Held item 0, so the NPC shows an empty hand.
    Useful.setValue(packetPlayOutNamedEntitySpawn, "h", 0);
    // Health and displayed skin parts (all layers)
    DataWatcher dataWatcher = new DataWatcher(null);
    // Index 6 is health and index 10 the skin layer byte, with 0x7F setting each of the seven
    // layers.
    dataWatcher.a(6, 20F);
    dataWatcher.a(10, (byte) 127);
    Useful.setValue(packetPlayOutNamedEntitySpawn, "i", dataWatcher);
    if (Data.getLongName()) {
      setName();
    }
    // The profile must reach the client's player list before the spawn packet, because the client
    // finds it by UUID to render the entity and its skin.
    addToTablist();
    PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
    connection.sendPacket(packetPlayOutNamedEntitySpawn);
    headRotation(location.getYaw(), location.getPitch());
    // Animation 0 is an arm swing.
    connection.sendPacket(new PacketPlayOutAnimation(entityPlayer, 0));
    // The tab list entry is only needed while the skin loads
    Bukkit.getScheduler().scheduleSyncDelayedTask(Main.PLUGIN, this::removeFromTablist, 5L);
  }

  @Override
  public void remove() {
    // Before spawn entityId is null; unboxing it throws NullPointerException, which is swallowed,
    // so nothing is sent.
    try {
      ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityDestroy(entityId));
    } catch (NullPointerException ignored) {
    }
  }

  /**
   * Lists the profile with latency 1, no game mode and an empty display name; the packet's own
   * list is fetched, extended and written back with ADD_PLAYER.
   */
  private void addToTablist() {
    PacketPlayOutPlayerInfo packetPlayOutPlayerInfo = new PacketPlayOutPlayerInfo();
    PacketPlayOutPlayerInfo.PlayerInfoData playerInfoData = packetPlayOutPlayerInfo.new PlayerInfoData(
      gameProfile,
      1,
      WorldSettings.EnumGamemode.NOT_SET,
      CraftChatMessage.fromString("")[0]
    );
    List<PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<PacketPlayOutPlayerInfo.PlayerInfoData>) Useful.getValue(packetPlayOutPlayerInfo, "b");
    players.add(playerInfoData);
    Useful.setValue(packetPlayOutPlayerInfo, "a", PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER);
    Useful.setValue(packetPlayOutPlayerInfo, "b", players);
    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packetPlayOutPlayerInfo);
  }

  /**
   * Same entry with REMOVE_PLAYER; the client matches by UUID, so the same gameProfile is needed.
   */
  private void removeFromTablist() {
    PacketPlayOutPlayerInfo packetPlayOutPlayerInfo = new PacketPlayOutPlayerInfo();
    PacketPlayOutPlayerInfo.PlayerInfoData playerInfoData = packetPlayOutPlayerInfo.new PlayerInfoData(
      gameProfile,
      1,
      WorldSettings.EnumGamemode.NOT_SET,
      CraftChatMessage.fromString("")[0]
    );
    List<PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<PacketPlayOutPlayerInfo.PlayerInfoData>) Useful.getValue(packetPlayOutPlayerInfo, "b");
    players.add(playerInfoData);
    Useful.setValue(packetPlayOutPlayerInfo, "a", PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER);
    Useful.setValue(packetPlayOutPlayerInfo, "b", players);
    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packetPlayOutPlayerInfo);
  }

  @Override
  public void headRotation(float yaw, float pitch) {
    // Body yaw and pitch go in the look packet, head yaw in its own packet, since the client turns
    // the head separately.
    PacketPlayOutEntity.PacketPlayOutEntityLook packetPlayOutEntityLook = new PacketPlayOutEntity.PacketPlayOutEntityLook(entityId, getFixRotation(yaw), getFixRotation(pitch), true);
    PacketPlayOutEntityHeadRotation packetPlayOutEntityHeadRotation = new PacketPlayOutEntityHeadRotation();
    Useful.setValue(packetPlayOutEntityHeadRotation, "a", entityId);
    Useful.setValue(packetPlayOutEntityHeadRotation, "b", getFixRotation(yaw));
    PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
    connection.sendPacket(packetPlayOutEntityLook);
    connection.sendPacket(packetPlayOutEntityHeadRotation);
  }

  @Override
  public void sneak(boolean sneaking) {
    // Requires spawn, since entityPlayer is null before it.
    DataWatcher dataWatcher = entityPlayer.getDataWatcher();
    // Entity flags: 0x02 marks the entity as sneaking
    if (sneaking) {
      // Replaces the whole flag byte, so every other flag bit is cleared too.
      dataWatcher.watch(0, (byte) 2);
    } else {
      dataWatcher.watch(0, (byte) 0);
    }
    // Health and skin layers are rewritten to the spawn values and sent with the flags.
    dataWatcher.watch(6, 20F);
    dataWatcher.watch(10, (byte) 127);
    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityMetadata(entityId, dataWatcher, true));
  }

  // Copies the viewing player's skin texture
  private void setSkin() {
    // Locals that shadow the fields; the NPC's own profile and entity stay unchanged.
    EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
    GameProfile gameProfile = entityPlayer.getProfile();
    // With no textures property, value and signature keep what they held; otherwise only the first
    // property is taken.
    if (gameProfile.getProperties().get("textures").isEmpty()) {
      return;
    }
    Property property = gameProfile.getProperties().get("textures").iterator().next();
    value = property.getValue();
    signature = property.getSignature();
  }

  // Converts a block coordinate to the protocol's fixed-point format
  private Integer getFixLocation(double pos) {
    // Scales by 32 and floors: 10.5 becomes 336, and -0.1 becomes floor(-3.2) = -4.
    return MathHelper.floor(pos * 32.0D);
  }

  // Converts degrees to the protocol's 1/256 turn steps
  private byte getFixRotation(float yawpitch) {
    // Example: 90 degrees gives 64; 270 gives 192, which wraps to -64 as a byte, the same as -90.
    return (byte) (yawpitch * 256.0F / 360.0F);
  }

  /**
   * Null until spawn runs, as is getEntityId.
   */
  @Override
  public UUID getUUID() {
    return uuid;
  }

  @Override
  public Integer getEntityId() {
    return entityId;
  }
}
