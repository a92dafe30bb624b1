// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class LivingEntity {
    private final EntityType type;
    private final World world;
    private final Player killer;
    /**
     * Returned by every getLocation call and never filled in, unlike Bukkit, which returns a fresh
     * current position.
     */
    private final Location location = new Location();

    public LivingEntity(EntityType type, World world, Player killer) {
        this.type = type;
        this.world = world;
        this.killer = killer;
    }

    public EntityType getType() {
        return type;
    }

    public Player getKiller() {
        return killer;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return location;
    }
}
