// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class BundleMeta extends ItemMeta {
    private ArrayList<ItemStack> items = new ArrayList<>();

    public void setItems(List<ItemStack> stacks) {
        // A null list throws here, while Bukkit's setItems clears the items.
        items = new ArrayList<>(stacks.stream().map(ItemStack::clone).toList());
    }

    @Override
    public BundleMeta clone() {
        BundleMeta copy = (BundleMeta) super.clone();
        copy.setItems(items);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && items.equals(((BundleMeta) other).items);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
