// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit.persistence;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

import org.bukkit.NamespacedKey;

/** Typed values by key; a value read with another type than it was stored with reads as null. */
public class PersistentDataContainer implements Serializable {
    private final HashMap<String, Object> values = new HashMap<>();

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        values.put(key.toString(), value);
    }

    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        Object value = values.get(key.toString());
        return type.getComplexType().isInstance(value) ? type.getComplexType().cast(value) : null;
    }

    public void remove(NamespacedKey key) {
        values.remove(key.toString());
    }

    public PersistentDataContainer copy() {
        PersistentDataContainer copy = new PersistentDataContainer();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PersistentDataContainer container && values.keySet().equals(container.values.keySet())
                && values.keySet().stream().allMatch(key -> Objects.deepEquals(values.get(key), container.values.get(key)));
    }

    @Override
    public int hashCode() {
        return values.keySet().hashCode();
    }
}
