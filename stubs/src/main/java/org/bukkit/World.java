// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final Map<String, Material> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public Material getBlockType(String position) {
        return blocks.getOrDefault(position, Material.AIR);
    }

    public void setBlockType(String position, Material type) {
        blocks.put(position, type);
    }

    public Item dropItemNaturally(Location location, ItemStack stack) {
        // Drops at the exact location, unlike Bukkit's dropItemNaturally, which adds a random
        // offset.
        Item item = new Item(location.clone(), stack);
        entities.add(item);
        return item;
    }

    public <T extends Entity> List<T> getEntitiesByClass(Class<T> type) {
        entities.removeIf(entity -> !entity.isValid());
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity)) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        // Prints a console line instead of sending particles to players.
        System.out.println("particle " + particle + " x" + count + " at " + location);
    }
}
