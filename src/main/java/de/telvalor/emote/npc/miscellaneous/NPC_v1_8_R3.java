/*
 * Shows one viewer a fake player entity built only from packets. spawn reads the name, the
 * long-name flag and the location from Data, copies the viewer's own skin, and makes an
 * EntityPlayer that is never added to the world, which supplies an entity id and a DataWatcher. It
 * then sends team, player-info, spawn, look and animation packets to that viewer's connection,
 * filling packet fields by reflection through Useful by their field letters. spawn stores the
 * entity id, UUID, profile and EntityPlayer, so headRotation, sneak, remove and the getters depend
 * on it having run; five ticks after each spawn a scheduled task drops the tab-list entry again.
 */
package de.telvalor.emote.npc.miscellaneous;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import de.telvalor.emote.npc.Data;
import de.telvalor.emote.npc.Main;

import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.DataWatcher;
import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.MathHelper;
import net.minecraft.server.v1_8_R3.MinecraftServer;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutAnimation;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntity;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityHeadRotation;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R3.PacketPlayOutScoreboardTeam;
import net.minecraft.server.v1_8_R3.PlayerConnection;
import net.minecraft.server.v1_8_R3.PlayerInteractManager;
import net.minecraft.server.v1_8_R3.Scoreboard;
import net.minecraft.server.v1_8_R3.ScoreboardTeam;
import net.minecraft.server.v1_8_R3.WorldServer;
import net.minecraft.server.v1_8_R3.WorldSettings;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.util.CraftChatMessage;
import org.bukkit.entity.Player;

public class NPC_v1_8_R3 implements NPC {

	/**
	 * The only client that sees this NPC: every packet goes to its connection, and its own profile
	 * supplies the skin.
	 */
	private final Player player;
	/**
	 * Null until spawn runs; headRotation, sneak and getEntityId read it, and remove swallows the
	 * exception a null causes.
	 */
	private Integer entityId;
	private UUID uuid;
	private GameProfile gameProfile;
	private EntityPlayer entityPlayer;

	/**
	 * Skin texture value and signature copied from the viewer by setSkin; while either is empty,
	 * no texture property is added to the profile.
	 */
	private String value;
	private String signature;
	/**
	 * Name pieces set by splitName; prefix and suffix stay empty unless long-name mode splits the
	 * name.
	 */
	private String prefix;
	private String name;
	private String suffix;

	public NPC_v1_8_R3(final Player player) {
		this.value = "";
		this.signature = "";
		this.prefix = "";
		this.name = "";
		this.suffix = "";
		this.player = player;
	}

	/**
	 * Cuts Data.getName() into pieces of at most 16 characters. In long-name mode the name is
	 * first capped at 48 characters; a 40-character name gives prefix 0-15, name 16-31 and suffix
	 * 32-39, and a 20-character one gives prefix 0-15 and name 16-19. Otherwise only the first 16
	 * characters are kept as the name.
	 */
	private void splitName() {
		String npcName = Data.getName();
		if (Data.getLongName()) {
			if (npcName.length() > 48) {
				npcName = npcName.substring(0, 48);
			}
			if (npcName.length() > 16 && npcName.length() <= 32) {
				prefix = npcName.substring(0, 16);
				name = npcName.substring(16);
			} else if (npcName.length() > 32) {
				prefix = npcName.substring(0, 16);
				name = npcName.substring(16, 32);
				suffix = npcName.substring(32);
			} else name = npcName;
		} else if (npcName.length() > 16) name = npcName.substring(0, 16);
		else name = npcName;
	}

	/**
	 * Builds a team on a fresh local Scoreboard, used only to build packets, whose prefix and
	 * suffix hold the outer pieces of a long name and whose single member is the middle piece that
	 * is also the profile name.
	 */
	private void setName() {
		final Scoreboard board = new Scoreboard();
		final ScoreboardTeam team = new ScoreboardTeam(board, "000NPC");
		team.setPrefix(prefix);
		team.setSuffix(suffix);
		team.getPlayerNameSet().add(name);
		final PacketPlayOutScoreboardTeam createTeam = new PacketPlayOutScoreboardTeam(team, 0);
		// Mode 1 removes the team and is sent before mode 0 creates it, so a team of this name
		// left from an earlier spawn is cleared before it is created again.
		final PacketPlayOutScoreboardTeam removeTeam = new PacketPlayOutScoreboardTeam(team, 1);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(removeTeam);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(createTeam);
	}

	@Override
	public void spawn() {
		// splitName must run before the profile is built, because the profile name and the team
		// member are both the middle piece; setSkin must run before the texture check below.
		splitName();
		final Location location = Data.location();
		setSkin();
		final PacketPlayOutNamedEntitySpawn packetPlayOutNamedEntitySpawn = new PacketPlayOutNamedEntitySpawn();
		// Random most-significant bits with the low 64 bits zero; every spawn makes a new UUID and
		// profile.
		uuid = new UUID(new Random().nextLong(), 0);
		gameProfile = new GameProfile(uuid, name);
		// The texture is attached only when both parts were found, which happens only if the
		// viewer's profile has a textures property.
		if (!value.equals("") && !signature.equals("")) gameProfile.getProperties().put("textures", new Property("textures", value, signature));
		final MinecraftServer minecraftServer = ((CraftServer) Bukkit.getServer()).getServer();
		final WorldServer worldServer = ((CraftWorld) location.getWorld()).getHandle();
		// It supplies a fresh entity id, the DataWatcher that sneak edits and the entity for the
		// animation packet.
		entityPlayer = new EntityPlayer(minecraftServer, worldServer, gameProfile, new PlayerInteractManager(worldServer));
		entityId = entityPlayer.getId();
		Useful.setValue(packetPlayOutNamedEntitySpawn, "a", entityId);
		Useful.setValue(packetPlayOutNamedEntitySpawn, "b", gameProfile.getId());
		// Positions are sent as fixed-point values from getFixLocation, rotations as byte angles
		// from getFixRotation.
		Useful.setValue(packetPlayOutNamedEntitySpawn, "c", getFixLocation(location.getX()));
		Useful.setValue(packetPlayOutNamedEntitySpawn, "d", getFixLocation(location.getY()));
		Useful.setValue(packetPlayOutNamedEntitySpawn, "e", getFixLocation(location.getZ()));
		Useful.setValue(packetPlayOutNamedEntitySpawn, "f", getFixRotation(location.getYaw()));
		Useful.setValue(packetPlayOutNamedEntitySpawn, "g", getFixRotation(location.getPitch()));
		Useful.setValue(packetPlayOutNamedEntitySpawn, "h", 0);
		// Metadata for the spawn, built with no entity: index 6 gets 20.0F and index 10 gets
		// (byte) 127, the same values sneak writes again.
		final DataWatcher dataWatcher = new DataWatcher(null);
		dataWatcher.a(6, 20.0F);
		dataWatcher.a(10, (byte) 127);
		Useful.setValue(packetPlayOutNamedEntitySpawn, "i", dataWatcher);
		if (Data.getLongName()) setName();
		// The tab-list entry holding the profile and its skin is sent before the spawn packet that
		// refers to the same UUID.
		addToTablist();
		final PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
		connection.sendPacket(packetPlayOutNamedEntitySpawn);
		// The look and head packets follow the spawn so the head faces the location's yaw.
		headRotation(location.getYaw(), location.getPitch());
		connection.sendPacket(new PacketPlayOutAnimation(entityPlayer, 0));
		// Five server ticks later the tab-list entry is removed while the entity stays. The task
		// reads the gameProfile field when it runs, so it uses whichever profile the latest spawn
		// stored.
		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.PLUGIN, this::removeFromTablist, 5);
	}

	@Override
	public void remove() {
		// A NullPointerException, for instance from unboxing a null entityId when spawn never ran,
		// is caught and ignored, so an early remove sends nothing.
		try { ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityDestroy(entityId)); }
		catch (final NullPointerException ignore) {}
	}

	/**
	 * The packet comes from the no-argument constructor; its list field b is read by reflection,
	 * one entry for gameProfile is added with ping 1, gamemode NOT_SET and an empty display name,
	 * and action a is set to ADD_PLAYER.
	 */
	private void addToTablist() {
		final PacketPlayOutPlayerInfo packetPlayOutPlayerInfo = new PacketPlayOutPlayerInfo();
		//noinspection ConstantConditions
		final PacketPlayOutPlayerInfo.PlayerInfoData playerInfoData = packetPlayOutPlayerInfo.new PlayerInfoData(
				gameProfile, 1, WorldSettings.EnumGamemode.NOT_SET, CraftChatMessage.fromString("")[0]);
		final List<PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<PacketPlayOutPlayerInfo.PlayerInfoData>) Useful.getValue(packetPlayOutPlayerInfo, "b");
		players.add(playerInfoData);
		Useful.setValue(packetPlayOutPlayerInfo, "a", PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER);
		Useful.setValue(packetPlayOutPlayerInfo, "b", players);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(packetPlayOutPlayerInfo);
	}

	/**
	 * Same construction as addToTablist with REMOVE_PLAYER; the entry matches because it is built
	 * from the same gameProfile field.
	 */
	private void removeFromTablist() {
		final PacketPlayOutPlayerInfo packetPlayOutPlayerInfo = new PacketPlayOutPlayerInfo();
		//noinspection ConstantConditions
		final PacketPlayOutPlayerInfo.PlayerInfoData playerInfoData = packetPlayOutPlayerInfo.new PlayerInfoData(
				gameProfile, 1, WorldSettings.EnumGamemode.NOT_SET, CraftChatMessage.fromString("")[0]);
		final List<PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<PacketPlayOutPlayerInfo.PlayerInfoData>) Useful.getValue(packetPlayOutPlayerInfo, "b");
		players.add(playerInfoData);
		Useful.setValue(packetPlayOutPlayerInfo, "a", PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER);
		Useful.setValue(packetPlayOutPlayerInfo, "b", players);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(packetPlayOutPlayerInfo);
	}

	/**
	 * Two packets are needed because body look and head yaw are separate: the look packet carries
	 * yaw and pitch with on-ground true, the head packet only the yaw. A null entityId before
	 * spawn fails on unboxing.
	 */
	@Override
	public void headRotation(final float yaw, final float pitch) {
		final PacketPlayOutEntity.PacketPlayOutEntityLook packetPlayOutEntityLook = new PacketPlayOutEntity.PacketPlayOutEntityLook(
				entityId, getFixRotation(yaw), getFixRotation(pitch), true);
		final PacketPlayOutEntityHeadRotation packetPlayOutEntityHeadRotation = new PacketPlayOutEntityHeadRotation();
		Useful.setValue(packetPlayOutEntityHeadRotation, "a", entityId);
		Useful.setValue(packetPlayOutEntityHeadRotation, "b", getFixRotation(yaw));
		final PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
		connection.sendPacket(packetPlayOutEntityLook);
		connection.sendPacket(packetPlayOutEntityHeadRotation);
	}

	/**
	 * Edits the stored EntityPlayer's DataWatcher and sends it whole: index 0 gets byte 2 when
	 * sneaking and 0 otherwise, overwriting the entire byte, and indices 6 and 10 are rewritten
	 * with the spawn values. Throws before spawn, since entityPlayer is still null.
	 */
	@Override
	public void sneak(final boolean sneaking) {
		final DataWatcher dataWatcher = entityPlayer.getDataWatcher();
		if (sneaking) dataWatcher.watch(0, (byte) 2);
		else dataWatcher.watch(0, (byte) 0);
		dataWatcher.watch(6, 20.0F);
		dataWatcher.watch(10, (byte) 127);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityMetadata(
				entityId, dataWatcher, true));
	}

	/**
	 * Copies the first textures property of the viewer's own profile, so the NPC shows the
	 * viewer's skin; when there is none, value and signature keep their previous contents.
	 */
	private void setSkin() {
		final EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
		final GameProfile gameProfile = entityPlayer.getProfile();
		final Collection<Property> textures = gameProfile.getProperties().get("textures");
		// Players without a skin (e.g. offline mode) have no textures
		if (textures.isEmpty()) return;
		final Property property = textures.iterator().next();
		this.value = property.getValue();
		this.signature = property.getSignature();
	}

	/**
	 * Converts a coordinate to fixed point in 1/32-block steps, rounding down: 10.5 gives 336 and
	 * -0.1 gives -4.
	 */
	private Integer getFixLocation(final double pos) {
		return MathHelper.floor(pos * 32D);
	}

	/**
	 * Maps degrees to 1/256 turns and narrows through int to a byte, so values wrap: 90 gives 64,
	 * 180 gives 128 which becomes -128, and -90 gives -64.
	 */
	private byte getFixRotation(final float angle) {
		return (byte) (angle * 256.0F / 360.0F);
	}

	/**
	 * Null until spawn; each spawn replaces it.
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
