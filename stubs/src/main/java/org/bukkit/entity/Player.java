// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Player extends LivingEntity {
    private final ItemStack itemInHand;
    private final Set<String> permissions;

    public Player(World world, Player killer, ItemStack itemInHand, Collection<String> permissions) {
        super(EntityType.PLAYER, world, killer);
        this.itemInHand = itemInHand;
        this.permissions = new HashSet<String>(permissions);
    }

    public boolean hasPermission(String name) {
        // Only listed names count here; Bukkit also applies permission defaults and child
        // permissions.
        return permissions.contains(name);
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }
}
