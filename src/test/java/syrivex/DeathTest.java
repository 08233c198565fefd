/*
 * Checks what a player's death leaves behind: one bundle for the inventory with other drops loose,
 * a carried bundle dropping as itself, a lava death bundling only lava-proof items, and a drop
 * larger than the inventory holds. die fires PlayerDeathEvent by hand with a chosen drop list and
 * returns that list after the listeners have changed it.
 */
package syrivex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class DeathTest extends ServerTest {

    private List<ItemStack> die(Player player, ItemStack... drops) {
        // The list must be mutable, because the listeners remove the drops they take.
        List<ItemStack> list = new ArrayList<>(List.of(drops));
        server.getPluginManager().callEvent(new PlayerDeathEvent(player, list));
        return list;
    }

    @Test
    void inventoryGoesIntoOneBundleAndOtherDropsFallLoose() {
        run("join Steve", "give Steve DIAMOND 5", "give Steve BREAD 10");
        List<ItemStack> left = die(server.getPlayer("Steve"),
                new ItemStack(Material.DIAMOND, 5), new ItemStack(Material.BREAD, 10), new ItemStack(Material.STONE, 3));

        // Every drop leaves the event's list: the diamonds and bread go into the bundle, and the
        // stone, which Steve did not hold, falls as its own entity.
        assertTrue(left.isEmpty());
        List<Item> items = items();
        assertEquals(2, items.size());
        ItemStack bundle = items.get(0).getItemStack();
        assertEquals(Material.WHITE_BUNDLE, bundle.getType());
        assertEquals("Мешочек смерти Steve", PlainTextComponentSerializer.plainText().serialize(bundle.getItemMeta().displayName()));
        assertEquals(List.of(new ItemStack(Material.DIAMOND, 5), new ItemStack(Material.BREAD, 10)), stored(bundle));
        assertEquals("Таймер ещё не запущен", lore(bundle));
        assertEquals(new ItemStack(Material.STONE, 3), items.get(1).getItemStack());

        ItemStack air = new ItemStack(Material.AIR);
        // A death whose only drop is air leaves the list untouched.
        assertEquals(List.of(air), die(server.getPlayer("Steve"), air));
    }

    @Test
    void aBundleInTheInventoryDropsAsItself() {
        pickedUpBundle("DIAMOND 5");
        // The carried bundle drops as itself rather than inside a new bundle, and the new bundle
        // holds only the bread.
        run("give Steve BREAD 10", "die Steve");

        List<Item> items = items();
        assertEquals(2, items.size());
        assertEquals(List.of(new ItemStack(Material.DIAMOND, 5)), stored(items.get(0).getItemStack()));
        assertEquals(List.of(new ItemStack(Material.BREAD, 10)), stored(items.get(1).getItemStack()));
    }

    @Test
    void aLavaDeathBundlesOnlyLavaProofItems() {
        // Only the netherite is lava-proof, so it alone goes into an invulnerable, lava-safe
        // bundle, while the bread falls loose and can be damaged.
        run("join Steve", "give Steve NETHERITE_INGOT 2", "give Steve BREAD 10", "die Steve lava");

        List<Item> items = items();
        assertEquals(2, items.size());
        ItemStack bundle = items.get(0).getItemStack();
        assertEquals(List.of(new ItemStack(Material.NETHERITE_INGOT, 2)), stored(bundle));
        assertTrue(plugin.isLavaSafeBundle(bundle));
        assertTrue(items.get(0).isInvulnerable());
        assertEquals(new ItemStack(Material.BREAD, 10), items.get(1).getItemStack());
        assertFalse(items.get(1).isInvulnerable());
    }

    @Test
    void aDropLargerThanTheInventoryStacksFallsLooseForTheRest() {
        run("join Steve");
        Player steve = server.getPlayer("Steve");
        steve.getInventory().setItem(0, new ItemStack(Material.DIAMOND, 40));
        steve.getInventory().setItem(1, new ItemStack(Material.DIAMOND, 10));
        // The inventory holds 40 + 10 = 50 diamonds and the event drops 64, so the bundle takes
        // the two stacks and the other 64 − 50 = 14 fall loose.
        die(steve, new ItemStack(Material.DIAMOND, 64));

        List<Item> items = items();
        assertEquals(List.of(new ItemStack(Material.DIAMOND, 40), new ItemStack(Material.DIAMOND, 10)), stored(items.get(0).getItemStack()));
        assertEquals(new ItemStack(Material.DIAMOND, 14), items.get(1).getItemStack());
    }
}
