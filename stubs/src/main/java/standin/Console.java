// Stand-in for the Paper server (stubs/): only what SyriVex calls. Not Minecraft.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * The stand-in server's main: starts the server with the plug-in named on the command line, then
 * reads console lines from standard input until "stop" or its end. Besides plug-in commands and
 * ticks, the lines play what players and the world do: each fires its event through the server's
 * dispatch, then does what the server does when it is not cancelled, and prints "cancelled" when
 * it is. README.md lists them.
 */
public class Console {
    private static final Set<String> PLAYER_ACTIONS = Set.of("give", "inv", "view", "tp", "die", "pickup", "hold",
            "use", "drop", "open", "close", "cursor", "click", "drag", "hopper", "tab");

    private final Server server;

    public Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        if (args.length != 1) {
            System.out.println("usage: java -jar paper-standin-1.0.jar PLUGIN_JAR_OR_CLASSES_FOLDER");
            return;
        }
        Server server = Server.start(new File("."), new File(args[0]));
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                try {
                    console.run(line);
                } catch (IllegalArgumentException ex) {
                    System.out.println("error: " + ex.getMessage());
                } catch (RuntimeException ex) {
                    ex.printStackTrace(System.out);
                }
            }
        }
        server.stop();
    }

    /** One console line, as README.md lists them. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].endsWith(":")) {
            server.dispatchCommand(player(words[0].substring(0, words[0].length() - 1)), line.trim().split("\\s+", 2)[1]);
            return;
        }
        Player player = PLAYER_ACTIONS.contains(words[0]) ? player(words[1]) : null;
        PlayerInventory inventory = player == null ? null : player.getInventory();
        World world = server.getWorlds().get(0);
        switch (words[0]) {
            case "tick" -> {
                for (int i = 0; i < (words.length > 1 ? Integer.parseInt(words[1]) : 1); i++) {
                    server.getScheduler().tick();
                }
            }
            case "join" -> server.addPlayer(words[1], words.length > 2 && words[2].equals("op"));
            case "give" -> inventory.addItem(new ItemStack(material(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1));
            case "inv" -> {
                printSlots(inventory);
                System.out.println("held " + inventory.getHeldItemSlot() + ", cursor " + player.getItemOnCursor());
            }
            case "view" -> printSlots(player.getOpenInventory().getTopInventory());
            case "items" -> server.getWorlds().forEach(each -> each.getEntitiesByClass(Item.class).forEach(item ->
                    System.out.println("#" + item.getEntityId() + " " + item.getItemStack()
                            + (item.isInvulnerable() ? " invulnerable" : "") + " at " + item.getLocation())));
            case "block" -> location(world, words, 1).getBlock().setType(material(words[4]));
            case "tp" -> player.teleport(location(world, words, 2));
            case "die" -> {
                if (words.length > 2 && words[2].equals("lava")) {
                    player.setLastDamageCause(new EntityDamageEvent(player, DamageCause.LAVA));
                }
                List<ItemStack> drops = new ArrayList<>();
                Arrays.stream(inventory.getContents()).filter(stack -> stack != null).forEach(stack -> drops.add(stack.clone()));
                if (!cancelled(new PlayerDeathEvent(player, drops))) {
                    inventory.clear();
                    drops.forEach(drop -> player.getWorld().dropItemNaturally(player.getLocation(), drop));
                }
            }
            case "pickup" -> {
                Item item = item(words[2]);
                if (!cancelled(new EntityPickupItemEvent(player, item))) {
                    Map<Integer, ItemStack> left = inventory.addItem(item.getItemStack());
                    if (left.isEmpty()) {
                        item.remove();
                    } else {
                        item.setItemStack(left.get(0));
                    }
                }
            }
            case "hold" -> inventory.setHeldItemSlot(Integer.parseInt(words[2]));
            case "use" -> cancelled(new PlayerInteractEvent(player,
                    words.length > 2 && words[2].equals("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR,
                    inventory.getItem(inventory.getHeldItemSlot())));
            case "drop" -> {
                int slot = Integer.parseInt(words[2]);
                if (inventory.getItem(slot) == null) {
                    throw new IllegalArgumentException("slot " + slot + " is empty");
                }
                Item dropped = world.dropItemNaturally(player.getLocation(), inventory.getItem(slot));
                inventory.setItem(slot, null);
                if (cancelled(new PlayerDropItemEvent(player, dropped))) {
                    dropped.remove();
                    inventory.setItem(slot, dropped.getItemStack());
                }
            }
            case "open" -> player.openInventory(new Inventory(InventoryType.valueOf(words[2].toUpperCase(Locale.ROOT)),
                    Integer.parseInt(words[3])));
            case "close" -> player.openInventory(null);
            case "cursor" -> {
                int slot = Integer.parseInt(words[2]);
                player.setItemOnCursor(inventory.getItem(slot));
                inventory.setItem(slot, null);
            }
            case "click" -> click(player, words);
            case "drag" -> {
                Set<Integer> rawSlots = new LinkedHashSet<>();
                Arrays.stream(words, 2, words.length).forEach(slot -> rawSlots.add(Integer.parseInt(slot)));
                ItemStack cursor = player.getItemOnCursor();
                if (!cancelled(new InventoryDragEvent(player, cursor, rawSlots))) {
                    // The whole cursor stack lands in the first dragged slot and the other slots
                    // stay empty, while the server spreads the stack over all the dragged slots.
                    int first = rawSlots.iterator().next();
                    InventoryView view = player.getOpenInventory();
                    view.getInventory(first).setItem(view.convertSlot(first), cursor);
                    player.setItemOnCursor(null);
                }
            }
            case "hopper" -> {
                int slot = Integer.parseInt(words[2]);
                // The whole stack leaves the player's slot and goes nowhere, while a server hopper
                // moves one item at a time into the hopper.
                if (!cancelled(new InventoryMoveItemEvent(inventory.getItem(slot)))) {
                    inventory.setItem(slot, null);
                }
            }
            case "hopper-pickup" -> {
                Item item = item(words[1]);
                if (!cancelled(new InventoryPickupItemEvent(item))) {
                    item.remove();
                }
            }
            case "burn" -> {
                Item item = item(words[1]);
                DamageCause cause = words.length > 2 && words[2].equals("fire") ? DamageCause.FIRE : DamageCause.LAVA;
                if (!cancelled(new EntityDamageEvent(item, cause))) {
                    item.remove();
                }
            }
            case "tab" -> System.out.println(server.tabComplete(player, line.stripLeading().split("\\s+", 3)[2]));
            default -> server.dispatchCommand(server.getConsoleSender(), line.trim());
        }
    }

    /** "click NAME RAWSLOT [shift] [key N] [action ACTION]" on the open view. */
    private void click(Player player, String[] words) {
        int rawSlot = Integer.parseInt(words[2]);
        List<String> options = Arrays.asList(words);
        boolean shift = options.contains("shift");
        int key = options.contains("key") ? Integer.parseInt(words[options.indexOf("key") + 1]) : -1;
        InventoryView view = player.getOpenInventory();
        Inventory clicked = view.getInventory(rawSlot);
        int slot = view.convertSlot(rawSlot);
        ItemStack current = clicked.getItem(slot);
        ItemStack cursor = player.getItemOnCursor();
        // A filled cursor over a filled slot always counts as SWAP_WITH_CURSOR here, while the
        // server stacks alike items with a place action instead of swapping them.
        InventoryAction action = options.contains("action")
                ? InventoryAction.valueOf(words[options.indexOf("action") + 1].toUpperCase(Locale.ROOT))
                : key >= 0 ? InventoryAction.HOTBAR_SWAP : shift ? InventoryAction.MOVE_TO_OTHER_INVENTORY
                : cursor != null ? current != null ? InventoryAction.SWAP_WITH_CURSOR : InventoryAction.PLACE_ALL
                : current != null ? InventoryAction.PICKUP_ALL : InventoryAction.NOTHING;
        if (cancelled(new InventoryClickEvent(player, rawSlot, shift, key, action))) {
            return;
        }
        if (key >= 0) {
            clicked.setItem(slot, player.getInventory().getItem(key));
            player.getInventory().setItem(key, current);
        } else if (shift && current != null) {
            Inventory other = clicked == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
            clicked.setItem(slot, other.addItem(current).get(0));
        } else if (!shift) {
            clicked.setItem(slot, cursor);
            player.setItemOnCursor(current);
        }
    }

    private boolean cancelled(Event event) {
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            System.out.println("cancelled");
        }
        return event.isCancelled();
    }

    private void printSlots(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                System.out.println("slot " + slot + ": " + inventory.getItem(slot));
            }
        }
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    private Item item(String id) {
        return server.getWorlds().stream().flatMap(world -> world.getEntitiesByClass(Item.class).stream())
                .filter(item -> String.valueOf(item.getEntityId()).equals(id.replace("#", ""))).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no item entity " + id));
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase(Locale.ROOT));
    }

    private static Location location(World world, String[] words, int from) {
        return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]),
                Double.parseDouble(words[from + 2]));
    }
}
