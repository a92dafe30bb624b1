/*
 * Gives custom item drops when a player breaks a block or kills a non-player mob, driven by
 * colon-separated entries from the plugin's two lists. Each entry holds
 * name:tool:item,amount,displayName:cancelFlag:data:permission, for example
 * STONE:ALL:DIAMOND,2,&bGem:T:0:* . Both handlers walk every entry, match the type name, check the
 * permission, then test the held item against the tool field. On a match they optionally suppress
 * vanilla drops before dropping the stack built by getItem. Entries are re-split on every event,
 * and every matching entry drops its own item, so several entries for one type stack up.
 */
package me.qualador.customdrops;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Listeners implements Listener {
    //grab an instance of the main Core class

    private Core instance;

    Listeners(Core instance) {
        this.instance = instance;
    }


    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Block brokenBlock = event.getBlock();
        String blockName = brokenBlock.getType().toString();
        Player user = event.getPlayer();
        for (String blockDrop : instance.blockDrops) {
            // Index 0 is compared with the Material name using case-sensitive equals, so entries
            // must use upper-case names such as STONE.
            String customBlock = blockDrop.split(":")[0];


            if (blockName.equals(customBlock)) {
                // A missing permission skips only this entry; later entries are still checked.
                if (!blockDrop.split(":")[5].equalsIgnoreCase("*")) {
                    String permission = blockDrop.split(":")[5];
                    if (!user.hasPermission(permission)) {
                        continue;
                    }


                }
                // The tool field is either a bracketed list, a single keyword (ALL or HAND) or one
                // Material name.
                String tool = blockDrop.split(":")[1];
                if(tool.startsWith("[")) {
                    // Strips the first and last characters, so [DIAMOND_PICKAXE,HAND] becomes
                    // DIAMOND_PICKAXE,HAND, and each listed tool is tested on its own.
                    String toolsFull = tool.substring(1, tool.length()-1);
                    String[] tools = toolsFull.split(",");
                    for(String theTool : tools) {
                        // HAND means an empty hand, null or AIR; continue here moves to the next
                        // listed tool, not the next entry.
                        if(theTool.equalsIgnoreCase("HAND")) {
                            if (user.getItemInHand() != null && user.getItemInHand().getType() != Material.AIR) continue;
                            String cancelDrops = blockDrop.split(":")[3];
                            if (cancelDrops.equals("T")) {
                                // Cancelling the event stops the normal block drops, so the block
                                // is set to AIR by hand to still remove it.
                                event.setCancelled(true);
                                brokenBlock.setType(Material.AIR);

                            }
                            // getItem builds a fresh stack for each match, so two matching tools
                            // in one list drop two separate stacks.
                            ItemStack item = getItem(blockDrop);
                            brokenBlock.getWorld().dropItemNaturally(brokenBlock.getLocation(), item);
                        } else {
                            // When nothing is held, only this listed tool is passed over.
                            if (user.getItemInHand() != null) {
                                ItemStack usedItem = user.getItemInHand();
                                // Exact, case-sensitive match of the held item's Material name
                                // against the listed tool.
                                if (usedItem.getType().toString().equals(theTool)) {
                                    String cancelDrops = blockDrop.split(":")[3];
                                    if (cancelDrops.equals("T")) {
                                        event.setCancelled(true);
                                        brokenBlock.setType(Material.AIR);

                                    }
                                    ItemStack item = getItem(blockDrop);
                                    brokenBlock.getWorld().dropItemNaturally(brokenBlock.getLocation(), item);

                                }

                            }
                        }
                    }
                } else {
                    // ALL drops the item whatever the player holds.
                    if (tool.equalsIgnoreCase("ALL")) {

                        String cancelDrops = blockDrop.split(":")[3];
                        if (cancelDrops.equals("T")) {
                            event.setCancelled(true);
                            brokenBlock.setType(Material.AIR);

                        }
                        ItemStack item = getItem(blockDrop);
                        brokenBlock.getWorld().dropItemNaturally(brokenBlock.getLocation(), item);


                    } else if (tool.equalsIgnoreCase("HAND")) {
                        // Outside a list, continue skips the whole entry when the hand is not
                        // empty.
                        if (user.getItemInHand() != null && user.getItemInHand().getType() != Material.AIR) continue;
                        String cancelDrops = blockDrop.split(":")[3];
                        if (cancelDrops.equals("T")) {
                            event.setCancelled(true);
                            brokenBlock.setType(Material.AIR);

                        }
                        ItemStack item = getItem(blockDrop);
                        brokenBlock.getWorld().dropItemNaturally(brokenBlock.getLocation(), item);

                    } else if (tool.equalsIgnoreCase("HAND")) {
                        if (user.getItemInHand().getType() != Material.AIR && user.getItemInHand() != null) continue;
                        String cancelDrops = blockDrop.split(":")[3];
                        if (cancelDrops.equals("T")) {
                            event.setCancelled(true);
                            brokenBlock.setType(Material.AIR);

                        }
                        ItemStack item = getItem(blockDrop);
                        brokenBlock.getWorld().dropItemNaturally(brokenBlock.getLocation(), item);

                    } else {
                        // For a single named tool the entry is skipped unless the held item's
                        // Material name equals it exactly.
                        if (user.getItemInHand() == null) continue;
                        ItemStack usedItem = user.getItemInHand();
                        if (!usedItem.getType().toString().equals(tool)) continue;
                        String cancelDrops = blockDrop.split(":")[3];
                        if (cancelDrops.equals("T")) {
                            event.setCancelled(true);
                            brokenBlock.setType(Material.AIR);

                        }
                        ItemStack item = getItem(blockDrop);
                        brokenBlock.getWorld().dropItemNaturally(brokenBlock.getLocation(), item);

                    }
                }
            }

        }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        // Only deaths with a player killer are handled, since the tool and permission checks need
        // that player.
        if(event.getEntity().getKiller() == null) return;
        // Players killed by players are ignored, so entries never apply to player deaths.
        if(event.getEntity() instanceof Player) return;
        String entityName = event.getEntityType().toString();
        Player user = event.getEntity().getKiller();
        for(String entityDrop : instance.entityDrops) {
            // Each entry needs at least six colon fields, because index 5 is read below; fewer
            // throw ArrayIndexOutOfBoundsException.
            String customEntity = entityDrop.split(":")[0];
            if(customEntity.equals(entityName)) {
                // Index 5 holds a permission node, or * for no check.
                if(!entityDrop.split(":")[5].equalsIgnoreCase("*")) {
                    String permission = entityDrop.split(":")[5];
                    if(!user.hasPermission(permission)) continue;
                }
                String tool = entityDrop.split(":")[1];
                if(tool.startsWith("[")) {
                    // Same bracket stripping as for blocks: [WOODEN_SWORD,HAND] yields two tools
                    // checked one by one.
                    String toolsFull = tool.substring(1, tool.length() - 1);
                    String[] tools = toolsFull.split(",");
                    for(String theTool : tools) {
                        if(theTool.equalsIgnoreCase("HAND")) {
                            // Empty hand again means null or AIR; continue advances to the next
                            // listed tool.
                            if (user.getItemInHand() != null && user.getItemInHand().getType() != Material.AIR) continue;
                            String cancelDrops = entityDrop.split(":")[3];
                            if (cancelDrops.equals("T")) {
                                // Clearing the drop list removes the mob's normal loot; the custom
                                // item below is dropped into the world separately, so it is kept.
                                event.getDrops().clear();
                            }
                            ItemStack item = getItem(entityDrop);
                            event.getEntity().getWorld().dropItemNaturally(event.getEntity().getLocation(), item);
                        } else {
                            if (user.getItemInHand() != null) {
                                ItemStack usedItem = user.getItemInHand();
                                if (usedItem.getType().toString().equals(theTool)) {
                                    String cancelDrops = entityDrop.split(":")[3];
                                    if (cancelDrops.equals("T")) {
                                        event.getDrops().clear();
                                    }
                                    ItemStack item = getItem(entityDrop);
                                    event.getEntity().getWorld().dropItemNaturally(event.getEntity().getLocation(), item);
                                }
                            }
                        }
                    }
                } else {
                    if (tool.equalsIgnoreCase("ALL")) {
                        String cancelDrops = entityDrop.split(":")[3];
                        if (cancelDrops.equals("T")) {
                            event.getDrops().clear();

                        }
                        ItemStack item = getItem(entityDrop);
                        event.getEntity().getWorld().dropItemNaturally(event.getEntity().getLocation(), item);

                    } else if (tool.equalsIgnoreCase("HAND")) {
                        // A held item makes this HAND entry skip to the next entry.
                        if (user.getItemInHand() != null && user.getItemInHand().getType() != Material.AIR) continue;
                        String cancelDrops = entityDrop.split(":")[3];
                        if (cancelDrops.equals("T")) {
                            event.getDrops().clear();

                        }
                        ItemStack item = getItem(entityDrop);
                        event.getEntity().getWorld().dropItemNaturally(event.getEntity().getLocation(), item);

                    } else {
                        // When nothing is held, this entry is skipped.
                        if (user.getItemInHand() == null) continue;
                        ItemStack usedItem = user.getItemInHand();
                        if (!tool.equals(usedItem.getType().toString())) continue;
                        String cancelDrops = entityDrop.split(":")[3];
                        if (cancelDrops.equals("T")) {
                            event.getDrops().clear();

                        }
                        ItemStack item = getItem(entityDrop);
                        event.getEntity().getWorld().dropItemNaturally(event.getEntity().getLocation(), item);

                    }
                }
            }
        }
    }

    /**
     * Builds the drop from index 2 (Material,amount,displayName) and index 4 (data); for
     * DIAMOND,2,&bGem with data 0 it makes two DIAMOND items whose name has &b turned into a
     * colour code.
     */
    private ItemStack getItem(String drop) {
        // The display name may not contain commas or colons, since these splits treat them as
        // separators.
        String itemNameValue = drop.split(":")[2].split(",")[0];
        // A non-numeric amount throws NumberFormatException, which ends the calling event handler
        // at that entry.
        int itemAmount = Integer.parseInt(drop.split(":")[2].split(",")[1]);
        String customDisplayName = drop.split(":")[2].split(",")[2];
        int data = Integer.parseInt(drop.split(":")[4]);
        // Material.valueOf throws IllegalArgumentException for a name that is not an exact
        // Material constant.
        ItemStack itemStack = new ItemStack(Material.valueOf(itemNameValue), itemAmount, (short) (byte) data);
        // A hyphen means no custom name, leaving the vanilla item name.
        if(!customDisplayName.equals("-")) {
            ItemMeta itemMeta = itemStack.getItemMeta();
            itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', customDisplayName));
            itemStack.setItemMeta(itemMeta);
        }
        return itemStack;

    }


}
