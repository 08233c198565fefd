/*
 * Checks the rules for showing durations, counting the time left and expiry, and falling back to
 * defaults when the settings on disk are bad.
 */
package syrivex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class RulesTest extends ServerTest {

    @Test
    void formatDurationShowsHoursMinutesSeconds() {
        // 3725 s = 1 h + 2 min + 5 s; hours go past 24 (90000 s = 25 h) and a negative value shows
        // as zero.
        assertEquals("01:02:05", plugin.formatDuration(3725));
        assertEquals("25:00:00", plugin.formatDuration(90000));
        assertEquals("00:00:00", plugin.formatDuration(-5));
    }

    @Test
    void remainingSecondsRoundUpAndExpiryIsInclusive() {
        ItemStack bundle = pickedUpBundle("DIAMOND");

        // 1500 ms left rounds up to 2 s; an expiry equal to now already counts as expired with 0 s
        // left.
        setExpiresAt(bundle, System.currentTimeMillis() + 1500);
        assertEquals(2, plugin.getRemainingSeconds(bundle));
        assertFalse(plugin.isExpired(bundle));
        setExpiresAt(bundle, System.currentTimeMillis());
        assertTrue(plugin.isExpired(bundle));
        assertEquals(0, plugin.getRemainingSeconds(bundle));
    }

    @Test
    void badSettingsFallBackToTheirDefaults() throws Exception {
        edit("config.yml", "bundle-particles.type", "NOPE");
        edit("config.yml", "language", "de");
        // An unknown particle, a language with no file and heavy messages holding only a blank
        // line must each fall back to a default, as the lines below expect: ENCHANT particles,
        // Russian text and the default heavy message.
        edit("lang/ru.yml", "heavy-messages", List.of(" "));
        String printed = run("deadb reload");
        assertTrue(printed.contains("[SyriVex] WARNING: Неизвестная частица NOPE, используется ENCHANT."), printed);
        assertTrue(printed.contains("Конфигурация перезагружена."), printed);

        run("join Steve", "give Steve DIAMOND", "die Steve");
        assertTrue(run("tick 20").contains("particle ENCHANT"));
        run("pickup Steve " + id(0), "open Steve CHEST 27", "cursor Steve 0");
        assertTrue(run("click Steve 0").contains("[Steve] Мешочек слишком тяжёлый. Лучше открыть его прямо сейчас."));
    }
}
