/*
 * Checks that a death bundle cannot go into a container or hopper, and how lava treats dropped
 * bundles. assertCancelled runs console lines and expects a cancelled event, with heavyMessage
 * saying whether Steve is also sent a message; assertPasses expects nothing to be cancelled.
 */
package syrivex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ProtectionTest extends ServerTest {

    private void assertCancelled(boolean heavyMessage, String... lines) {
        String printed = run(lines);
        assertTrue(printed.contains("cancelled"), String.join("; ", lines));
        assertEquals(heavyMessage, printed.contains("[Steve] "), printed);
    }

    private void assertPasses(String... lines) {
        assertFalse(run(lines).contains("cancelled"), String.join("; ", lines));
    }

    @Test
    void containersAndHoppersRefuseABundle() {
        pickedUpBundle("DIAMOND");
        // With the 27-slot chest open, chest slots come first and Steve's inventory slot i is view
        // slot 27 + i, so 27 is the bundle and 28 the stone.
        run("give Steve STONE", "give Steve BREAD", "open Steve CHEST 27");

        // Placing the bundle from the cursor into a chest slot is refused and Steve gets the
        // message.
        assertCancelled(true, "cursor Steve 0", "click Steve 0");
        assertPasses("click Steve 27");
        // Shift-clicking, a hotbar-key swap into chest slot 3 and a drag over chest slot 4 all
        // move the bundle into the chest and are refused with the message.
        assertCancelled(true, "click Steve 27 shift");
        assertCancelled(true, "click Steve 3 key 0");
        assertCancelled(true, "cursor Steve 0", "drag Steve 30 4");
        assertPasses("drag Steve 27");
        // Taking from or putting into the bundle through clicks is refused without a message.
        assertCancelled(false, "click Steve 27 action PICKUP_FROM_BUNDLE");
        assertCancelled(false, "click Steve 27 action PLACE_ALL_INTO_BUNDLE");
        assertCancelled(false, "hopper Steve 0");
        assertTrue(plugin.isDeathBundle(slot("Steve", 0)));

        // The refusals are only for the bundle: shift-clicking the stone puts it into the chest's
        // first slot.
        assertPasses("click Steve 28 shift");
        assertEquals(new ItemStack(Material.STONE), server.getPlayer("Steve").getOpenInventory().getTopInventory().getItem(0));
        assertPasses("hopper Steve 2");
        assertPasses("close Steve", "cursor Steve 0", "click Steve 10");

        run("drop Steve 5");
        // A hopper may not pick up a bundle lying on the ground, but it takes the plain diamond
        // dropped next, leaving one entity.
        assertCancelled(false, "hopper-pickup " + id(0));
        run("give Steve DIAMOND", "drop Steve 0");
        assertPasses("hopper-pickup " + id(1));
        assertEquals(1, items().size());
        run("pickup Steve " + id(0));
        // With no container open, a shift-click in Steve's own inventory passes.
        assertPasses("click Steve 5 shift");
    }

    @Test
    void lavaTrimsADroppedBundleWithNetheriteAndBurnsOneWithout() {
        run("join Steve", "give Steve NETHERITE_INGOT", "give Steve BREAD", "die Steve");
        run("join Alex", "give Alex BREAD", "die Alex");
        Item netherite = items().get(0);
        Item bread = items().get(1);

        // A fall is not cancelled and leaves both stored stacks, so only fire-type damage touches
        // the contents.
        assertFalse(server.getPluginManager().callEvent(new EntityDamageEvent(netherite, EntityDamageEvent.DamageCause.FALL)).isCancelled());
        assertEquals(2, stored(netherite.getItemStack()).size());

        // Burning the netherite bundle is cancelled; the bundle then keeps only the lava-proof
        // ingot, turns lava-safe and becomes invulnerable.
        assertTrue(run("burn " + netherite.getEntityId()).contains("cancelled"));
        assertEquals(List.of(new ItemStack(Material.NETHERITE_INGOT)), stored(netherite.getItemStack()));
        assertTrue(plugin.isLavaSafeBundle(netherite.getItemStack()));
        assertTrue(netherite.isInvulnerable() && netherite.isValid());

        // A bundle with nothing lava-proof is left to burn, and its entity is gone.
        assertFalse(run("burn " + bread.getEntityId() + " fire").contains("cancelled"));
        assertFalse(bread.isValid());
    }
}
