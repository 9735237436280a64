// Stand-in for Bukkit's org.bukkit.configuration.file.FileConfiguration: a YAML file read with
// SnakeYAML.
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public class FileConfiguration implements ConfigurationSection {
    private final Map<?, ?> root;

    public FileConfiguration(Map<?, ?> root) {
        this.root = root == null ? Map.of() : root;
    }

    /** Reads file; a missing file is an empty configuration. */
    public static FileConfiguration load(Path file) throws IOException {
        // A missing file gives an empty configuration here, whereas Bukkit's
        // FileConfiguration.load(File) throws FileNotFoundException.
        if (!Files.exists(file)) return new FileConfiguration(Map.of());
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            final Object loaded = new Yaml().load(reader);
            // Bukkit reports a non-mapping top level with InvalidConfigurationException, not
            // IOException.
            if (loaded != null && !(loaded instanceof Map)) throw new IOException(file + " is not a YAML mapping");
            return new FileConfiguration((Map<?, ?>) loaded);
        }
    }

    public Object get(String path) {
        Object current = root;
        for (String key : path.split("\\.")) {
            if (!(current instanceof Map<?, ?> section)) return null;
            current = section.get(key);
        }
        return current;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }
}
