// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final String position;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.position = x + " " + y + " " + z;
    }

    public Material getType() {
        return world.getBlockType(position);
    }

    public void setType(Material type) {
        world.setBlockType(position, type);
    }
}
