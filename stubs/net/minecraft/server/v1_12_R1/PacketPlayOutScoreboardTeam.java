// Stand-in for net.minecraft.server's PacketPlayOutScoreboardTeam (the build copies this package for each other version): a team as it is now; mode 0 creates it, 1 removes it.
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.Collection;

public class PacketPlayOutScoreboardTeam implements Packet<Object> {

    private final String name;
    private final String prefix;
    private final String suffix;
    private final Collection<String> players;
    private final int mode;

    public PacketPlayOutScoreboardTeam(ScoreboardTeam team, int mode) {
        this.name = team.name;
        this.prefix = team.prefix;
        this.suffix = team.suffix;
        this.players = new ArrayList<>(team.players);
        this.mode = mode;
    }
}
