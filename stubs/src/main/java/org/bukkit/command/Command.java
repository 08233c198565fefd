// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package org.bukkit.command;

/** What an executor is handed; PluginCommand is the only kind here. */
public class Command {
}
