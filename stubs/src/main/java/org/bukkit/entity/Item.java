// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private ItemStack stack;

    public Item(Location location, ItemStack stack) {
        super(location);
        setItemStack(stack);
    }

    /** A copy: the entity's stack changes only through setItemStack. */
    public ItemStack getItemStack() {
        return stack.clone();
    }

    public void setItemStack(ItemStack stack) {
        this.stack = stack.clone();
    }
}
