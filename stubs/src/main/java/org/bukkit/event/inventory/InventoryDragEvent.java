// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends Event {
    private final HumanEntity who;
    private final ItemStack oldCursor;
    private final Set<Integer> rawSlots;

    public InventoryDragEvent(HumanEntity who, ItemStack oldCursor, Set<Integer> rawSlots) {
        this.who = who;
        this.oldCursor = oldCursor;
        this.rawSlots = rawSlots;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public InventoryView getView() {
        return who.getOpenInventory();
    }

    public ItemStack getOldCursor() {
        return oldCursor;
    }

    /** The cursor after the drag: the whole stack lands, so it is empty. */
    public ItemStack getCursor() {
        return null;
    }

    public Set<Integer> getRawSlots() {
        return rawSlots;
    }
}
