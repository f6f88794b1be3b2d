/*
 * Lifecycle and animation actions the listeners perform on each player's NPC.
 */
package de.telvalor.emote.npc.miscellaneous;

import java.util.UUID;

public interface NPC {

    void spawn();

    void remove();

    void headRotation(float yaw, float pitch);

    void sneak(boolean sneaking);

    UUID getUUID();

    Integer getEntityId();

}
