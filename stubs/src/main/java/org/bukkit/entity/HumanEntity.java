// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends Entity {
    private final PlayerInventory inventory = new PlayerInventory();
    private final Inventory craftingGrid = new Inventory(InventoryType.CRAFTING, 5);
    private InventoryView view = new InventoryView(craftingGrid, inventory);
    private ItemStack cursor;

    protected HumanEntity(Location location) {
        super(location);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    /** Opens a container view; null goes back to the player's own view with its crafting grid. */
    public void openInventory(Inventory top) {
        view = new InventoryView(top == null ? craftingGrid : top, inventory);
    }

    public ItemStack getItemOnCursor() {
        return cursor;
    }

    public void setItemOnCursor(ItemStack cursor) {
        this.cursor = cursor;
    }
}
