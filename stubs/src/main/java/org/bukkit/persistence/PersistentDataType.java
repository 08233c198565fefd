// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit.persistence;

/**
 * Keeps only the complex type; in Bukkit this is an interface that also gives the primitive type
 * and converts values.
 */
public final class PersistentDataType<P, C> {
    public static final PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>(Byte.class);
    public static final PersistentDataType<Long, Long> LONG = new PersistentDataType<>(Long.class);
    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class);
    public static final PersistentDataType<byte[], byte[]> BYTE_ARRAY = new PersistentDataType<>(byte[].class);

    private final Class<C> complexType;

    private PersistentDataType(Class<C> complexType) {
        this.complexType = complexType;
    }

    public Class<C> getComplexType() {
        return complexType;
    }
}
