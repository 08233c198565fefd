package syrivex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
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
}
