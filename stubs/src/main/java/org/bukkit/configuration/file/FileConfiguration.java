// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final File file;
    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private boolean copyDefaults;

    public FileConfiguration(File file, InputStream defaults) throws IOException {
        this.file = file;
        this.defaults = load(defaults);
        this.values = load(file.exists() ? Files.newInputStream(file.toPath()) : null);
    }

    private static Map<String, Object> load(InputStream in) throws IOException {
        if (in == null) return new LinkedHashMap<String, Object>();
        try (InputStream input = in) {
            Map<String, Object> map = new Yaml().load(input);
            return map == null ? new LinkedHashMap<String, Object>() : map;
        }
    }

    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public List<String> getStringList(String path) {
        // Only a top-level key is looked up here; Bukkit also follows dotted paths into nested
        // sections.
        Object list = values.containsKey(path) ? values.get(path) : defaults.get(path);
        List<String> strings = new ArrayList<String>();
        if (list instanceof List) {
            for (Object item : (List<?>) list) {
                // Every item becomes text here, while Bukkit skips items that are neither strings
                // nor primitive wrappers.
                strings.add(String.valueOf(item));
            }
        }
        return strings;
    }

    public void save() throws IOException {
        Map<String, Object> saved = new LinkedHashMap<String, Object>();
        if (copyDefaults) saved.putAll(defaults);
        saved.putAll(values);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer out = Files.newBufferedWriter(file.toPath())) {
            new Yaml(options).dump(saved, out);
        }
    }
}
