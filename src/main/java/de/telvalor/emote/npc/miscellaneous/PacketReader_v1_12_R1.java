/*
 * Watches the entity-use packets one player's client sends and turns clicks on that player's own
 * NPC into emote actions. inject() places a decoder named PacketInjector right after the
 * connection's "decoder" handler, which forwards each packet unchanged and then hands it to
 * readPacket. readPacket reads the packet's fields by reflection through Useful and compares the
 * clicked entity id with the NPC stored for this player in Main.NPCs. A right click opens the
 * emote menu for players in Main.LABYMOD and sends the need-LabyMod message to others; a left
 * click plays emote 149 for LabyMod players only.
 */
package de.telvalor.emote.npc.miscellaneous;

import de.telvalor.emote.npc.Data;
import de.telvalor.emote.npc.Main;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;

import net.minecraft.server.v1_12_R1.Packet;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader_v1_12_R1 implements PacketReader {

    /**
     * Every lookup in Main.NPCs and Main.LABYMOD is keyed by this player, so one reader serves one
     * connection.
     */
    private Player player;

    public PacketReader_v1_12_R1(Player player) {
        this.player = player;
    }

    @Override
    public void inject() {
        // The cast holds only when the Player is this version's CraftPlayer; the handle chain
        // leads to the Netty channel of the player's connection.
        CraftPlayer craftPlayer = (CraftPlayer) player;
        Channel channel = craftPlayer.getHandle().playerConnection.networkManager.channel;
        // Placed after "decoder" so packets arrive as decoded Packet objects; Netty rejects a
        // second handler with the same name, so a second inject on one connection throws.
        channel.pipeline().addAfter("decoder", "PacketInjector",
                new MessageToMessageDecoder<Packet<?>>() {
                    @Override
                    protected void decode(ChannelHandlerContext ctx, Packet<?> packet,
                                          List<Object> out) {
                        // Adding the packet to out first passes it on unchanged, so the server
                        // still handles every click; readPacket only observes it.
                        out.add(packet);

                        // This runs on the connection's Netty thread; the menu and sound work
                        // below is handed to the Bukkit scheduler, which runs it on the server
                        // thread.
                        readPacket(packet);
                    }
                }
        );
    }

    private void readPacket(Packet<?> packet) {
        if (packet.getClass().getSimpleName().equalsIgnoreCase("PacketPlayInUseEntity")) {
            if (Useful.getValue(packet, "action").toString().equalsIgnoreCase("INTERACT")) {
                if (Main.LABYMOD.contains(player)) {

                    if (Main.NPCs.containsKey(player)) {
                        // Field a holds the clicked entity's id; a click counts only when it
                        // equals the id of this player's own NPC.
                        if (((Integer) Useful.getValue(packet, "a")).intValue()
                                == Main.NPCs.get(player).getEntityId().intValue()) {
                            // One tick later, on the server thread, the menu opens only if the top
                            // inventory's title differs from the menu title, so repeated clicks do
                            // not reopen it.
                            Bukkit.getScheduler().runTaskLater(Main.PLUGIN, () -> {
                                if (!player.getOpenInventory().getTopInventory().getTitle().equalsIgnoreCase(
                                        Data.getInventory())) {
                                    Emotes.openInv(player, 1);

                                    // The click sound follows one tick after the menu. It depends
                                    // on Main.version, not on this class: CLICK for v1_8_R2 and
                                    // v1_8_R3, UI_BUTTON_CLICK for v1_9_R1 to v1_12_R1, and
                                    // nothing for any other version. Sound.valueOf looks the name
                                    // up at run time.
                                    if (Main.version != null) {
                                        Bukkit.getScheduler().runTaskLater(Main.PLUGIN, () -> {
                                            if (Main.version.equals("v1_8_R2") || Main.version.equals("v1_8_R3"))
                                                player.playSound(player.getLocation(), Sound.valueOf("CLICK"), 4,
                                                        1);
                                            else if (Main.version.equals("v1_9_R1") || Main.version.equals("v1_9_R2") ||
                                                    Main.version.equals("v1_10_R1") || Main.version.equals("v1_11_R1") ||
                                                    Main.version.equals("v1_12_R1"))
                                                player.playSound(player.getLocation(), Sound.valueOf("UI_BUTTON_CLICK"), 4,
                                                        1);
                                        }, 1L);
                                    }
                                }
                            }, 1L);
                        }
                    }
                } else if (Main.NPCs.containsKey(player) && ((Integer) Useful.getValue(packet, "a")).intValue()
                        == Main.NPCs.get(player).getEntityId().intValue()) player.sendMessage(Data.getNeedLaby());
            } else if (Useful.getValue(packet, "action").toString().equalsIgnoreCase("ATTACK")) {
                // A left click on the NPC sends emote 149 for the NPC's UUID only to LabyMod
                // players; others get no message, unlike a right click.
                if (Main.LABYMOD.contains(player)) {

                    if (Main.NPCs.containsKey(player)) {
                        if (((Integer) Useful.getValue(packet, "a")).intValue()
                                == Main.NPCs.get(player).getEntityId().intValue()) {
                            Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 149);
                        }
                    }
                }
            }
        }
    }

}
