// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, BARREL, HOPPER, CRAFTING, PLAYER
}
