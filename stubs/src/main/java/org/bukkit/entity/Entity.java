// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    private Location location;
    private boolean valid = true;
    private boolean invulnerable;
    private int fireTicks;
    private Vector velocity = new Vector();

    protected Entity(Location location) {
        this.location = location;
    }

    public int getEntityId() {
        return id;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public boolean isValid() {
        return valid;
    }

    public void remove() {
        valid = false;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void setFireTicks(int fireTicks) {
        this.fireTicks = fireTicks;
    }

    public Vector getVelocity() {
        // Hands out the stored vector, so changing it moves the entity, while Bukkit returns a new
        // vector.
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }
}
