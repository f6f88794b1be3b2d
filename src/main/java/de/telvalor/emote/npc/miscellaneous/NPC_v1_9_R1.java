/*
 * Shows one viewer a fake player entity made only of packets sent to that viewer's connection.
 * spawn splits the name from Data, copies the viewer's skin into a new profile with a random UUID,
 * and makes an EntityPlayer that is never added to the world, for its entity id and DataWatcher.
 * It then sends an optional name team, a tab-list entry, the spawn packet, look packets and an
 * animation, and schedules the tab-list entry's removal five ticks later. headRotation, sneak and
 * the getters use the id, UUID and EntityPlayer stored by spawn, so spawn has to come first;
 * remove quietly does nothing if it did not.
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

import net.minecraft.server.v1_9_R1.DataWatcher;
import net.minecraft.server.v1_9_R1.DataWatcherObject;
import net.minecraft.server.v1_9_R1.DataWatcherRegistry;
import net.minecraft.server.v1_9_R1.EntityPlayer;
import net.minecraft.server.v1_9_R1.MinecraftServer;
import net.minecraft.server.v1_9_R1.Packet;
import net.minecraft.server.v1_9_R1.PacketPlayOutAnimation;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntity;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityHeadRotation;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_9_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_9_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_9_R1.PacketPlayOutScoreboardTeam;
import net.minecraft.server.v1_9_R1.PlayerConnection;
import net.minecraft.server.v1_9_R1.PlayerInteractManager;
import net.minecraft.server.v1_9_R1.Scoreboard;
import net.minecraft.server.v1_9_R1.ScoreboardTeam;
import net.minecraft.server.v1_9_R1.WorldServer;
import net.minecraft.server.v1_9_R1.WorldSettings;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R1.CraftServer;
import org.bukkit.craftbukkit.v1_9_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_9_R1.util.CraftChatMessage;
import org.bukkit.entity.Player;

public class NPC_v1_9_R1 implements NPC {

	/**
	 * The viewer whose connection gets every packet and whose profile lends the skin.
	 */
	private final Player player;
	/**
	 * Null until spawn; remove catches the exception a null causes, the other users do not.
	 */
	private Integer entityId;
	private UUID uuid;
	private GameProfile gameProfile;
	private EntityPlayer entityPlayer;

	/**
	 * Texture value and signature from setSkin; left empty, they keep the texture property off the
	 * profile.
	 */
	private String value;
	private String signature;
	/**
	 * Filled by splitName; prefix and suffix are only set when long-name mode splits the name.
	 */
	private String prefix;
	private String name;
	private String suffix;

	public NPC_v1_9_R1(final Player player) {
		this.value = "";
		this.signature = "";
		this.prefix = "";
		this.name = "";
		this.suffix = "";
		this.player = player;
	}

	/**
	 * In long-name mode the name is capped at 48 characters and split into 16-character pieces: 25
	 * characters become prefix 0-15 and name 16-24, 48 become prefix, name and suffix of 16 each,
	 * and 16 or fewer stay whole as the name. Without that mode anything past 16 characters is
	 * dropped.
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
			} else {
				name = npcName;
			}
		} else if (npcName.length() > 16) {
			name = npcName.substring(0, 16);
		} else {
			name = npcName;
		}
	}

	/**
	 * The team exists only to build packets: its prefix and suffix carry the outer name pieces and
	 * its one member is the middle piece that the profile is named after.
	 */
	private void setName() {
		final Scoreboard board = new Scoreboard();
		final ScoreboardTeam team = new ScoreboardTeam(board, "000NPC");
		team.setPrefix(prefix);
		team.setSuffix(suffix);
		team.getPlayerNameSet().add(name);

		final PacketPlayOutScoreboardTeam createTeam = new PacketPlayOutScoreboardTeam(team, 0);
		// Removal (mode 1) is sent before creation (mode 0), so a team with this name left from an
		// earlier spawn is cleared first.
		final PacketPlayOutScoreboardTeam removeTeam = new PacketPlayOutScoreboardTeam(team, 1);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(removeTeam);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(createTeam);
	}

	@Override
	public void spawn() {
		// Order matters: splitName sets the name used by the profile and setName, and setSkin
		// fills value and signature before they are checked.
		splitName();
		final Location location = Data.location();
		setSkin();
		final PacketPlayOutNamedEntitySpawn packetPlayOutNamedEntitySpawn = new PacketPlayOutNamedEntitySpawn();
		// Random high 64 bits and zero low bits; each spawn gets a new UUID.
		uuid = new UUID(new Random().nextLong(), 0);
		gameProfile = new GameProfile(uuid, name);
		// Both texture parts must be non-empty; a viewer without textures yields a profile without
		// them.
		if (!value.equals("") && !signature.equals("")) {
			gameProfile.getProperties().put("textures", new Property("textures", value, signature));
		}
		final MinecraftServer minecraftServer = ((CraftServer) Bukkit.getServer()).getServer();
		final WorldServer worldServer = ((CraftWorld) location.getWorld()).getHandle();
		// The entity is never added to the world; it provides the entity id, the DataWatcher later
		// edited by sneak and the target of the animation packet.
		entityPlayer = new EntityPlayer(minecraftServer, worldServer, gameProfile, new PlayerInteractManager(worldServer));
		entityId = entityPlayer.getId();
		Useful.setValue(packetPlayOutNamedEntitySpawn, "a", entityId);
		Useful.setValue(packetPlayOutNamedEntitySpawn, "b", gameProfile.getId());
		// Coordinates go into the packet as raw doubles; only yaw and pitch are converted, by
		// getFixRotation.
		Useful.setValue(packetPlayOutNamedEntitySpawn, "c", location.getX());
		Useful.setValue(packetPlayOutNamedEntitySpawn, "d", location.getY());
		Useful.setValue(packetPlayOutNamedEntitySpawn, "e", location.getZ());
		Useful.setValue(packetPlayOutNamedEntitySpawn, "f", getFixRotation(location.getYaw()));
		Useful.setValue(packetPlayOutNamedEntitySpawn, "g", getFixRotation(location.getPitch()));
		// Spawn metadata with no owning entity: index 6 is registered with 20F and index 12 with
		// (byte) 127, the values sneak writes again.
		final DataWatcher dataWatcher = new DataWatcher(null);
		dataWatcher.register(new DataWatcherObject<>(6, DataWatcherRegistry.c), 20F);
		dataWatcher.register(new DataWatcherObject<>(12, DataWatcherRegistry.a), (byte) 127);
		Useful.setValue(packetPlayOutNamedEntitySpawn, "h", dataWatcher);
		if (Data.getLongName()) {
			setName();
		}
		// The tab-list entry carrying the profile and skin is sent before the spawn packet that
		// names the same UUID.
		addToTablist();
		final PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
		connection.sendPacket(packetPlayOutNamedEntitySpawn);
		// Look and head packets right after the spawn turn the head to the location's yaw and
		// pitch.
		headRotation(location.getYaw(), location.getPitch());
		connection.sendPacket(new PacketPlayOutAnimation(entityPlayer, 0));
		// After five server ticks only the tab-list entry is removed; the entity stays. The task
		// reads gameProfile when it runs, so a spawn within those ticks makes it remove the newer
		// profile.
		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.PLUGIN, this::removeFromTablist, 5);
	}

	@Override
	public void remove() {
		// Any NullPointerException, for example a null entityId unboxed because spawn never ran,
		// is swallowed, so an early call is a no-op.
		try {
			((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityDestroy(entityId));
		} catch (final NullPointerException ignore) {
		}
	}

	/**
	 * Starts from an empty packet, fetches its list field b by reflection, adds one entry for
	 * gameProfile with ping 1, gamemode NOT_SET and an empty display name, and sets action a to
	 * ADD_PLAYER before sending.
	 */
	private void addToTablist() {
		final PacketPlayOutPlayerInfo packetPlayOutPlayerInfo = new PacketPlayOutPlayerInfo();

		//noinspection ConstantConditions
		final PacketPlayOutPlayerInfo.PlayerInfoData playerInfoData = packetPlayOutPlayerInfo.new PlayerInfoData(gameProfile,
				1, WorldSettings.EnumGamemode.NOT_SET, CraftChatMessage.fromString("")[0]);

		final List<PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<PacketPlayOutPlayerInfo.PlayerInfoData>) Useful.getValue(packetPlayOutPlayerInfo, "b");
		players.add(playerInfoData);
		Useful.setValue(packetPlayOutPlayerInfo, "a", PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER);
		Useful.setValue(packetPlayOutPlayerInfo, "b", players);

		((CraftPlayer) player).getHandle().playerConnection.sendPacket(packetPlayOutPlayerInfo);
	}

	/**
	 * Built like addToTablist but with REMOVE_PLAYER; the same gameProfile field makes the entry
	 * match the one added.
	 */
	private void removeFromTablist() {
		final PacketPlayOutPlayerInfo packetPlayOutPlayerInfo = new PacketPlayOutPlayerInfo();

		//noinspection ConstantConditions
		final PacketPlayOutPlayerInfo.PlayerInfoData playerInfoData = packetPlayOutPlayerInfo.new PlayerInfoData(gameProfile,
				1, WorldSettings.EnumGamemode.NOT_SET, CraftChatMessage.fromString("")[0]);

		final List<PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<PacketPlayOutPlayerInfo.PlayerInfoData>) Useful.getValue(packetPlayOutPlayerInfo, "b");
		players.add(playerInfoData);
		Useful.setValue(packetPlayOutPlayerInfo, "a", PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER);
		Useful.setValue(packetPlayOutPlayerInfo, "b", players);

		((CraftPlayer) player).getHandle().playerConnection.sendPacket(packetPlayOutPlayerInfo);
	}

	/**
	 * The look packet turns body yaw and pitch with on-ground true; the separate head packet turns
	 * only the head yaw, so both are sent. Before spawn a null entityId fails on unboxing.
	 */
	@Override
	public void headRotation(final float yaw, final float pitch) {
		final PacketPlayOutEntity.PacketPlayOutEntityLook packetPlayOutEntityLook = new PacketPlayOutEntity.PacketPlayOutEntityLook(entityId,
				getFixRotation(yaw),
				getFixRotation(pitch),
				true);
		final PacketPlayOutEntityHeadRotation packetPlayOutEntityHeadRotation = new PacketPlayOutEntityHeadRotation();
		Useful.setValue(packetPlayOutEntityHeadRotation, "a", entityId);
		Useful.setValue(packetPlayOutEntityHeadRotation, "b", getFixRotation(yaw));

		final PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
		connection.sendPacket(packetPlayOutEntityLook);
		connection.sendPacket(packetPlayOutEntityHeadRotation);
	}

	/**
	 * Edits the stored EntityPlayer's DataWatcher: index 0 is set to byte 2 when sneaking and 0
	 * otherwise, replacing the whole byte, and indices 6 and 12 are set again to the spawn values
	 * before the full metadata goes to the viewer. Throws before spawn because entityPlayer is
	 * null.
	 */
	@Override
	public void sneak(final boolean sneaking) {
		final DataWatcher dataWatcher = entityPlayer.getDataWatcher();
		if (sneaking) {
			dataWatcher.set(new DataWatcherObject<>(0, DataWatcherRegistry.a), (byte) 2);
		} else {
			dataWatcher.set(new DataWatcherObject<>(0, DataWatcherRegistry.a), (byte) 0);
		}
		dataWatcher.set(new DataWatcherObject<>(6, DataWatcherRegistry.c), 20F);
		dataWatcher.set(new DataWatcherObject<>(12, DataWatcherRegistry.a), (byte) 127);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityMetadata(
				entityId, dataWatcher, true));
	}

	/**
	 * Takes the first textures property from the viewer's profile, so the NPC wears the viewer's
	 * skin; with none, value and signature keep whatever they held.
	 */
	private void setSkin() {
		final EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
		final GameProfile gameProfile = entityPlayer.getProfile();
		final Collection<Property> textures = gameProfile.getProperties().get("textures");
		// Players without a skin (e.g. offline mode) have no textures
		if (textures.isEmpty()) {
			return;
		}
		final Property property = textures.iterator().next();
		this.value = property.getValue();
		this.signature = property.getSignature();
	}

	/**
	 * Degrees become 1/256 turns, narrowed through int to a byte so they wrap: 45 gives 32, 270
	 * gives 192 which becomes -64, and -180 gives -128.
	 */
	private byte getFixRotation(final float angle) {
		return (byte) (angle * 256.0F / 360.0F);
	}

	/**
	 * Null before the first spawn; a new value after each spawn.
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
