// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;

/**
 * The stand-in server's main: starts the server with the plug-in named on the command line, then
 * reads console lines from standard input until "stop" or its end.
 */
public class Console {
    private final Server server;

    public Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        if (args.length != 1) {
            System.out.println("usage: java -jar paper-standin-1.0.jar PLUGIN_JAR_OR_CLASSES_FOLDER");
            return;
        }
        Server server = Server.start(new File("."), new File(args[0]));
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                try {
                    console.run(line.trim());
                } catch (RuntimeException ex) {
                    ex.printStackTrace(System.out);
                }
            }
        }
        server.stop();
    }

    /** One console line: "tick N", or a plug-in command as typed at a server console. */
    public void run(String line) {
        String[] words = line.split("\\s+");
        if (words[0].equals("tick")) {
            int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
            for (int i = 0; i < ticks; i++) {
                server.getScheduler().tick();
            }
        } else {
            server.dispatchCommand(server.getConsoleSender(), line);
        }
    }
}
