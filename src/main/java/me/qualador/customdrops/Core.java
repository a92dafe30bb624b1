/*
 * On enable, registers the drop listener, saves the config with defaults, then fills two string
 * lists that the listener reads on each event.
 */
package me.qualador.customdrops;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin {

    //declare two arraylists for block and entity drops
    public List<String> blockDrops = new ArrayList<String>();
    public List<String> entityDrops = new ArrayList<String>();

    public void onEnable() {
        Bukkit.getPluginManager().registerEvents(new Listeners(this), this);
        getConfig().options().copyDefaults(true);
        saveConfig();
        initLists();
    }
    /**
     * Uses addAll, so calling this again would add each config entry a second time.
     */
    private void initLists() {
        blockDrops.addAll(getConfig().getStringList("block-drops"));
        entityDrops.addAll(getConfig().getStringList("entity-drops"));
    }
}
