package syrivex;

import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;

public class BundleLavaProtectionListener implements Listener {
    private final SyriVexPlugin plugin;

    public BundleLavaProtectionListener(SyriVexPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Защита предмета-пакета от урона лавы:
     * если в нем не осталось лавоустойчивых предметов, он сразу сгорает.
     *
     * @param event событие урона сущности
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBundleDamage(EntityDamageEvent event) {
        // Only dropped item entities are handled here.
        if (!(event.getEntity() instanceof Item itemEntity)) {
            return;
        }
        
        // Проверяем, является ли событие горением в лаве (любой тип огня или лавы)
        EntityDamageEvent.DamageCause cause = event.getCause();
        if (cause != EntityDamageEvent.DamageCause.LAVA && 
            cause != EntityDamageEvent.DamageCause.FIRE && 
            cause != EntityDamageEvent.DamageCause.FIRE_TICK) {
            return;
        }

        ItemStack stack = itemEntity.getItemStack();
        if (!plugin.isDeathBundle(stack)) {
            return;
        }

        boolean hasLavaProofItems = plugin.retainOnlyLavaProofContents(stack);
        // Returning without cancelling lets the fire or lava damage go through, so a bundle with
        // nothing lava-proof inside burns.
        if (!hasLavaProofItems) {
            // Если не осталось ничего лавоустойчивого, пакет горит
            return;
        }
        
        // The trimmed stack is written back to the entity before the damage is cancelled.
        itemEntity.setItemStack(stack);
        itemEntity.setInvulnerable(true);
        itemEntity.setFireTicks(0);
        // An upward speed of at least 0.2 lifts the entity out of the lava. A faster upward speed
        // is kept.
        itemEntity.setVelocity(itemEntity.getVelocity().setY(Math.max(itemEntity.getVelocity().getY(), 0.2)));
        event.setCancelled(true);
    }
}
