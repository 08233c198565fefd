/*
 * Bukkit plugin entry point that turns dropped death loot into timed "death bundles" and holds the
 * shared helpers that listeners, the command and the expiry task call back into. A bundle is any
 * item whose persistent data holds a byte array under the bundle key, and the timer, lava-safe
 * flag and signature are extra entries under the other keys. The expiry time is stored on the item
 * itself as an absolute epoch-millisecond value. A repeating task, restarted on every reload,
 * drives expiry. Language and settings are loaded before anything else so that later warnings and
 * lore can be formatted.
 */
package syrivex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BundleMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class SyriVexPlugin extends JavaPlugin {
    /**
     * Marks an item as a death bundle; its value is the serialized list of the real contents.
     */
    private NamespacedKey bundleKey;
    /**
     * Absolute expiry time in epoch milliseconds; if the entry is absent, the timer has not
     * started yet.
     */
    private NamespacedKey expiresAtKey;
    /**
     * Holds byte 1 when the bundle may survive lava; clearing the flag removes the entry instead
     * of storing 0.
     */
    private NamespacedKey lavaSafeKey;
    private NamespacedKey signatureKey;
    /**
     * Never below 1 after loading or setting.
     */
    private int bundleLifetimeSeconds;
    /**
     * Kept at 1 or more so the modulo in shouldRefreshTimerLore cannot divide by zero.
     */
    private int timerLoreUpdateIntervalSeconds;

    /**
     * Three particle layers (main, secondary, red); each has its own type, count, horizontal
     * spread and height above the dropped item.
     */
    private boolean bundleParticlesEnabled;
    private Particle bundleParticleType;
    private int bundleParticleCount;
    private double bundleParticleSpread;
    private double bundleParticleYOffset;
    private boolean bundleSecondaryParticlesEnabled;
    private Particle bundleSecondaryParticleType;
    private int bundleSecondaryParticleCount;
    private double bundleSecondaryParticleSpread;
    private double bundleSecondaryParticleYOffset;
    private boolean bundleRedParticlesEnabled;
    private Particle bundleRedParticleType;
    private int bundleRedParticleCount;
    private double bundleRedParticleSpread;
    private double bundleRedParticleYOffset;

    private String languageCode;
    private FileConfiguration languageConfig;
    /**
     * loadLanguage leaves this list with at least one message.
     */
    private List<String> heavyMessages = new ArrayList<>();

    /**
     * Kept so that reload and disable can cancel the running timer before starting another.
     */
    private BukkitTask bundleExpiryTask;

    @Override
    public void onEnable() {
        // Writes the bundled config only if none exists yet; it must come first because
        // loadLanguage reads the "language" key from it.
        saveDefaultConfig();
        // Language loads before settings because invalid-particle warnings in
        // loadSettingsFromConfig are formatted through getMessage, which would otherwise return
        // only the bare key.
        loadLanguage();
        loadSettingsFromConfig();
        HiddenSignature.touch();

        // These key names are what existing items carry in their data, so renaming one stops older
        // bundles from being recognised.
        this.bundleKey = new NamespacedKey(this, "dead_bundle_items");
        this.expiresAtKey = new NamespacedKey(this, "dead_bundle_expires_at");
        this.lavaSafeKey = new NamespacedKey(this, "dead_bundle_lava_safe");
        this.signatureKey = new NamespacedKey(this, "dead_bundle_signature");
        // Listeners are registered only after the keys are assigned, so every handler sees
        // non-null keys.
        getServer().getPluginManager().registerEvents(new DeathListener(this), this);
        getServer().getPluginManager().registerEvents(new BundleInteractListener(this), this);
        getServer().getPluginManager().registerEvents(new BundleProtectionListener(this), this);
        getServer().getPluginManager().registerEvents(new BundleLavaProtectionListener(this), this);
        getServer().getPluginManager().registerEvents(new BundlePickupListener(this), this);
        getServer().getPluginManager().registerEvents(new BundleDropSyncListener(this), this);

        // Returns null when the command is not declared in the plugin descriptor; the plugin still
        // runs without it.
        PluginCommand command = getCommand("deadb");
        if (command != null) {
            // A single instance serves as both executor and tab completer.
            SyriVexCommand executor = new SyriVexCommand(this);
            command.setExecutor(executor);
            command.setTabCompleter(executor);
        } else {
            getLogger().warning(getMessage("command-not-found"));
        }

        // A 20-tick delay and period is about one second at normal tick rate, which matches the
        // one-second resolution of the timer lore.
        this.bundleExpiryTask = getServer().getScheduler().runTaskTimer(this, new BundleExpiryTask(this), 20L, 20L);
        getLogger().info(getMessage("plugin-enabled"));
        logStartupBanner();
    }

    @Override
    public void onDisable() {
        // Guards against a disable before enable has finished scheduling the task.
        if (bundleExpiryTask != null) {
            bundleExpiryTask.cancel();
            bundleExpiryTask = null;
        }
        getLogger().info(getMessage("plugin-disabled"));
    }

    /**
     * Prints a fixed framed banner to the console, using aqua for the frame and red for the
     * licence lines.
     */
    private void logStartupBanner() {
        ConsoleCommandSender console = getServer().getConsoleSender();
        console.sendMessage(Component.empty());
        console.sendMessage(Component.text("===================================").color(NamedTextColor.AQUA));
        console.sendMessage(Component.text("|            SyriVex           |").color(NamedTextColor.AQUA));
        console.sendMessage(Component.text("|    Author: example-creator      |").color(NamedTextColor.AQUA));
        console.sendMessage(Component.text("|   Telegram: t.me/ex_author      |").color(NamedTextColor.AQUA));
        console.sendMessage(Component.text("|  Channel: t.me/example_creator  |").color(NamedTextColor.AQUA));
        console.sendMessage(Component.text("| License: LICENSE.txt inside JAR |").color(NamedTextColor.RED));
        console.sendMessage(Component.text("| [RU] Запрещено модифицировать   |").color(NamedTextColor.RED));
        console.sendMessage(Component.text("|   и распространять без указания |").color(NamedTextColor.RED));
        console.sendMessage(Component.text("|             автора.             |").color(NamedTextColor.RED));
        console.sendMessage(Component.text("| [EN] Do not modify or           |").color(NamedTextColor.RED));
        console.sendMessage(Component.text("|   redistribute without author   |").color(NamedTextColor.RED));
        console.sendMessage(Component.text("|             credit.             |").color(NamedTextColor.RED));
        console.sendMessage(Component.text("===================================").color(NamedTextColor.AQUA));
    }


    public NamespacedKey getBundleKey() {
        return bundleKey;
    }

    public NamespacedKey getExpiresAtKey() {
        return expiresAtKey;
    }

    public NamespacedKey getLavaSafeKey() {
        return lavaSafeKey;
    }

    public NamespacedKey getSignatureKey() {
        return signatureKey;
    }

    public int getBundleLifetimeSeconds() {
        return bundleLifetimeSeconds;
    }

    public int getTimerLoreUpdateIntervalSeconds() {
        return timerLoreUpdateIntervalSeconds;
    }

    /**
     * Order matters: reloadConfig must run before both loaders so they read the new file. The task
     * is replaced so that a fresh BundleExpiryTask starts against the updated settings.
     */
    public void reloadPluginConfig() {
        reloadConfig();
        loadLanguage();
        loadSettingsFromConfig();
        if (bundleExpiryTask != null) {
            bundleExpiryTask.cancel();
        }
        bundleExpiryTask = getServer().getScheduler().runTaskTimer(this, new BundleExpiryTask(this), 20L, 20L);
    }

    /**
     * Clamps to at least 1 (for example -5 becomes 1), saves to disk, then updates the field.
     * Bundles that already started keep their old absolute expiry; only timers started later use
     * the new lifetime.
     */
    public void setBundleLifetimeSeconds(int seconds) {
        int safeSeconds = Math.max(1, seconds);
        getConfig().set("bundle-lifetime-seconds", safeSeconds);
        saveConfig();
        this.bundleLifetimeSeconds = safeSeconds;
    }

    private void loadLanguage() {
        // Any missing, blank or unsupported value falls back to "ru"; case is ignored, so "EN"
        // becomes "en".
        String configured = getConfig().getString("language", "ru");
        if (configured == null || configured.isBlank()) {
            configured = "ru";
        }
        configured = configured.toLowerCase(Locale.ROOT);
        if (!configured.equals("ru") && !configured.equals("en")) {
            configured = "ru";
        }
        languageCode = configured;

        File langDir = new File(getDataFolder(), "lang");
        if (!langDir.exists()) {
            langDir.mkdirs();
        }

        String resourcePath = "lang/" + languageCode + ".yml";
        File langFile = new File(langDir, languageCode + ".yml");
        // The bundled file is copied only when absent, so a server owner's edits survive restarts;
        // false means never overwrite.
        if (!langFile.exists()) {
            saveResource(resourcePath, false);
        }
        languageConfig = YamlConfiguration.loadConfiguration(langFile);

        // Blank entries are dropped. If the list is missing or every entry is blank, one built-in
        // line in the chosen language is used, so the list is never empty.
        List<String> configuredMessages = languageConfig.getStringList("heavy-messages");
        if (configuredMessages != null && !configuredMessages.isEmpty()) {
            heavyMessages = new ArrayList<>();
            for (String message : configuredMessages) {
                if (message != null && !message.isBlank()) {
                    heavyMessages.add(message);
                }
            }
            if (heavyMessages.isEmpty()) {
                heavyMessages.add(languageCode.equals("en")
                        ? "The bundle is too heavy. It's better to open it right now."
                        : "Мешочек слишком тяжёлый. Лучше открыть его прямо сейчас.");
            }
        } else {
            heavyMessages = new ArrayList<>(Collections.singletonList(languageCode.equals("en")
                    ? "The bundle is too heavy. It's better to open it right now."
                    : "Мешочек слишком тяжёлый. Лучше открыть его прямо сейчас."));
        }
    }

    public String getMessage(String key) {
        return getMessage(key, null);
    }

    /**
     * Looks up "messages.<key>"; if the key is missing, the key itself is returned so the gap
     * stays visible. Each "{name}" placeholder is replaced literally, with null values becoming
     * "", e.g. "{time}" with time=00:14:59.
     */
    public String getMessage(String key, Map<String, String> parameters) {
        if (languageConfig == null) {
            return key;
        }
        String raw = languageConfig.getString("messages." + key);
        if (raw == null) {
            raw = key;
        }
        if (parameters != null && !parameters.isEmpty()) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                String placeholder = "{" + entry.getKey() + "}";
                String value = entry.getValue() == null ? "" : entry.getValue();
                raw = raw.replace(placeholder, value);
            }
        }
        return raw;
    }

    /**
     * Builds plain text with no color-code parsing; callers add colors and decorations.
     */
    public Component getMessageComponent(String key) {
        return Component.text(getMessage(key));
    }

    public Component getMessageComponent(String key, Map<String, String> parameters) {
        return Component.text(getMessage(key, parameters));
    }

    /**
     * Each line has an equal chance of being picked. The empty-list branch is a fallback only,
     * since loadLanguage leaves at least one entry.
     */
    public Component getRandomHeavyMessage() {
        if (heavyMessages.isEmpty()) {
            return Component.text(languageCode != null && languageCode.equals("en")
                    ? "The bundle is too heavy. It's better to open it right now."
                    : "Мешочек слишком тяжёлый. Лучше открыть его, чем прятать в хранилище.")
                    .color(NamedTextColor.RED);
        }
        int index = ThreadLocalRandom.current().nextInt(heavyMessages.size());
        return Component.text(heavyMessages.get(index)).color(NamedTextColor.RED);
    }

    /**
     * In the last minute the lore refreshes on every call; before that, only on multiples of the
     * interval. With interval 5: 300 yes, 299 no, 61 no, 60 yes, 59 yes.
     */
    public boolean shouldRefreshTimerLore(long remainingSeconds) {
        if (remainingSeconds <= 60) {
            return true;
        }
        return remainingSeconds % timerLoreUpdateIntervalSeconds == 0;
    }

    /**
     * Invalid or removed item entities are skipped. When the main layer is disabled the method
     * returns at once, so the secondary and red layers are not drawn either.
     */
    public void spawnBundleParticles(Item itemEntity) {
        if (!bundleParticlesEnabled || itemEntity == null || !itemEntity.isValid()) {
            return;
        }

        // add() changes the Location it is called on, so each layer offsets its own copy and
        // offsets do not add up.
        Location location = itemEntity.getLocation().clone().add(0.0D, bundleParticleYOffset, 0.0D);
        // Arguments after count are the X/Y/Z spread and the extra (speed) value; vertical spread
        // is fixed per layer at 0.12, 0.08 and 0.05.
        itemEntity.getWorld().spawnParticle(
                bundleParticleType,
                location,
                bundleParticleCount,
                bundleParticleSpread,
                0.12D,
                bundleParticleSpread,
                0.0D
        );

        if (bundleSecondaryParticlesEnabled) {
            Location secondLocation = itemEntity.getLocation().clone().add(0.0D, bundleSecondaryParticleYOffset, 0.0D);
            itemEntity.getWorld().spawnParticle(
                    bundleSecondaryParticleType,
                    secondLocation,
                    bundleSecondaryParticleCount,
                    bundleSecondaryParticleSpread,
                    0.08D,
                    bundleSecondaryParticleSpread,
                    0.0D
            );
        }

        if (bundleRedParticlesEnabled) {
            Location redLocation = itemEntity.getLocation().clone().add(0.0D, bundleRedParticleYOffset, 0.0D);
            itemEntity.getWorld().spawnParticle(
                    bundleRedParticleType,
                    redLocation,
                    bundleRedParticleCount,
                    bundleRedParticleSpread,
                    0.05D,
                    bundleRedParticleSpread,
                    0.0D
            );
        }
    }

    /**
     * Only the presence of the byte array is checked, not its contents, so a bundle whose stored
     * data is empty still counts.
     */
    public boolean isDeathBundle(ItemStack itemStack) {
        if (itemStack == null) {
            return false;
        }

        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null) {
            return false;
        }

        byte[] data = meta.getPersistentDataContainer().get(bundleKey, PersistentDataType.BYTE_ARRAY);
        return data != null;
    }

    /**
     * Both conditions must hold: the item is a death bundle and the flag byte is exactly 1.
     */
    public boolean isLavaSafeBundle(ItemStack itemStack) {
        if (!isDeathBundle(itemStack)) {
            return false;
        }

        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null) {
            return false;
        }

        Byte value = meta.getPersistentDataContainer().get(lavaSafeKey, PersistentDataType.BYTE);
        return value != null && value == (byte) 1;
    }

    public boolean isLavaProofItem(ItemStack stack) {
        if (stack == null || stack.getType() == Material.AIR || stack.getAmount() <= 0) {
            return false;
        }
        return isLavaProofMaterial(stack.getType());
    }

    /**
     * Matches by enum name, so any material containing NETHERITE (e.g. NETHERITE_SWORD,
     * NETHERITE_SCRAP) counts, plus ANCIENT_DEBRIS.
     */
    public boolean isLavaProofMaterial(Material material) {
        String name = material.name();
        return name.contains("NETHERITE") || material == Material.ANCIENT_DEBRIS;
    }

    /**
     * Does nothing for non-bundles. Because Bukkit hands out a copy of the meta, the change only
     * takes effect once it is written back at the end.
     */
    public void setLavaSafeFlag(ItemStack bundleStack, boolean lavaSafe) {
        if (!isDeathBundle(bundleStack)) {
            return;
        }

        ItemMeta meta = bundleStack.getItemMeta();
        if (meta == null) {
            return;
        }

        if (lavaSafe) {
            meta.getPersistentDataContainer().set(lavaSafeKey, PersistentDataType.BYTE, (byte) 1);
        } else {
            meta.getPersistentDataContainer().remove(lavaSafeKey);
        }
        bundleStack.setItemMeta(meta);
    }

    /**
     * Reduces a bundle to its lava-proof contents. Example: a stored diamond sword, netherite
     * chestplate and 64 cobblestone leave only the chestplate. Returns false and leaves the stack
     * untouched when nothing survives or when the data cannot be decoded or re-encoded; the caller
     * then decides the bundle's fate.
     */
    public boolean retainOnlyLavaProofContents(ItemStack bundleStack) {
        if (!isDeathBundle(bundleStack)) {
            return false;
        }

        ItemMeta itemMeta = bundleStack.getItemMeta();
        if (itemMeta == null) {
            return false;
        }

        byte[] data = itemMeta.getPersistentDataContainer().get(bundleKey, PersistentDataType.BYTE_ARRAY);
        if (data == null) {
            return false;
        }

        List<ItemStack> items = ItemSerializer.deserialize(data);
        if (items == null || items.isEmpty()) {
            return false;
        }

        List<ItemStack> lavaProofItems = new ArrayList<>();
        for (ItemStack item : items) {
            if (isLavaProofItem(item)) {
                lavaProofItems.add(item.clone());
            }
        }

        if (lavaProofItems.isEmpty()) {
            return false;
        }

        byte[] filteredData = ItemSerializer.serialize(lavaProofItems);
        if (filteredData == null) {
            return false;
        }

        // The stored data is replaced and the lava-safe flag set in the same meta, so both are
        // written together.
        itemMeta.getPersistentDataContainer().set(bundleKey, PersistentDataType.BYTE_ARRAY, filteredData);
        itemMeta.getPersistentDataContainer().set(lavaSafeKey, PersistentDataType.BYTE, (byte) 1);

        // The visible bundle preview is separate from the stored data and must be rebuilt to match
        // the filtered list.
        if (itemMeta instanceof BundleMeta bundleMeta) {
            bundleMeta.setItems(createBundlePreviewItems(lavaProofItems));
        }

        // The meta must be written before refreshTimerLore, which reads the meta again from the
        // stack; in the other order the filtered data would overwrite the new lore, or the
        // reverse.
        bundleStack.setItemMeta(itemMeta);
        refreshTimerLore(bundleStack);
        return true;
    }

    /**
     * Builds display-only copies, one per stack with amount 1, skipping air and empty stacks. Real
     * counts stay only in the serialized data, so the preview does not show quantities.
     */
    public List<ItemStack> createBundlePreviewItems(List<ItemStack> sourceItems) {
        List<ItemStack> previewItems = new ArrayList<>();
        for (ItemStack source : sourceItems) {
            if (source == null || source.getType() == Material.AIR || source.getAmount() <= 0) {
                continue;
            }
            ItemStack preview = source.clone();
            preview.setAmount(1);
            previewItems.add(preview);
        }
        return previewItems;
    }

    /**
     * The 1000L forces long arithmetic; with 900 seconds the result is now + 900000 ms.
     */
    public long createExpiresAtMillis() {
        return System.currentTimeMillis() + bundleLifetimeSeconds * 1000L;
    }

    public boolean hasStartedTimer(ItemStack itemStack) {
        return getExpiresAtMillis(itemStack) != null;
    }

    /**
     * Only the first call on a bundle writes an expiry time, so the countdown runs from that first
     * call, not from the death; later calls return false. The lore is updated right away so the
     * item shows the countdown.
     */
    public boolean startTimerIfNeeded(ItemStack itemStack) {
        if (!isDeathBundle(itemStack)) {
            return false;
        }
        if (hasStartedTimer(itemStack)) {
            return false;
        }

        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null) {
            return false;
        }

        meta.getPersistentDataContainer().set(expiresAtKey, PersistentDataType.LONG, createExpiresAtMillis());
        itemStack.setItemMeta(meta);
        refreshTimerLore(itemStack);
        return true;
    }

    public Long getExpiresAtMillis(ItemStack itemStack) {
        if (!isDeathBundle(itemStack)) {
            return null;
        }

        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null) {
            return null;
        }

        return meta.getPersistentDataContainer().get(expiresAtKey, PersistentDataType.LONG);
    }

    /**
     * A bundle whose timer has not started never expires.
     */
    public boolean isExpired(ItemStack itemStack) {
        Long expiresAt = getExpiresAtMillis(itemStack);
        if (expiresAt == null) {
            return false;
        }
        return expiresAt <= System.currentTimeMillis();
    }

    /**
     * Returns 0 for no timer or a time already past.
     */
    public long getRemainingSeconds(ItemStack itemStack) {
        Long expiresAt = getExpiresAtMillis(itemStack);
        if (expiresAt == null) {
            return 0L;
        }

        long remainingMillis = expiresAt - System.currentTimeMillis();
        if (remainingMillis <= 0) {
            return 0L;
        }
        // Round up to whole seconds
        return (remainingMillis + 999L) / 1000L;
    }

    /**
     * Replaces the whole lore with a single gray, non-italic line: "not started" or the formatted
     * countdown. Returns true only when the stack was rewritten.
     */
    public boolean refreshTimerLore(ItemStack itemStack) {
        if (!isDeathBundle(itemStack)) {
            return false;
        }

        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null) {
            return false;
        }

        Long expiresAt = meta.getPersistentDataContainer().get(expiresAtKey, PersistentDataType.LONG);
        List<Component> lore = new ArrayList<>();
        if (expiresAt == null) {
            lore.add(getMessageComponent("timer-not-started")
                    .color(NamedTextColor.GRAY)
                    .decoration(TextDecoration.ITALIC, false));
        } else {
            long remainingSeconds = getRemainingSeconds(itemStack);
            lore.add(getMessageComponent("delete-in", Map.of("time", formatDuration(remainingSeconds)))
                    .color(NamedTextColor.GRAY)
                    .decoration(TextDecoration.ITALIC, false));
        }

        // Skipping identical lore avoids a meta write on every tick of the countdown.
        List<Component> currentLore = meta.lore();
        if (currentLore != null && currentLore.equals(lore)) {
            return false;
        }

        meta.lore(lore);
        itemStack.setItemMeta(meta);
        return true;
    }

    /**
     * Converts seconds to HH:MM:SS, e.g. 905 gives 00:15:05. Hours are not capped (360000 gives
     * 100:00:00), and negative input becomes 00:00:00.
     */
    public String formatDuration(long totalSeconds) {
        long safeSeconds = Math.max(0L, totalSeconds);
        long hours = safeSeconds / 3600L;
        long minutes = (safeSeconds % 3600L) / 60L;
        long seconds = safeSeconds % 60L;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Reads every setting with defaults and clamps: lifetime and interval to at least 1, counts to
     * 1–64, 1–48 and 1–40, and spreads and offsets to 0–2.
     */
    private void loadSettingsFromConfig() {
        this.bundleLifetimeSeconds = Math.max(1, getConfig().getInt("bundle-lifetime-seconds", 900));
        this.timerLoreUpdateIntervalSeconds = Math.max(1, getConfig().getInt("timer-lore-update-interval-seconds", 1));

        this.bundleParticlesEnabled = getConfig().getBoolean("bundle-particles.enabled", true);
        String particleName = getConfig().getString("bundle-particles.type", "TRIAL_OMEN");
        try {
            // Names are upper-cased so "glow" works. An unknown name makes valueOf throw; the main
            // and secondary layers then fall back to ENCHANT and the red layer to CRIT, each with
            // a logged warning.
            this.bundleParticleType = Particle.valueOf(particleName.toUpperCase(Locale.ROOT));
        } catch (Exception ex) {
            this.bundleParticleType = Particle.ENCHANT;
            getLogger().warning(getMessage("invalid-main-particle", Map.of("value", particleName)));
        }

        this.bundleParticleCount = Math.max(1, Math.min(64, getConfig().getInt("bundle-particles.count", 12)));
        this.bundleParticleSpread = clamp(getConfig().getDouble("bundle-particles.spread", 0.24D), 0.0D, 2.0D);
        this.bundleParticleYOffset = clamp(getConfig().getDouble("bundle-particles.y-offset", 0.35D), 0.0D, 2.0D);

        this.bundleSecondaryParticlesEnabled = getConfig().getBoolean("bundle-particles.secondary.enabled", true);
        String secondaryParticleName = getConfig().getString("bundle-particles.secondary.type", "GLOW");
        try {
            this.bundleSecondaryParticleType = Particle.valueOf(secondaryParticleName.toUpperCase(Locale.ROOT));
        } catch (Exception ex) {
            this.bundleSecondaryParticleType = Particle.ENCHANT;
            getLogger().warning(getMessage("invalid-secondary-particle", Map.of("value", secondaryParticleName)));
        }
        this.bundleSecondaryParticleCount = Math.max(1, Math.min(48, getConfig().getInt("bundle-particles.secondary.count", 6)));
        this.bundleSecondaryParticleSpread = clamp(getConfig().getDouble("bundle-particles.secondary.spread", 0.16D), 0.0D, 2.0D);
        this.bundleSecondaryParticleYOffset = clamp(getConfig().getDouble("bundle-particles.secondary.y-offset", 0.52D), 0.0D, 2.0D);

        this.bundleRedParticlesEnabled = getConfig().getBoolean("bundle-particles.red.enabled", true);
        String redParticleName = getConfig().getString("bundle-particles.red.type", "CRIT");
        try {
            this.bundleRedParticleType = Particle.valueOf(redParticleName.toUpperCase(Locale.ROOT));
        } catch (Exception ex) {
            this.bundleRedParticleType = Particle.CRIT;
            getLogger().warning(getMessage("invalid-red-particle", Map.of("value", redParticleName)));
        }
        this.bundleRedParticleCount = Math.max(1, Math.min(40, getConfig().getInt("bundle-particles.red.count", 4)));
        this.bundleRedParticleSpread = clamp(getConfig().getDouble("bundle-particles.red.spread", 0.12D), 0.0D, 2.0D);
        this.bundleRedParticleYOffset = clamp(getConfig().getDouble("bundle-particles.red.y-offset", 0.30D), 0.0D, 2.0D);
    }

    /**
     * Limits value to [min, max], e.g. clamp(3.5, 0, 2) gives 2 and clamp(-1, 0, 2) gives 0.
     */
    private double clamp(double value, double min, double max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }
}
