// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** FileConfiguration read from and written to YAML by SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {

    /** An absent or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try (InputStream in = Files.newInputStream(file.toPath())) {
                config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException ex) {
                System.out.println("Cannot load " + file + ": " + ex.getMessage());
            }
        }
        return config;
    }

    public void load(Reader reader) {
        // Keys stay as SnakeYAML parsed them, while Bukkit turns every key into a string.
        Map<String, Object> loaded = new Yaml().load(reader);
        if (loaded != null) {
            // An empty document keeps the old values, while Bukkit's load clears them first.
            root = loaded;
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(root, out);
        }
    }
}
