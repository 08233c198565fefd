package syrivex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

/**
 * Turns the items stored in a death bundle into bytes and back, keeping their order. Both methods
 * return null when they fail, as their callers expect.
 */
final class ItemSerializer {

    private ItemSerializer() {
    }

    static byte[] serialize(List<ItemStack> items) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes)) {
            // The count comes first, so deserialize knows how many stacks to read.
            out.writeInt(items.size());
            for (ItemStack item : items) {
                out.writeObject(item);
            }
        } catch (IOException ex) {
            return null;
        }
        return bytes.toByteArray();
    }

    static List<ItemStack> deserialize(byte[] data) {
        try (BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(data))) {
            int count = in.readInt();
            List<ItemStack> items = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                items.add((ItemStack) in.readObject());
            }
            return items;
        } catch (IOException | ClassNotFoundException | ClassCastException ex) {
            return null;
        }
    }
}
