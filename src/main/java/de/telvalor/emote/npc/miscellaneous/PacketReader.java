package de.telvalor.emote.npc.miscellaneous;

public interface PacketReader {

    // Reads the packets that the player's client sends
    void inject();

}
