// Stand-in for net.minecraft.server's ScoreboardTeam (the build copies this package for each other version): a team's name, prefix, suffix and players.
package net.minecraft.server.v1_12_R1;

import java.util.Collection;
import java.util.LinkedHashSet;

public class ScoreboardTeam {

    final String name;
    String prefix = "";
    String suffix = "";
    final Collection<String> players = new LinkedHashSet<>();

    public ScoreboardTeam(Scoreboard scoreboard, String name) {
        this.name = name;
    }

    /**
     * A null prefix is kept here; NMS up to 1.12 throws on it.
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public Collection<String> getPlayerNameSet() {
        return players;
    }
}
