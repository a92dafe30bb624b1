// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private final short damage;
    private String displayName;

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.damage = damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public short getDurability() {
        return damage;
    }

    public ItemMeta getItemMeta() {
        return new ItemMeta(displayName);
    }

    public void setItemMeta(ItemMeta meta) {
        // Only the display name is kept, and null throws here, while Bukkit accepts null.
        displayName = meta.getDisplayName();
    }
}
