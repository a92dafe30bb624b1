// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    File dataFolder;
    private FileConfiguration config;

    public void onEnable() {
    }

    public FileConfiguration getConfig() {
        try {
            if (config == null) {
                config = new FileConfiguration(new File(dataFolder, "config.yml"),
                        getClass().getClassLoader().getResourceAsStream("config.yml"));
            }
            return config;
        } catch (IOException e) {
            // Bukkit logs a failure to load or save the config rather than throwing.
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
