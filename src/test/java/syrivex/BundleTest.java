/*
 * Checks a death bundle's life after pickup by running console lines on the in-memory server. It
 * covers the timer starting once, right-click giving items back, unreadable or expired contents,
 * the repeating expiry task, lava trimming, timer lore refresh and the inventory resync after a
 * drop. Most tests begin with pickedUpBundle, which leaves Steve's bundle in slot 0 of a fresh
 * server.
 */
package syrivex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class BundleTest extends ServerTest {

    @Test
    void pickupStartsTheTimerOnce() throws Exception {
        ItemStack bundle = pickedUpBundle("DIAMOND 5");
        // The pickup has started the timer, so the lore shows the default fifteen minutes, and no
        // item entity is left in the world.
        assertEquals("Удалится через 00:15:00", lore(bundle));
        assertTrue(items().isEmpty());

        long expiresAt = plugin.getExpiresAtMillis(bundle);
        // The 5 ms pause would make a restarted timer give a later expiry, so equal values after
        // the drop and second pickup show the first expiry was kept.
        Thread.sleep(5);
        run("drop Steve 0");
        run("pickup Steve " + id(0));
        assertEquals(expiresAt, plugin.getExpiresAtMillis(slot("Steve", 0)));
    }

    @Test
    void rightClickGivesTheItemsBackAndDropsWhatDoesNotFit() {
        pickedUpBundle("DIAMOND 5", "BREAD 10");
        run("use Steve left");
        // After the left use the bundle is still in slot 0, so only the plain use below opens it.
        assertTrue(plugin.isDeathBundle(slot("Steve", 0)));

        // 2240 stone is 35 stacks of 64, so the only free slot is the one the opened bundle
        // leaves: the diamonds go into slot 0 and the bread drops as an entity.
        run("give Steve STONE 2240", "use Steve");
        assertEquals(new ItemStack(Material.DIAMOND, 5), slot("Steve", 0));
        assertEquals(List.of(new ItemStack(Material.BREAD, 10)), items().stream().map(Item::getItemStack).toList());
    }

    @Test
    void anUnreadableOrExpiredBundleGivesNothingBack() {
        ItemStack bundle = pickedUpBundle("DIAMOND 5");
        ItemMeta meta = bundle.getItemMeta();
        // ItemSerializer cannot read these three bytes and returns null, so the use only warns and
        // the bundle stays.
        meta.getPersistentDataContainer().set(plugin.getBundleKey(), PersistentDataType.BYTE_ARRAY, new byte[] {1, 2, 3});
        bundle.setItemMeta(meta);
        assertTrue(run("use Steve").contains("[SyriVex] WARNING: Не удалось прочитать содержимое мешочка смерти."));
        assertTrue(plugin.isDeathBundle(slot("Steve", 0)));

        // An expiry equal to now already counts as expired, and the bundle vanishes without
        // dropping anything.
        setExpiresAt(slot("Steve", 0), System.currentTimeMillis());
        assertTrue(run("use Steve").contains("[Steve] Время мешочка вышло, и он исчез."));
        assertNull(slot("Steve", 0));
        assertTrue(items().isEmpty());
    }

    @Test
    void theExpiryTaskRemovesBundlesWhoseTimeIsUp() throws Exception {
        // A one-second lifetime lets the 1.1-second sleep below outlast every started timer.
        run("deadb time 1s");
        pickedUpBundle("DIAMOND");
        run("give Steve BREAD", "die Steve");
        // Steve's old bundle drops as itself and his bread goes into a new one, so picking up both
        // starts only the second one's timer.
        int first = id(0);
        int second = id(1);
        run("pickup Steve " + first, "pickup Steve " + second);
        run("join Alex", "give Alex STONE", "die Alex");
        run("pickup Alex " + id(0), "drop Alex 0");
        run("join Bob", "give Bob DIAMOND", "die Bob");
        // Alex's dropped bundle has a running timer and Bob's was never picked up, so only Bob's
        // should outlive the sweep.
        assertEquals(2, items().size());
        Thread.sleep(1100);

        String printed = run("tick 20");
        // Three bundles expire, but the notice must appear exactly once in all the output.
        assertEquals(1, printed.split("Просроченные мешочки смерти исчезли", -1).length - 1, printed);
        assertNull(slot("Steve", 0));
        assertNull(slot("Steve", 1));
        assertEquals(1, items().size());
        assertEquals(List.of(new ItemStack(Material.DIAMOND)), stored(items().get(0).getItemStack()));
    }

    @Test
    void theExpiryTaskKeepsOnlyLavaProofItemsOfABundleInLava() {
        run("join Steve", "give Steve NETHERITE_INGOT 2", "give Steve BREAD", "die Steve");
        run("join Alex", "tp Alex 10 64 0", "give Alex BREAD", "die Alex");
        // Players join at 0 64 0, so lava lies under both death spots; the sweep keeps Steve's
        // bundle with only the netherite and removes Alex's, which held nothing lava-proof.
        run("block 0 64 0 LAVA", "block 10 64 0 LAVA", "tick 20");

        List<Item> items = items();
        assertEquals(1, items.size());
        assertEquals(List.of(new ItemStack(Material.NETHERITE_INGOT, 2)), stored(items.get(0).getItemStack()));
        assertTrue(items.get(0).isInvulnerable());
    }

    @Test
    void timerLoreFollowsTheUpdateInterval() throws Exception {
        edit("config.yml", "timer-lore-update-interval-seconds", 5);
        run("deadb reload", "deadb time 10m");
        assertEquals("Удалится через 00:10:00", lore(pickedUpBundle("DIAMOND")));

        setExpiresAt(slot("Steve", 0), System.currentTimeMillis() + 598_500);
        // 598.5 s rounds up to 599, which a 5-second interval does not show yet, so the lore still
        // reads ten minutes.
        run("tick 20");
        assertEquals("Удалится через 00:10:00", lore(slot("Steve", 0)));
        setExpiresAt(slot("Steve", 0), System.currentTimeMillis() + 594_500);
        run("tick 20");
        // 594.5 s rounds up to 595, a multiple of 5, so the lore moves to 00:09:55.
        assertEquals("Удалится через 00:09:55", lore(slot("Steve", 0)));
        setExpiresAt(slot("Steve", 0), System.currentTimeMillis() + 58_500);
        run("tick 20");
        // 58.5 s rounds up to 59 and is shown exactly, so under a minute the lore follows each
        // second.
        assertEquals("Удалится через 00:00:59", lore(slot("Steve", 0)));
    }

    @Test
    void droppingABundleResyncsTheInventoryOneTickLater() {
        pickedUpBundle("DIAMOND");
        run("give Steve STONE");
        // Dropping the stone never resends; dropping the bundle resends Steve's inventory only on
        // the following tick.
        assertFalse(run("drop Steve 1", "tick 1").contains("resent"));
        assertFalse(run("drop Steve 0").contains("resent"));
        assertTrue(run("tick 1").contains("inventory of Steve resent"));
    }
}
