// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    private final ItemStack[] slots;

    public Inventory(InventoryType type, int size) {
        this.type = type;
        this.slots = new ItemStack[size];
    }

    public InventoryType getType() {
        return type;
    }

    public int getSize() {
        return slots.length;
    }

    /** The live stack in the slot, or null for an empty one. */
    public ItemStack getItem(int slot) {
        return slots[slot] == null || slots[slot].isEmpty() ? null : slots[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        slots[slot] = stack == null ? null : stack.clone();
    }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int slot = 0; slot < slots.length; slot++) {
            contents[slot] = getItem(slot);
        }
        return contents;
    }

    /** Tops up similar stacks, then fills empty slots; returns what did not fit by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int index = 0; index < stacks.length; index++) {
            ItemStack stack = stacks[index];
            int left = stack.getAmount();
            for (int pass = 0; pass < 2 && left > 0; pass++) {
                for (int slot = 0; slot < slots.length && left > 0; slot++) {
                    ItemStack current = getItem(slot);
                    if (pass == 0 ? !stack.isSimilar(current) : current != null) {
                        continue;
                    }
                    int held = current == null ? 0 : current.getAmount();
                    // The cap is the item's own stack size only, while Bukkit also caps by the
                    // inventory's maximum stack size.
                    int moved = Math.min(left, stack.getMaxStackSize() - held);
                    if (moved > 0) {
                        ItemStack placed = stack.clone();
                        placed.setAmount(held + moved);
                        slots[slot] = placed;
                        left -= moved;
                    }
                }
            }
            if (left > 0) {
                ItemStack rest = stack.clone();
                rest.setAmount(left);
                leftover.put(index, rest);
            }
        }
        return leftover;
    }

    public void clear() {
        java.util.Arrays.fill(slots, null);
    }
}
