/*
 * On a right-click with a death bundle in hand, this listener cancels the normal item use. Unless
 * the bundle has expired, it reads the serialized contents from the item's persistent data
 * container and consumes the bundle. It then gives each stored item to the player and drops
 * whatever does not fit at their location.
 */
package syrivex;

import java.util.List;

import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class BundleInteractListener implements Listener {
    private final SyriVexPlugin plugin;

    public BundleInteractListener(SyriVexPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Обработка взаимодействия с пакетом:
     * ПКМ выкладывает содержимое игроку в инвентарь.
     *
     * @param event событие взаимодействия с предметом
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Action action = event.getAction();
        if (action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        ItemStack item = event.getItem();
        if (!plugin.isDeathBundle(item)) {
            return;
        }

        // The event is cancelled before every later check, so even an expired or unreadable bundle
        // never performs the vanilla use action.
        event.setCancelled(true);

        if (plugin.isExpired(item)) {
            // An expired bundle is consumed and nothing is handed out.
            item.setAmount(0);
            event.getPlayer().sendMessage(plugin.getMessageComponent("bundle-expired-on-use").color(NamedTextColor.RED));
            return;
        }

        byte[] data = item.getItemMeta().getPersistentDataContainer().get(plugin.getBundleKey(), PersistentDataType.BYTE_ARRAY);
        if (data == null) {
            return;
        }

        List<ItemStack> items = ItemSerializer.deserialize(data);
        // A null result means the bytes could not be read; the bundle is then left in hand, not
        // consumed.
        if (items == null) {
            plugin.getLogger().warning(plugin.getMessage("error-deserialize-bundle"));
            return;
        }

        Player player = event.getPlayer();
        item.setAmount(0);

        for (ItemStack drop : items) {
            if (drop == null) continue;
            
            // addItem returns the stacks that did not fit; each of them is dropped near the
            // player.
            player.getInventory().addItem(drop).values().forEach(overflow ->
                    player.getWorld().dropItemNaturally(player.getLocation(), overflow)
            );
        }
    }
}
