// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit;

public enum Particle {
    TRIAL_OMEN, GLOW, CRIT, ENCHANT
}
