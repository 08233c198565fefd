package syrivex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BundleMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class DeathListener implements Listener {

    private final SyriVexPlugin plugin;

    public DeathListener(SyriVexPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Handles the death event.
     * Collects ONLY the player's actual inventory items,
     * creates a white bundle containing those items, and drops it.
     * All items that are NOT from the inventory drop normally.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        PlayerInventory inventory = player.getInventory();

        // Filtered copy of the drops, so clearing the event's list further down does not empty
        // this one.
        List<ItemStack> allDrops = event.getDrops().stream()
            .filter(item -> item != null && item.getType() != Material.AIR)
            .collect(Collectors.toList());

        // Returning before the clear leaves the vanilla drops untouched.
        if (allDrops.isEmpty()) {
            return;
        } // No items to handle, let vanilla behavior continue

        // Counts as a lava death if the last damage was lava, or if lava fills the feet or eye
        // block.
        boolean lavaDeath = isLavaDeath(player);

        // Build a pool of items that were actually in the player's inventory.
        // Items that are NOT in the inventory will NOT be placed into the bundle
        // and will remain as separate outside drops.
        List<ItemStack> inventoryPool = getInventorySnapshot(inventory);

        // Separate existing death bundles from regular drops
        List<ItemStack> existingDeathBundles = new ArrayList<>();
        List<ItemStack> regularItems = new ArrayList<>();
        List<ItemStack> externalDrops = new ArrayList<>();

        for (ItemStack drop : allDrops) {
            // Death bundles skip the inventory pool, so they never consume inventory amounts and
            // are never re-wrapped inside a new bundle.
            if (plugin.isDeathBundle(drop)) {
                // Preserve existing death bundles - they drop separately along with regular items.
                existingDeathBundles.add(drop.clone());
            } else {
                splitDropByInventoryOrigin(drop, inventoryPool, regularItems, externalDrops);
            }
        }

        List<ItemStack> lavaProofItems = new ArrayList<>();
        List<ItemStack> burnableItems = new ArrayList<>();
        splitLavaProofItems(regularItems, lavaProofItems, burnableItems);

        // True only when some item can survive the lava; this decides whether the new bundle is
        // marked lava-safe and protected.
        boolean useLavaFilterMode = lavaDeath && !lavaProofItems.isEmpty();

        // On a lava death only lava-proof items go into the bundle and burnable ones drop loose;
        // otherwise the bundle takes everything and no forced drops exist.
        List<ItemStack> itemsForBundle = lavaDeath ? lavaProofItems : regularItems;
        List<ItemStack> forcedExternalDrops = lavaDeath ? burnableItems : new ArrayList<>();
        ItemStack newDeathBundle = null;

        if (!itemsForBundle.isEmpty()) {
            byte[] serialized = ItemSerializer.serialize(itemsForBundle);

            if (serialized == null) {
                plugin.getLogger().warning(plugin.getMessage("error-serialize-inventory", Map.of("player", player.getName())));
            } else {
                newDeathBundle = createDeathBundle(player.getName(), itemsForBundle, serialized, useLavaFilterMode);
            }
        }

        // Clear the drops list - we handle all drops manually
        event.getDrops().clear();

        // Drop preserved death bundles first; on a lava death only their lava-proof contents are kept
        for (ItemStack existingBundle : existingDeathBundles) {
            // Contents are trimmed before the lava-safe check below, so that check sees the
            // trimmed bundle.
            if (lavaDeath) {
                plugin.retainOnlyLavaProofContents(existingBundle);
            }
            var droppedExistingBundle = player.getWorld().dropItemNaturally(player.getLocation(), existingBundle);
            if (lavaDeath && plugin.isLavaSafeBundle(existingBundle)) {
                makeBundleLavaResistant(droppedExistingBundle);
            }
        }

        // Drop the newly created death bundle
        if (newDeathBundle != null) {
            var droppedBundle = player.getWorld().dropItemNaturally(player.getLocation(), newDeathBundle);
            if (useLavaFilterMode) {
                makeBundleLavaResistant(droppedBundle);
            }
        }

        // Drop burnable items separately when dying in lava
        for (ItemStack forcedDrop : forcedExternalDrops) {
            player.getWorld().dropItemNaturally(player.getLocation(), forcedDrop);
        }

        // Drop all non-inventory items separately
        for (ItemStack externalDrop : externalDrops) {
            player.getWorld().dropItemNaturally(player.getLocation(), externalDrop);
        }
    }

    private boolean isLavaDeath(Player player) {
        EntityDamageEvent damageEvent = player.getLastDamageCause();
        if (damageEvent != null && damageEvent.getCause() == EntityDamageEvent.DamageCause.LAVA) {
            return true;
        }

        Location location = player.getLocation();
        Block feet = location.getBlock();
        // Eye block is taken as one block above the feet block.
        Block eye = location.clone().add(0, 1, 0).getBlock();

        return feet.getType() == Material.LAVA || eye.getType() == Material.LAVA;
    }

    private void splitLavaProofItems(List<ItemStack> source, List<ItemStack> lavaProofItems, List<ItemStack> burnableItems) {
        for (ItemStack stack : source) {
            // Empty or zero-amount stacks are dropped from both lists.
            if (stack == null || stack.getType() == Material.AIR || stack.getAmount() <= 0) {
                continue;
            }

            if (plugin.isLavaProofItem(stack)) {
                lavaProofItems.add(stack.clone());
            } else {
                burnableItems.add(stack.clone());
            }
        }
    }

    private void makeBundleLavaResistant(Item itemEntity) {
        itemEntity.setInvulnerable(true);
        itemEntity.setFireTicks(0);
        // Give the dropped bundle a small upward push.
        itemEntity.setVelocity(itemEntity.getVelocity().setY(0.20D));
    }

    /**
     * Creates a snapshot of all non-empty items currently in the player's inventory.
     * Only items present in this snapshot will be placed into the death bundle.
     */
    private List<ItemStack> getInventorySnapshot(PlayerInventory inventory) {
        List<ItemStack> snapshot = new ArrayList<>();
        for (ItemStack stack : inventory.getContents()) {
            if (stack != null && stack.getType() != Material.AIR && stack.getAmount() > 0) {
                // Clones, so decrementing pool amounts later never changes the real inventory.
                snapshot.add(stack.clone());
            }
        }
        return snapshot;
    }

    /**
     * For a single drop stack, consumes matching amounts from the inventory pool
     * (items that were actually in the player's inventory) and adds that portion
     * to inventoryItems. Any excess that doesn't match inventory contents goes to
     * externalItems.
     */
    private void splitDropByInventoryOrigin(ItemStack drop, List<ItemStack> inventoryPool,
                                             List<ItemStack> inventoryItems, List<ItemStack> externalItems) {
        int remaining = drop.getAmount();

        for (ItemStack poolStack : inventoryPool) {
            if (remaining <= 0) break;
            // isSimilar ignores amount. Pool amounts are consumed, so several drops cannot claim
            // the same inventory stack twice.
            if (poolStack != null && poolStack.getAmount() > 0 && poolStack.isSimilar(drop)) {
                // Example: a drop of 64 with pool stacks of 40 and 10 yields inventory pieces of
                // 40 and 10, and 14 goes to externalItems.
                int taken = Math.min(poolStack.getAmount(), remaining);
                poolStack.setAmount(poolStack.getAmount() - taken);
                remaining -= taken;

                ItemStack fromInventory = drop.clone();
                fromInventory.setAmount(taken);
                inventoryItems.add(fromInventory);
            }
        }

        // Any remainder is an item that was NOT in the inventory
        if (remaining > 0) {
            ItemStack external = drop.clone();
            external.setAmount(remaining);
            externalItems.add(external);
        }
    }

    /**
     * Creates a death bundle ItemStack containing the serialized items.
     */
    private ItemStack createDeathBundle(String playerName, List<ItemStack> items, byte[] serializedItems, boolean lavaSafe) {
        ItemStack bundle = new ItemStack(Material.WHITE_BUNDLE);
        ItemMeta itemMeta = bundle.getItemMeta();

        // Set the display name
        itemMeta.displayName(Component.text(plugin.getMessage("bundle-display-name", Map.of("player", playerName))).color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));

        // Store serialized items in PersistentDataContainer
        itemMeta.getPersistentDataContainer().set(
            plugin.getBundleKey(), PersistentDataType.BYTE_ARRAY, serializedItems
        );

        // Marks the bundle with the fixed value from HiddenSignature.
        itemMeta.getPersistentDataContainer().set(
            plugin.getSignatureKey(), PersistentDataType.STRING, HiddenSignature.getHash()
        );

        if (lavaSafe) {
            itemMeta.getPersistentDataContainer().set(
                plugin.getLavaSafeKey(), PersistentDataType.BYTE, (byte) 1
            );
        } else {
            // Makes sure the lava-safe flag is absent when the bundle is not lava-safe.
            itemMeta.getPersistentDataContainer().remove(plugin.getLavaSafeKey());
        }

        // Preview contents are set only when the meta is a BundleMeta; the stored byte array is
        // written either way.
        if (itemMeta instanceof BundleMeta bundleMeta) {
            bundleMeta.setItems(plugin.createBundlePreviewItems(items));
        }

        bundle.setItemMeta(itemMeta);
        // Runs after setItemMeta, because it works on the stack and not on this meta object.
        plugin.refreshTimerLore(bundle);

        return bundle;
    }
}
