package syrivex;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class BundlePickupListener implements Listener {
    private final SyriVexPlugin plugin;

    public BundlePickupListener(SyriVexPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * A player picking up a death bundle starts its lifetime timer. Cancelled pickups are skipped,
     * and a bundle whose timer already runs keeps its expiry.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityPickupItem(EntityPickupItemEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        ItemStack stack = event.getItem().getItemStack();
        // The stack is written back to the entity, so the one that reaches the inventory carries
        // the timer and its lore.
        if (plugin.startTimerIfNeeded(stack)) {
            event.getItem().setItemStack(stack);
        }
    }
}
