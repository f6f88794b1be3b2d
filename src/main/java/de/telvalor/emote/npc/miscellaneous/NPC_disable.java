/*
 * An NPC whose actions all do nothing. Its UUID is random with every call and its entity id is
 * always 0.
 */
package de.telvalor.emote.npc.miscellaneous;

import java.util.Random;
import java.util.UUID;

import org.bukkit.entity.Player;

public class NPC_disable implements NPC {

    public NPC_disable(Player player) {
    }

    @Override
    public void spawn() {
    }

    @Override
    public void remove() {
    }

    @Override
    public void headRotation(float yaw, float pitch) {
    }

    @Override
    public void sneak(boolean sneaking) {
    }

    @Override
    public UUID getUUID() {
        // Random upper 64 bits and zero lower bits; each call returns a different UUID.
        return new UUID(new Random().nextLong(), 0);
    }

    @Override
    public Integer getEntityId() {
        return 0;
    }
}
