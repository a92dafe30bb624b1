// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final Location location = new Location();
    private Material type;

    public Block(Material type, World world) {
        this.type = type;
        this.world = world;
    }

    public Material getType() {
        return type;
    }

    /**
     * Only this field changes; Bukkit changes the block in its world.
     */
    public void setType(Material type) {
        this.type = type;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return location;
    }
}
