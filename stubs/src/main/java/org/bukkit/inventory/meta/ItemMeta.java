// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit.inventory.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.persistence.PersistentDataContainer;

/** Display name and lore are kept as JSON text, so the meta serializes and compares as a value. */
public class ItemMeta implements Serializable, Cloneable {
    /**
     * Here ItemMeta is a class that can be built directly, while in Bukkit it is an interface.
     */
    private String displayName;
    private ArrayList<String> lore;
    private PersistentDataContainer data = new PersistentDataContainer();

    public Component displayName() {
        return displayName == null ? null : GsonComponentSerializer.gson().deserialize(displayName);
    }

    public void displayName(Component name) {
        displayName = name == null ? null : GsonComponentSerializer.gson().serialize(name);
    }

    public List<Component> lore() {
        return lore == null ? null : new ArrayList<>(lore.stream().map(GsonComponentSerializer.gson()::deserialize).toList());
    }

    public void lore(List<Component> lines) {
        lore = lines == null ? null : new ArrayList<>(lines.stream().map(GsonComponentSerializer.gson()::serialize).toList());
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.data = data.copy();
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta meta && other.getClass() == getClass()
                && Objects.equals(displayName, meta.displayName) && Objects.equals(lore, meta.lore) && data.equals(meta.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore);
    }

    /** Name and lore as plain text, for the console. */
    @Override
    public String toString() {
        String text = displayName == null ? "" : " \"" + CommandSender.plain(displayName()) + "\"";
        return lore == null ? text : text + " " + lore().stream().map(CommandSender::plain).toList();
    }
}
