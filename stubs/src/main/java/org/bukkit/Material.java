// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit;

public enum Material {
    AIR, LAVA, STONE, DIRT, DIAMOND, IRON_INGOT, BREAD, OAK_LOG, DIAMOND_SWORD, WHITE_BUNDLE, BUNDLE,
    ANCIENT_DEBRIS, NETHERITE_INGOT, NETHERITE_SCRAP, NETHERITE_SWORD, NETHERITE_CHESTPLATE;

    public boolean isBundle() {
        return name().endsWith("BUNDLE");
    }

    public int getMaxStackSize() {
        return isBundle() || name().endsWith("_SWORD") || name().endsWith("_CHESTPLATE") ? 1 : 64;
    }
}
