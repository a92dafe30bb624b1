// Stand-in for the Bukkit API.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, SKELETON, CREEPER, SPIDER, ENDERMAN, SLIME, WITCH, BLAZE,
    PIG, COW, SHEEP, CHICKEN, SQUID, VILLAGER
}
