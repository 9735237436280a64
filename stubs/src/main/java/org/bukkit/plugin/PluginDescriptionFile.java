// Stand-in for Bukkit's org.bukkit.plugin.PluginDescriptionFile: a plug-in's plugin.yml, read with
// SnakeYAML.
package org.bukkit.plugin;

import org.yaml.snakeyaml.Yaml;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final Map<String, Map<String, Object>> commands;
    private final List<String> depend;
    private final List<String> softDepend;

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.commands = Map.of();
        this.depend = List.of();
        this.softDepend = List.of();
    }

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(Reader reader) throws InvalidDescriptionException {
        final Object loaded = new Yaml().load(reader);
        if (!(loaded instanceof Map<?, ?> map)) throw new InvalidDescriptionException("plugin.yml is not a mapping");
        // Spaces in the name stay here; Bukkit turns them into underscores.
        this.name = required(map, "name");
        this.version = required(map, "version");
        this.main = required(map, "main");
        if (!name.matches("[A-Za-z0-9 _.-]+")) throw new InvalidDescriptionException("name '" + name + "' contains invalid characters");
        final var declared = new LinkedHashMap<String, Map<String, Object>>();
        if (map.get("commands") instanceof Map<?, ?> entries) {
            for (var entry : entries.entrySet()) {
                // Command names are lower-cased here; Bukkit keeps them as written in plugin.yml.
                declared.put(String.valueOf(entry.getKey()).toLowerCase(java.util.Locale.ROOT),
                        entry.getValue() instanceof Map<?, ?> options ? (Map<String, Object>) options : Map.of());
            }
        }
        this.commands = Map.copyOf(declared);
        this.depend = names(map, "depend");
        this.softDepend = names(map, "softdepend");
    }

    /**
     * A non-list value gives an empty list and spaces stay; Bukkit rejects a non-list and turns
     * spaces into underscores.
     */
    private static List<String> names(Map<?, ?> map, String key) {
        return map.get(key) instanceof List<?> names ? names.stream().map(String::valueOf).toList() : List.of();
    }

    private static String required(Map<?, ?> map, String key) throws InvalidDescriptionException {
        final Object value = map.get(key);
        if (value == null) throw new InvalidDescriptionException(key + " is not defined");
        return String.valueOf(value);
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
    public String getFullName() { return name + " v" + version; }

    /** Command name (lower case) to its options (usage, description, ...). */
    public Map<String, Map<String, Object>> getCommands() { return commands; }

    /** The plug-ins this one needs, and those it is enabled after when present. */
    public List<String> getDepend() { return depend; }
    public List<String> getSoftDepend() { return softDepend; }
}
