// Stand-in for a Minecraft server: loads a plug-in jar, enables it and fires the events typed on standard input.
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    public static void main(String[] args) throws Exception {
        enable(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}), new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                System.out.println(fire(line));
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("usage: break BLOCK HELD [permission ...] | kill ENTITY HELD [permission ...] | stop");
            }
        }
    }

    public static JavaPlugin enable(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
        plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
        // A fresh manager on each enable drops every earlier listener, whereas a server keeps one
        // manager for all plug-ins.
        Bukkit.setPluginManager(new PluginManager());
        plugin.onEnable();
        System.out.println("Enabled " + description.get("name") + " " + description.get("version"));
        return plugin;
    }

    /** Fires the event that a typed line describes and tells what came of it. */
    public static String fire(String line) {
        String[] words = line.trim().split("\\s+");
        World world = new World();
        Player player = new Player(world, null, new ItemStack(Material.valueOf(words[2]), 1, (short) 0),
                Arrays.asList(words).subList(3, words.length));
        if (words[0].equals("break")) {
            Block block = new Block(Material.valueOf(words[1]), world);
            BlockBreakEvent event = new BlockBreakEvent(block, player);
            Bukkit.getPluginManager().callEvent(event);
            return "dropped: " + describe(world.getDroppedItems()) + "\ncancelled: " + event.isCancelled()
                    + ", block now " + block.getType();
        }
        if (!words[0].equals("kill")) throw new IllegalArgumentException(words[0]);
        EntityType type = EntityType.valueOf(words[1]);
        LivingEntity victim = type == EntityType.PLAYER ? new Player(world, player, null, new ArrayList<String>())
                : new LivingEntity(type, world, player);
        // A server fires PlayerDeathEvent for a dying player, while here every kill gives a plain
        // EntityDeathEvent.
        EntityDeathEvent event = new EntityDeathEvent(victim,
                new ArrayList<ItemStack>(Arrays.asList(new ItemStack(Material.BONE, 1, (short) 0))));
        Bukkit.getPluginManager().callEvent(event);
        return "dropped: " + describe(world.getDroppedItems()) + "\nvanilla drops left: " + describe(event.getDrops());
    }

    private static String describe(List<ItemStack> items) {
        StringBuilder text = new StringBuilder();
        for (ItemStack item : items) {
            String name = item.getItemMeta().getDisplayName();
            text.append(text.length() == 0 ? "" : ", ").append(item.getAmount()).append(' ').append(item.getType())
                    .append(':').append(item.getDurability()).append(name == null ? "" : " \"" + name + "\"");
        }
        return text.length() == 0 ? "nothing" : text.toString();
    }
}
