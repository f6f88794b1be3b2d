// Stand-in for the Bukkit API's FileConfiguration: a YAML file's keys, read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Keys are read only at the top level, with no dotted paths and no defaults, unlike Bukkit, which
 * follows dotted paths into sections and falls back on defaults.
 */
public class FileConfiguration {

    private final Map<String, Object> values;

    private FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public static FileConfiguration load(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new FileConfiguration(new Yaml().load(reader));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(values.get(path));
    }

    public double getDouble(String path) {
        Object value = values.get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }
}
