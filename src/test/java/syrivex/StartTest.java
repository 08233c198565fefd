/*
 * Checks enabling and disabling and the deadb command: the data files and command after start,
 * parsing and limits of the time subcommand, reload, permission refusals and tab completion.
 */
package syrivex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void enablesWithItsFilesAndCommandAndItsTaskStopsOnDisable() throws Exception {
        // Enabling writes config.yml and the Russian language file into the data folder.
        assertTrue(dataFile("config.yml").isFile());
        assertTrue(dataFile("lang/ru.yml").isFile());
        assertNotNull(server.getPluginCommand("deadb"));
        String printed = run("deadb time 90m");
        assertTrue(printed.contains("Время жизни мешочка установлено: 01:30:00"), printed);
        // 90m = 5400 s, and it is saved in config.yml, not only held in memory.
        assertEquals(5400, YamlConfiguration.loadConfiguration(dataFile("config.yml")).getInt("bundle-lifetime-seconds", 0));

        run("join Steve", "give Steve DIAMOND", "die Steve");
        // A particle line within 20 ticks shows the expiry task runs for a bundle that has not
        // been picked up; after stop, 40 ticks must print none.
        assertTrue(run("tick 20").contains("particle"));
        server.stop();
        assertFalse(run("tick 40").contains("particle"));

        edit("config.yml", "language", "en");
        // A new server in the same folder reads the saved language en, so the messages switch to
        // English.
        server = Server.start(root, new File("target/classes"));
        assertTrue(run("deadb time 1h").contains("Bundle lifetime set to 01:00:00"));
    }

    @Test
    void timeSetsTheLifetimeAndRefusesWhatItCannotTake() {
        // 1h 15m 30s = 3600 + 900 + 30 = 4530 s, shown as 01:15:30 and stored.
        String printed = run("deadb time 1h 15m 30s");
        assertTrue(printed.contains("01:15:30") && printed.contains("4530"), printed);
        assertEquals(4530, YamlConfiguration.loadConfiguration(dataFile("config.yml")).getInt("bundle-lifetime-seconds", 0));
        assertEquals(4530, plugin.getBundleLifetimeSeconds());

        // An unknown unit, zero and a huge hour count give the format error, while 2147483648, one
        // more than Integer.MAX_VALUE, gets its own too-large message.
        for (String refused : List.of("deadb time 5x", "deadb time 0", "deadb time 99999999999999999h")) {
            assertTrue(run(refused).contains("Неверный формат времени. Пример: /deadb time"), refused);
        }
        assertTrue(run("deadb time 2147483648").contains("Слишком большое время."));
        assertTrue(run("deadb time").contains("Использование: /deadb time"));
        // Steve joined without op, so his command is refused.
        assertTrue(run("join Steve", "Steve: deadb time 5m").contains("[Steve] У вас нет прав на эту команду."));
        String usage = run("deadb");
        assertTrue(usage.contains("/deadb reload") && usage.contains("/deadb time <время>"), usage);
        // None of the refused lines changed the lifetime.
        assertEquals(4530, plugin.getBundleLifetimeSeconds());
    }

    @Test
    void reloadTakesChangesOnDiskAndKeepsOneExpiryTask() throws Exception {
        edit("config.yml", "bundle-lifetime-seconds", 60);
        edit("config.yml", "language", "en");
        String printed = run("deadb reload");
        assertTrue(printed.contains("Configuration reloaded.") && printed.contains("Bundle lifetime: 00:01:00"), printed);

        run("join Steve", "give Steve DIAMOND", "die Steve");
        // Exactly one TRIAL_OMEN line in 20 ticks shows the reload did not leave a second expiry
        // task running.
        assertEquals(1, run("tick 20").split("particle TRIAL_OMEN", -1).length - 1);
        assertTrue(run("join Alex", "Alex: deadb reload").contains("[Alex] You don't have permission"));
    }

    @Test
    void tabCompletesSubcommandsAndDurations() {
        run("join Alex op");
        // Completion lists the subcommands, matches a prefix regardless of case, offers example
        // durations, offers only 30s once 1h and 15m are typed, and offers nothing after reload.
        assertEquals(List.of("reload", "time"), server.tabComplete(server.getPlayer("Alex"), "deadb "));
        assertEquals(List.of("time"), server.tabComplete(server.getPlayer("Alex"), "deadb T"));
        assertEquals(List.of("1h", "15m", "30s", "900"), server.tabComplete(server.getPlayer("Alex"), "deadb time "));
        assertEquals(List.of("30s"), server.tabComplete(server.getPlayer("Alex"), "deadb time 1h 15m "));
        assertEquals(List.of(), server.tabComplete(server.getPlayer("Alex"), "deadb reload "));
    }
}
