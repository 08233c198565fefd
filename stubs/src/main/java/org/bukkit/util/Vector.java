// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit.util;

/** Only the vertical part of a velocity, which is all SyriVex reads or sets. */
public class Vector {
    private double y;

    public double getY() {
        return y;
    }

    public Vector setY(double y) {
        this.y = y;
        return this;
    }
}
