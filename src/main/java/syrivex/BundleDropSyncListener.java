/*
 * When a player drops an item the plugin treats as a death bundle, this listener schedules an
 * inventory resync for that player on the next server tick.
 */
package syrivex;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

public class BundleDropSyncListener implements Listener {
    private final SyriVexPlugin plugin;

    public BundleDropSyncListener(SyriVexPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * MONITOR priority with ignoreCancelled means this only observes drops that every other
     * listener let through.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        ItemStack dropped = event.getItemDrop().getItemStack();
        if (!plugin.isDeathBundle(dropped)) {
            return;
        }

        Player player = event.getPlayer();
        // runTask defers the resync to the next tick, after the drop has taken effect on the
        // server side.
        plugin.getServer().getScheduler().runTask(plugin, player::updateInventory);
    }
}
