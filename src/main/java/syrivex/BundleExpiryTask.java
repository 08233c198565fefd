package syrivex;

import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Each run does two passes: first loose bundle entities in every loaded world, then the
 * inventories of online players.
 */
public class BundleExpiryTask implements Runnable {
    private final SyriVexPlugin plugin;
    private static final String EXPIRY_SIGNATURE = "04583147cfadc955d281716b4fee7344ab13f3124932a6cb005d8435127589eb";

    public BundleExpiryTask(SyriVexPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        updateGroundBundles();
        updatePlayerInventories();
    }

    /**
     * Обработка лежащих на земле пакетов:
     * удаляет просроченные, защищает пакеты в лаве.
     */
    private void updateGroundBundles() {
        for (World world : Bukkit.getWorlds()) {
            for (Item itemEntity : world.getEntitiesByClass(Item.class)) {
                ItemStack stack = itemEntity.getItemStack();
                if (!plugin.isDeathBundle(stack)) {
                    continue;
                }

                // Просрочен — убираем навсегда.
                if (plugin.isExpired(stack)) {
                    itemEntity.remove();
                    continue;
                }

                // Горящий пакет в лаве: хранит только лавоустойчивое и не может сгореть.
                if (isInLava(itemEntity)) {
                    // A false result means nothing lava-proof is left, and the entity is removed
                    // at once.
                    boolean hasLavaProofItems = plugin.retainOnlyLavaProofContents(stack);
                    if (!hasLavaProofItems) {
                        // Если внутри нет ничего лавоустойчивого, пакет будет уничтожен на лаве
                        itemEntity.remove();
                        continue;
                    }
                    
                    // Сохраняем лавоустойчивое содержимое, делаем пакет неуязвимым для лавы
                    itemEntity.setItemStack(stack);
                    itemEntity.setInvulnerable(true);
                    itemEntity.setFireTicks(0);
                    itemEntity.setVelocity(itemEntity.getVelocity().setY(Math.max(itemEntity.getVelocity().getY(), 0.15)));
                }

                plugin.spawnBundleParticles(itemEntity);

                // The lore is refreshed only when the update interval allows, and the stack is
                // written back to the entity only when refreshTimerLore reports a change.
                if (plugin.shouldRefreshTimerLore(plugin.getRemainingSeconds(stack)) && plugin.refreshTimerLore(stack)) {
                    itemEntity.setItemStack(stack);
                }
            }
        }
    }

    /**
     * Обработка пакетов в инвентарях игроков:
     * снимает просроченные и обновляет описание таймера.
     */
    private void updatePlayerInventories() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            PlayerInventory inventory = player.getInventory();
            boolean removedAny = false;

            // Every slot index the inventory reports is checked, not only the hotbar.
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                ItemStack stack = inventory.getItem(slot);
                if (!plugin.isDeathBundle(stack)) {
                    continue;
                }

                if (plugin.isExpired(stack)) {
                    // Expired bundles are cleared from their slot. After the loop the player gets
                    // a single message, however many bundles were removed.
                    inventory.setItem(slot, null);
                    removedAny = true;
                    continue;
                }

                if (plugin.shouldRefreshTimerLore(plugin.getRemainingSeconds(stack)) && plugin.refreshTimerLore(stack)) {
                    inventory.setItem(slot, stack);
                }
            }

            if (removedAny) {
                player.sendMessage(plugin.getMessageComponent("expired-bundles-removed").color(NamedTextColor.RED));
            }
        }
    }

    /**
     * Проверка, находится ли сущность предмета в лаве.
     *
     * @param itemEntity сущность предмета на земле
     * @return true если предмет в лаве
     */
    private boolean isInLava(Item itemEntity) {
        // A bundle counts as in lava when either its own block or the block 0.6 above its position
        // is lava.
        Material feet = itemEntity.getLocation().getBlock().getType();
        Material eye = itemEntity.getLocation().clone().add(0.0, 0.6, 0.0).getBlock().getType();
        return feet == Material.LAVA || eye == Material.LAVA;
    }
}
