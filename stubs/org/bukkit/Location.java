// Stand-in for the Bukkit API's Location: a place in a world, with the sums that the plug-in does on it.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {

    private final World world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public double distance(Location other) {
        sameWorld(other);
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    // Moves this location by minus the other one, and returns it
    public Location subtract(Location other) {
        sameWorld(other);
        x -= other.x;
        y -= other.y;
        z -= other.z;
        return this;
    }

    public Vector toVector() {
        return new Vector(x, y, z);
    }

    // Turns this location to face along the vector: yaw 0 faces +z and 90 faces -x; pitch is positive downwards
    public Location setDirection(Vector vector) {
        double horizontal = Math.sqrt(vector.getX() * vector.getX() + vector.getZ() * vector.getZ());
        if (horizontal == 0) {
            pitch = vector.getY() > 0 ? -90 : 90;
            return this;
        }
        yaw = (float) ((Math.toDegrees(Math.atan2(-vector.getX(), vector.getZ())) + 360) % 360);
        pitch = (float) Math.toDegrees(Math.atan(-vector.getY() / horizontal));
        return this;
    }

    public Location clone() {
        return new Location(world, x, y, z, yaw, pitch);
    }

    private void sameWorld(Location other) {
        if (world == null || other.world != world) {
            throw new IllegalArgumentException("Cannot measure between locations of different worlds");
        }
    }
}
