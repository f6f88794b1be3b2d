/*
 * Decides whether a location lies within 90 blocks of Data.location() in the same world.
 */
package de.telvalor.emote.npc.miscellaneous;

import de.telvalor.emote.npc.Data;

import org.bukkit.Location;

public class CheckRegion {

    public static boolean inRegion(Location location) {
        // distance() cannot compare locations in different worlds
        if (location.getWorld() != Data.location().getWorld()) return false;

        // Strictly under 90: a point exactly 90 blocks away counts as outside.
        if (Data.location().distance(location) < 90) return true;

        return false;
    }

}
