package syrivex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Starts the built plug-in (plugin.yml and classes from target/classes) in the stand-in server as
 * its main does, in a fresh server folder, and keeps what the server prints.
 */
abstract class ServerTest {
    @TempDir
    File root;
    Server server;
    SyriVexPlugin plugin;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream originalOut;

    @BeforeEach
    void startServer() throws Exception {
        originalOut = System.out;
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        server = Server.start(root, new File("target/classes"));
        plugin = (SyriVexPlugin) server.getPlugin();
    }

    @AfterEach
    void restoreOut() {
        System.setOut(originalOut);
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        printed.reset();
        Console console = new Console(server);
        for (String line : lines) {
            console.run(line);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    File dataFile(String path) {
        return new File(root, "plugins/SyriVex/" + path);
    }

    /** Changes a file of the data folder on disk, as an admin would before a reload. */
    void edit(String path, String key, Object value) throws IOException {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile(path));
        config.set(key, value);
        config.save(dataFile(path));
    }

    List<Item> items() {
        return server.getWorlds().get(0).getEntitiesByClass(Item.class);
    }

    /** The id of the index-th item entity, for console lines. */
    int id(int index) {
        return items().get(index).getEntityId();
    }

    /** Steve dies with these items and picks his bundle up into slot 0. */
    ItemStack pickedUpBundle(String... gives) {
        run("join Steve");
        for (String give : gives) {
            run("give Steve " + give);
        }
        run("die Steve");
        run("pickup Steve " + id(0));
        return slot("Steve", 0);
    }

    ItemStack slot(String player, int slot) {
        return server.getPlayer(player).getInventory().getItem(slot);
    }

    List<ItemStack> stored(ItemStack bundle) {
        return ItemSerializer.deserialize(bundle.getItemMeta().getPersistentDataContainer().get(plugin.getBundleKey(), PersistentDataType.BYTE_ARRAY));
    }

    String lore(ItemStack stack) {
        return stack.getItemMeta().lore().stream().map(PlainTextComponentSerializer.plainText()::serialize).collect(Collectors.joining("\n"));
    }

    void setExpiresAt(ItemStack bundle, long millis) {
        ItemMeta meta = bundle.getItemMeta();
        meta.getPersistentDataContainer().set(plugin.getExpiresAtKey(), PersistentDataType.LONG, millis);
        bundle.setItemMeta(meta);
    }
}
