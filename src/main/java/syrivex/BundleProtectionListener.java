package syrivex;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

public class BundleProtectionListener implements Listener {
    /**
     * These are the bundle insert and extract click actions. Any of them involving a death bundle
     * in the clicked slot or on the cursor is cancelled.
     */
    private static final Set<InventoryAction> BLOCKED_BUNDLE_ACTIONS = EnumSet.of(
            InventoryAction.PICKUP_FROM_BUNDLE,
            InventoryAction.PICKUP_ALL_INTO_BUNDLE,
            InventoryAction.PICKUP_SOME_INTO_BUNDLE,
            InventoryAction.PLACE_FROM_BUNDLE,
            InventoryAction.PLACE_ALL_INTO_BUNDLE,
            InventoryAction.PLACE_SOME_INTO_BUNDLE
    );

    private final SyriVexPlugin plugin;

    public BundleProtectionListener(SyriVexPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Блокировка перемещения пакета в контейнеры и действий с ним как с мешком.
     *
     * @param event событие клика в инвентаре
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent event) {
        ItemStack currentItem = event.getCurrentItem();
        ItemStack cursorItem = event.getCursor();

        // This check runs before the container rule and sends no message, so bundle actions are
        // blocked even inside the player's own inventory.
        if (BLOCKED_BUNDLE_ACTIONS.contains(event.getAction()) &&
                (plugin.isDeathBundle(currentItem) || plugin.isDeathBundle(cursorItem))) {
            event.setCancelled(true);
            return;
        }

        if (isAttemptToStoreInContainer(event)) {
            event.setCancelled(true);
            // A clicker that isn't a player is passed as null, and notifyHeavy then sends nothing.
            notifyHeavy(event.getWhoClicked() instanceof Player player ? player : null);
        }
    }

    /**
     * Блокировка перетаскивания пакета в контейнеры.
     *
     * @param event событие перетаскивания в инвентаре
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryDrag(InventoryDragEvent event) {
        ItemStack oldCursor = event.getOldCursor();
        ItemStack cursor = event.getCursor();

        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        if (!plugin.isDeathBundle(oldCursor) && !plugin.isDeathBundle(cursor)) {
            return;
        }

        // Raw slots below the top inventory's size belong to the container. Higher slots are the
        // player's own inventory.
        int topSize = event.getView().getTopInventory().getSize();
        // If the drag touches even one container slot, the whole drag is cancelled, including its
        // slots in the player inventory.
        for (int rawSlot : event.getRawSlots()) {
            if (rawSlot < topSize) {
                event.setCancelled(true);
                notifyHeavy(player);
                return;
            }
        }
    }

    /**
     * Блокировка передачи пакета между инвентарями.
     *
     * @param event событие перемещения предмета
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryMoveItem(InventoryMoveItemEvent event) {
        // This covers blocks such as hoppers that move items between inventories without a player.
        if (plugin.isDeathBundle(event.getItem())) {
            event.setCancelled(true);
        }
    }

    /**
     * Блокировка подбора пакета воронками.
     *
     * @param event событие подбора предмета
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryPickupItem(InventoryPickupItemEvent event) {
        ItemStack stack = event.getItem().getItemStack();
        if (plugin.isDeathBundle(stack)) {
            event.setCancelled(true);
        }
    }

    /**
     * Проверка попытки положить пакет в контейнер.
     *
     * @param event событие клика
     * @return true, если действие нужно запретить
     */
    private boolean isAttemptToStoreInContainer(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return false;
        }

        int topSize = event.getView().getTopInventory().getSize();
        InventoryType topType = event.getView().getTopInventory().getType();

        // Работа в обычном инвентаре остается свободной: с ним одним открыта сетка крафта.
        if (topType == InventoryType.PLAYER || topType == InventoryType.CRAFTING) {
            return false;
        }

        ItemStack currentItem = event.getCurrentItem();
        ItemStack cursorItem = event.getCursor();

        // Клик по слоту контейнера с пакетом на курсоре.
        if (event.getRawSlot() >= 0 && event.getRawSlot() < topSize && plugin.isDeathBundle(cursorItem)) {
            return true;
        }

        // Shift-клик пакета из инвентаря игрока в контейнер.
        if (event.getRawSlot() >= topSize && event.isShiftClick() && plugin.isDeathBundle(currentItem)) {
            return true;
        }

        // Обмен со слотом хотбара через цифровые клавиши.
        if (event.getRawSlot() >= 0 && event.getRawSlot() < topSize) {
            // getHotbarButton is -1 when no number key was pressed. Values 0 to 8 name the hotbar
            // slot whose item would be swapped into the container.
            int hotbarButton = event.getHotbarButton();
            if (hotbarButton >= 0) {
                ItemStack hotbarItem = event.getWhoClicked().getInventory().getItem(hotbarButton);
                return plugin.isDeathBundle(hotbarItem);
            }
        }

        return false;
    }

    /**
     * Отправка сообщения игроку о попытке положить пакет в контейнер.
     *
     * @param player игрок
     */
    private void notifyHeavy(Player player) {
        // Null stands for a clicker that isn't a player, so no message is sent.
        if (player == null) {
            return;
        }
        player.sendMessage(plugin.getRandomHeavyMessage());
    }
}
