package syrivex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void enablesAndSetsTheLifetimeFromTheConsole() {
        assertTrue(dataFile("config.yml").isFile());
        assertTrue(dataFile("lang/ru.yml").isFile());

        String printed = run("deadb time 90m");

        assertTrue(printed.contains("Время жизни мешочка установлено: 01:30:00"), printed);
        assertEquals(5400, YamlConfiguration.loadConfiguration(dataFile("config.yml")).getInt("bundle-lifetime-seconds", 0));
    }
}
