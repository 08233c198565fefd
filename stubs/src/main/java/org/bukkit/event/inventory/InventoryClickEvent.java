// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final HumanEntity who;
    private final int rawSlot;
    private final boolean shiftClick;
    private final int hotbarButton;
    private final InventoryAction action;

    /** hotbarButton is -1 when no number key was pressed. */
    public InventoryClickEvent(HumanEntity who, int rawSlot, boolean shiftClick, int hotbarButton, InventoryAction action) {
        this.who = who;
        this.rawSlot = rawSlot;
        this.shiftClick = shiftClick;
        this.hotbarButton = hotbarButton;
        this.action = action;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public InventoryView getView() {
        return who.getOpenInventory();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public boolean isShiftClick() {
        return shiftClick;
    }

    public int getHotbarButton() {
        return hotbarButton;
    }

    public InventoryAction getAction() {
        return action;
    }

    public ItemStack getCurrentItem() {
        // A raw slot outside the view, such as -999, throws here, while Bukkit gives null.
        return getView().getInventory(rawSlot).getItem(getView().convertSlot(rawSlot));
    }

    public ItemStack getCursor() {
        return who.getItemOnCursor();
    }
}
