// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Nested sections as maps; a dotted path walks into them. A missing value comes from the defaults. */
public class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();
    private FileConfiguration defaults;

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public Object get(String path, Object def) {
        Object value = root;
        for (String part : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(part) : null;
        }
        if (value == null && defaults != null) {
            value = defaults.get(path, null);
        }
        return value == null ? def : value;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(String path, int def) {
        return get(path, def) instanceof Number number ? number.intValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path, def) instanceof Number number ? number.doubleValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean value ? value : def;
    }

    public List<String> getStringList(String path) {
        List<String> strings = new ArrayList<>();
        if (get(path, null) instanceof List<?> list) {
            // Null entries stay null here, while Bukkit skips entries that are not strings or
            // primitive wrappers.
            list.forEach(entry -> strings.add(entry == null ? null : String.valueOf(entry)));
        }
        return strings;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < parts.length - 1; i++) {
            // A non-map value on the path throws ClassCastException here, while Bukkit replaces it
            // with a section.
            section = (Map<String, Object>) section.computeIfAbsent(parts[i], key -> new LinkedHashMap<>());
        }
        section.put(parts[parts.length - 1], value);
    }
}
