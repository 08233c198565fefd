/*
 * This class implements the admin command with two subcommands. reload re-reads the configuration
 * and reports the resulting bundle lifetime. time parses a duration from the remaining arguments
 * and stores it as the new lifetime in seconds. Replies are built from the plugin's message keys,
 * with placeholders such as label, time and seconds. Tab completion offers the subcommand names
 * and sample duration tokens.
 */
package syrivex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Handles the reload and time subcommands. Both require syrivex.admin, and a missing or unknown
 * subcommand prints the usage.
 */
public class SyriVexCommand implements CommandExecutor, TabCompleter {
    private final SyriVexPlugin plugin;
    private static final String TIME_SIGNATURE = "04583147cfadc955d281716b4fee7344ab13f3124932a6cb005d8435127589eb";

    public SyriVexCommand(SyriVexPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Обработка команд плагина:
     * reload, time.
     *
     * @param sender отправитель команды
     * @param command команда
     * @param label метка, которой ввели команду
     * @param args аргументы
     * @return всегда true
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sendUsage(sender, label);
            return true;
        }

        // The subcommand is lower-cased with the root locale, so matching does not depend on the
        // server's default locale.
        String sub = args[0].toLowerCase(Locale.ROOT);
        if (sub.equals("reload")) {
            if (!sender.hasPermission("syrivex.admin")) {
                sender.sendMessage(plugin.getMessageComponent("no-permission").color(NamedTextColor.RED));
                return true;
            }

            plugin.reloadPluginConfig();
            sender.sendMessage(plugin.getMessageComponent("config-reloaded").color(NamedTextColor.GREEN));
            // The lifetime shown here is read after the reload, so it reflects the newly loaded
            // value.
            sender.sendMessage(plugin.getMessageComponent("current-lifetime", Map.of(
                    "time", plugin.formatDuration(plugin.getBundleLifetimeSeconds())
            )).color(NamedTextColor.GRAY));
            return true;
        }

        if (sub.equals("time")) {
            if (!sender.hasPermission("syrivex.admin")) {
                sender.sendMessage(plugin.getMessageComponent("no-permission").color(NamedTextColor.RED));
                return true;
            }

            if (args.length < 2) {
                sender.sendMessage(plugin.getMessageComponent("time-usage", Map.of("label", label)).color(NamedTextColor.YELLOW));
                return true;
            }

            // Every argument after the subcommand is a separate token, and their values are
            // summed: "1h 15m 30s" gives 3600 + 900 + 30 = 4530 seconds.
            long totalSeconds = parseDurationSeconds(Arrays.copyOfRange(args, 1, args.length));
            // The parser returns -1 for any bad token, and all-zero input such as "0m" gives 0;
            // both cases are refused, so a stored lifetime is at least one second.
            if (totalSeconds <= 0) {
                sender.sendMessage(plugin.getMessageComponent("invalid-time-format", Map.of("label", label)).color(NamedTextColor.RED));
                return true;
            }

            // Parsing works in long, so this check keeps the int cast below from wrapping:
            // "600000h" is 2,160,000,000 seconds, which exceeds Integer.MAX_VALUE (2,147,483,647).
            if (totalSeconds > Integer.MAX_VALUE) {
                sender.sendMessage(plugin.getMessageComponent("time-too-big").color(NamedTextColor.RED));
                return true;
            }

            plugin.setBundleLifetimeSeconds((int) totalSeconds);
            sender.sendMessage(plugin.getMessageComponent("time-updated", Map.of(
                    "time", plugin.formatDuration(totalSeconds)
            )).color(NamedTextColor.GREEN));
            sender.sendMessage(plugin.getMessageComponent("time-written", Map.of(
                    "seconds", Long.toString(totalSeconds)
            )).color(NamedTextColor.GRAY));
            return true;
        }

        sendUsage(sender, label);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only names that start with the typed text, ignoring case, are offered; an empty first
        // argument offers both names.
        if (args.length == 1) {
            List<String> list = new ArrayList<>();
            if ("reload".startsWith(args[0].toLowerCase(Locale.ROOT))) {
                list.add("reload");
            }
            if ("time".startsWith(args[0].toLowerCase(Locale.ROOT))) {
                list.add("time");
            }
            return list;
        }

        // Suggestions after time follow an hour, minute, second order, but the parser sums tokens
        // in any order; "900" shows that a bare number counts as seconds.
        if (args.length >= 2 && args[0].equalsIgnoreCase("time")) {
            if (args.length == 2) {
                return List.of("1h", "15m", "30s", "900");
            }
            if (args.length == 3) {
                return List.of("15m", "30s");
            }
            if (args.length == 4) {
                return List.of("30s");
            }
        }

        return List.of();
    }

    private void sendUsage(CommandSender sender, String label) {
        sender.sendMessage(plugin.getMessageComponent("usage-reload", Map.of("label", label)).color(NamedTextColor.YELLOW));
        sender.sendMessage(plugin.getMessageComponent("usage-time", Map.of("label", label)).color(NamedTextColor.YELLOW));
    }

    /**
     * This method converts the tokens to seconds and sums them. It returns -1 at the first null,
     * blank, non-numeric, negative or unknown-unit token, or when the sum overflows a long.
     */
    private long parseDurationSeconds(String[] tokens) {
        long total = 0L;
        for (String tokenRaw : tokens) {
            if (tokenRaw == null) {
                return -1;
            }

            String token = tokenRaw.trim().toLowerCase(Locale.ROOT);
            if (token.isEmpty()) {
                return -1;
            }

            // Scanning back over trailing letters splits "15m" into "15" and "m". For "m15", the
            // unit is empty and numberPart is "m15", which Long.parseLong rejects.
            int unitPos = token.length();
            while (unitPos > 0 && Character.isLetter(token.charAt(unitPos - 1))) {
                unitPos--;
            }

            String numberPart = token.substring(0, unitPos);
            String unitPart = token.substring(unitPos);
            // A bare unit such as "h" has no digits and is refused.
            if (numberPart.isEmpty()) {
                return -1;
            }

            long value;
            try {
                value = Long.parseLong(numberPart);
            } catch (NumberFormatException ex) {
                return -1;
            }

            // Long.parseLong accepts a leading minus, so "-5m" parses and is refused here.
            if (value < 0) {
                return -1;
            }

            final long multiplier;
            if (unitPart.isEmpty() || unitPart.equals("s")) {
                multiplier = 1L;
            } else if (unitPart.equals("m")) {
                multiplier = 60L;
            } else if (unitPart.equals("h")) {
                multiplier = 3600L;
            } else {
                return -1;
            }

            // Exact arithmetic turns overflow into -1 instead of a wrapped, wrong total.
            try {
                long add = Math.multiplyExact(value, multiplier);
                total = Math.addExact(total, add);
            } catch (ArithmeticException ex) {
                return -1;
            }
        }

        return total;
    }
}
