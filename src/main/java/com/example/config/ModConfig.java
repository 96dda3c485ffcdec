/*
 * Holds the mod's tunable settings, reads them from a JSON file in the Fabric config directory,
 * and answers whether an entity type or item appears in one of three configured ID lists. get()
 * loads lazily. load() parses the file leniently, clamps numbers through sanitize(), and falls
 * back to defaults, copying an unparsable file aside and writing a new file only when none exists.
 * The add and remove methods edit a list, then invalidate the lookup sets and save. The is*
 * queries rebuild those sets from the registries on first use after an invalidation, and scan the
 * raw strings if the rebuild throws.
 */
package com.example.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.BufferedWriter;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gson reads and writes the public fields by name, and skips the transient cache fields. Gson
 * builds the object through the implicit no-argument constructor, so any key missing from the file
 * keeps the default set by its initializer.
 */
public class ModConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("PhotophobicMobs-Config");
    /**
     * Pretty printing keeps the saved file readable for hand editing; the same instance is used
     * for both loading and saving.
     */
    private static final Gson GSON = new GsonBuilder().setLenient().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads; the .tmp and .corrupted files used below are siblings of
     * this path.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("photophobicmobs.json");

    // Настройки моделирования поведения
    public int fleeLightThreshold = 10; // Если блочное освещение выше этого — бегут прочь (0-15)
    public int attractLightThreshold = 5; // Порог освещения для притягиваемых мобов (0-15)
    /**
     * sanitize() clamps this to 1..32, so 0 becomes 1 and 100 becomes 32.
     */
    public int searchRadius = 15; // Радиус поиска (в блоках)
    /**
     * Both panic distances are clamped by sanitize() to 0.0..32.0.
     */
    public double fleeHeldLightRadius = 6.0; // Дистанция паники от фонаря в руках игрока
    public double fleeDroppedItemRadius = 6.0; // Дистанция паники от лежащего на земле предмета-фонаря
    /**
     * Both speeds are clamped by sanitize() to 0.1..5.0, so 0 becomes 0.1 and 8 becomes 5.0.
     */
    public double fleeSpeed = 1.25; // Скорость убегания от света
    public double attractSpeed = 1.0; // Скорость преследования за светом
    public boolean spiderNightOnly = true; // Ограничение поведения пауков ночным временем
    public boolean enablePanicParticles = true; // Показывать частицы злых жителей/дыма при панике
    public boolean enablePanicSpeedBoost = true; // Ускорять моба (Speed I / Скорость 1) при старте паники
    public boolean enableTorchRepel = true; // Включить изгнание мобов подходящими светлыми блоками
    public boolean fleeFromFireAndLava = true; // Мобы убегают от огня и лавы

    // Списки ID (клонируем дефолт, чтобы изолировать состояние в рамках инстанса)
    public List<String> fleeMobIds = new ArrayList<>(getDefaultFleeMobIds());
    /**
     * A key set to null in the file replaces a list with null, and sanitize() restores the
     * defaults; an empty list in the file stays empty.
     */
    public List<String> attractMobIds = new ArrayList<>(getDefaultAttractMobIds());
    public List<String> lightItemIds = new ArrayList<>(getDefaultLightItemIds());

    // Singleton-экземпляр
    private static ModConfig INSTANCE;
    
    // Кэш: наборы типов и предметов для быстрых проверок, строится из списков ID
    private transient volatile boolean cacheValid = false;
    /**
     * These sets are only consulted while cacheValid is true. rebuildCache() assigns all three
     * before setting the flag.
     */
    private transient Set<EntityType<?>> cachedFleeMobTypes = Collections.emptySet();
    private transient Set<EntityType<?>> cachedAttractMobTypes = Collections.emptySet();
    private transient Set<Item> cachedLightItems = Collections.emptySet();

    /**
     * List.of returns an immutable list, which is why every field and sanitize() copy it into an
     * ArrayList before the add and remove methods mutate it.
     */
    public static List<String> getDefaultFleeMobIds() {
        return List.of(
                "minecraft:zombie",
                "minecraft:skeleton",
                "minecraft:phantom",
                "minecraft:husk", // Кадавр
                "minecraft:stray", // Зимогор
                "minecraft:drowned", // Утопленник
                "minecraft:zombified_piglin" // Зомбифицированный пиглин
        );
    }

    public static List<String> getDefaultAttractMobIds() {
        return List.of(
                "minecraft:creeper",
                "minecraft:spider",
                "minecraft:cave_spider"
        );
    }

    public static List<String> getDefaultLightItemIds() {
        return List.of(
                "minecraft:torch",
                "minecraft:soul_torch",
                "minecraft:lantern",
                "minecraft:soul_lantern",
                "minecraft:glowstone",
                "minecraft:sea_lantern",       // Морской фонарь
                "minecraft:shroomlight",       // Светошляпка
                "minecraft:jack_o_lantern",    // Тыква-светильник
                "minecraft:campfire",          // Обычный костер
                "minecraft:soul_campfire",     // Костер душ
                "minecraft:ochre_froglight",   // Оранжевый лягушачий свет
                "minecraft:pearlescent_froglight",
                "minecraft:verdant_froglight"
        );
    }

    /**
     * Lazy first load. load() also assigns INSTANCE itself, so calling load() directly replaces
     * what later get() calls return.
     */
    public static ModConfig get() {
        if (INSTANCE == null) {
            INSTANCE = load();
        }
        return INSTANCE;
    }

    public static ModConfig load() {
        // With no file present, control drops straight to the defaults below, which are then
        // written out.
        if (Files.exists(CONFIG_PATH)) {
            try {
                String content = Files.readString(CONFIG_PATH, StandardCharsets.UTF_8);
                
                // Убираем BOM в начале файла
                if (content.startsWith("\uFEFF")) {
                    content = content.substring(1);
                }
                
                // A lenient reader over the BOM-stripped text also accepts comments, single-quoted
                // strings and unquoted names in a hand-edited file.
                JsonReader jsonReader = new JsonReader(new StringReader(content));
                jsonReader.setLenient(true);
                
                ModConfig config = GSON.fromJson(jsonReader, ModConfig.class);
                // fromJson returns null when the text holds no JSON value, such as a blank file.
                // That path logs a warning, makes no backup and, because the file still exists,
                // does not overwrite it.
                if (config != null) {
                    // Sanitizing happens before publishing, so no caller ever sees an out-of-range
                    // threshold or a null list from the file.
                    config.sanitize();
                    INSTANCE = config;
                    config.invalidateCache();
                    return config;
                } else {
                    LOGGER.warn("[Photophobic Mobs] Config file is empty, using default settings.");
                }
            } catch (Exception e) {
                // Any read or parse error lands here. The bad file is copied to .corrupted,
                // replacing any earlier backup, and the original stays in place while defaults are
                // used in memory.
                LOGGER.error("[Photophobic Mobs] Failed to parse config file: " + e.getMessage());
                LOGGER.error("[Photophobic Mobs] Your existing settings will NOT be wiped. A backup has been saved to photophobicmobs.json.corrupted");
                
                // Создаем бэкап для безопасности
                try {
                    Path backupPath = CONFIG_PATH.resolveSibling("photophobicmobs.json.corrupted");
                    Files.copy(CONFIG_PATH, backupPath, StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception backupEx) {
                    LOGGER.error("[Photophobic Mobs] Failed to create backup file: " + backupEx.getMessage());
                }
            }
        }
        
        // Конфиг по умолчанию; файл записывается, только если его еще нет
        ModConfig config = new ModConfig();
        config.sanitize();
        // Save only when no file exists, so a broken or empty file is left for the user to repair
        // and will be read on the next load().
        if (!Files.exists(CONFIG_PATH)) {
            config.save();
        }
        
        INSTANCE = config;
        config.invalidateCache();
        return config;
    }

    /**
     * Worked clamp: a fleeLightThreshold of 20 gives min(15,20)=15 and then max(0,15)=15. A value
     * of -3 gives min(15,-3)=-3 and then max(0,-3)=0.
     */
    public void sanitize() {
        if (fleeMobIds == null) {
            fleeMobIds = new ArrayList<>(getDefaultFleeMobIds());
        }
        if (attractMobIds == null) {
            attractMobIds = new ArrayList<>(getDefaultAttractMobIds());
        }
        if (lightItemIds == null) {
            lightItemIds = new ArrayList<>(getDefaultLightItemIds());
        }

        // Ограничиваем числа допустимыми рамками
        this.fleeLightThreshold = Math.max(0, Math.min(15, this.fleeLightThreshold));
        this.attractLightThreshold = Math.max(0, Math.min(15, this.attractLightThreshold));
        this.searchRadius = Math.max(1, Math.min(32, this.searchRadius));
        this.fleeHeldLightRadius = Math.max(0.0, Math.min(32.0, this.fleeHeldLightRadius));
        this.fleeDroppedItemRadius = Math.max(0.0, Math.min(32.0, this.fleeDroppedItemRadius));
        this.fleeSpeed = Math.max(0.1, Math.min(5.0, this.fleeSpeed));
        this.attractSpeed = Math.max(0.1, Math.min(5.0, this.attractSpeed));
    }

    // =========================================================================
    //                              КЭШИРОВАНИЕ
    // =========================================================================

    public void invalidateCache() {
        // Clearing the flag forces the next is* query to rebuild from the current lists. save()
        // also calls this, so every successful add or remove ends with an invalidated cache.
        cacheValid = false;
        cachedFleeMobTypes = Collections.emptySet();
        cachedAttractMobTypes = Collections.emptySet();
        cachedLightItems = Collections.emptySet();
    }

    /**
     * Scans the whole entity registry once per mob list, then the item registry. A key matches
     * when the list holds its full id, its bare path, or "minecraft:" plus the path. So the entry
     * "zombie" matches minecraft:zombie, and "minecraft:zombie" also matches a "zombie" path under
     * any other namespace.
     */
    public synchronized void rebuildCache() {
        try {
            // 1. Flee mob types (raw string list → vanilla Set)
            Set<EntityType<?>> fleeSet = new HashSet<>();
            for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
                Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
                if (key != null) {
                    String idStr = key.toString();
                    String pathStr = key.getPath();
                    if (fleeMobIds.contains(idStr) || fleeMobIds.contains(pathStr) || fleeMobIds.contains("minecraft:" + pathStr)) {
                        fleeSet.add(type);
                    }
                }
            }
            // Each set is assigned as soon as it is built. Queries ignore them until cacheValid is
            // set at the end, so a failure partway leaves the old empty sets unused.
            cachedFleeMobTypes = fleeSet;

            // 2. Attract mob types
            Set<EntityType<?>> attractSet = new HashSet<>();
            for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
                Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
                if (key != null) {
                    String idStr = key.toString();
                    String pathStr = key.getPath();
                    if (attractMobIds.contains(idStr) || attractMobIds.contains(pathStr) || attractMobIds.contains("minecraft:" + pathStr)) {
                        attractSet.add(type);
                    }
                }
            }
            cachedAttractMobTypes = attractSet;

            // 3. Light items
            Set<Item> itemSet = new HashSet<>();
            // Items are looked up by their item registry key, so placeable lights such as torches
            // match through their item form.
            for (Item item : BuiltInRegistries.ITEM) {
                Identifier key = BuiltInRegistries.ITEM.getKey(item);
                if (key != null) {
                    String idStr = key.toString();
                    String pathStr = key.getPath();
                    if (lightItemIds.contains(idStr) || lightItemIds.contains(pathStr) || lightItemIds.contains("minecraft:" + pathStr)) {
                        itemSet.add(item);
                    }
                }
            }
            cachedLightItems = itemSet;

            // Reached only if all three scans finished without throwing.
            cacheValid = true;
        } catch (Exception e) {
            // При ошибке чтения регистра кэш остается невалидным и будет перестроен при следующем обращении
        }
    }

    /**
     * If the rebuild threw, cacheValid stays false. The method then applies the same three-way
     * string match directly, so the answer matches what the cache would give. Every such call
     * retries the rebuild.
     */
    public boolean isFleeMob(EntityType<?> type) {
        if (!cacheValid) {
            rebuildCache();
        }
        if (cacheValid) {
            return cachedFleeMobTypes.contains(type);
        }
        Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        if (key == null) return false;
        String mobId = key.toString();
        String mobPath = key.getPath();
        return fleeMobIds.contains(mobId) || fleeMobIds.contains(mobPath) || fleeMobIds.contains("minecraft:" + mobPath);
    }

    /**
     * Same flow as isFleeMob, against attractMobIds.
     */
    public boolean isAttractMob(EntityType<?> type) {
        if (!cacheValid) {
            rebuildCache();
        }
        if (cacheValid) {
            return cachedAttractMobTypes.contains(type);
        }
        Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        if (key == null) return false;
        String mobId = key.toString();
        String mobPath = key.getPath();
        return attractMobIds.contains(mobId) || attractMobIds.contains(mobPath) || attractMobIds.contains("minecraft:" + mobPath);
    }

    /**
     * Same flow as isFleeMob, against lightItemIds and the item registry.
     */
    public boolean isLightItem(Item item) {
        if (!cacheValid) {
            rebuildCache();
        }
        if (cacheValid) {
            return cachedLightItems.contains(item);
        }
        Identifier key = BuiltInRegistries.ITEM.getKey(item);
        if (key == null) return false;
        String itemId = key.toString();
        String itemPath = key.getPath();
        return lightItemIds.contains(itemId) || lightItemIds.contains(itemPath) || lightItemIds.contains("minecraft:" + itemPath);
    }

    /**
     * Trims the input, then strips one pair of double quotes and then one pair of single quotes,
     * trimming again after each. Example: ` "'minecraft:torch'" ` becomes `"'minecraft:torch'"`,
     * then `'minecraft:torch'`, then `minecraft:torch`. A lone `"` is kept because its length is
     * 1. Null gives "".
     */
    public static String cleanId(String raw) {
        if (raw == null) return "";
        String clean = raw.trim();
        if (clean.startsWith("\"") && clean.endsWith("\"") && clean.length() >= 2) {
            clean = clean.substring(1, clean.length() - 1).trim();
        }
        if (clean.startsWith("'") && clean.endsWith("'") && clean.length() >= 2) {
            clean = clean.substring(1, clean.length() - 1).trim();
        }
        return clean;
    }

    /**
     * Rejects an empty cleaned id or an exact duplicate. The check compares strings, so "zombie"
     * and "minecraft:zombie" can both be stored. Returns true once the list has changed, even if
     * the save then fails and is only logged.
     */
    public boolean addFleeMob(String mobId) {
        String clean = cleanId(mobId);
        if (!clean.isEmpty() && !fleeMobIds.contains(clean)) {
            fleeMobIds.add(clean);
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    /**
     * Tries the cleaned form first, then the raw argument, so an entry stored with spaces or
     * quotes, for example from a hand-edited file, can still be removed. Only the first matching
     * occurrence goes.
     */
    public boolean removeFleeMob(String mobId) {
        String clean = cleanId(mobId);
        boolean removed = fleeMobIds.remove(clean);
        if (!removed) {
            removed = fleeMobIds.remove(mobId);
        }
        if (removed) {
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    /**
     * Same rules as addFleeMob, applied to attractMobIds.
     */
    public boolean addAttractMob(String mobId) {
        String clean = cleanId(mobId);
        if (!clean.isEmpty() && !attractMobIds.contains(clean)) {
            attractMobIds.add(clean);
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    /**
     * Same two-step removal as removeFleeMob, applied to attractMobIds.
     */
    public boolean removeAttractMob(String mobId) {
        String clean = cleanId(mobId);
        boolean removed = attractMobIds.remove(clean);
        if (!removed) {
            removed = attractMobIds.remove(mobId);
        }
        if (removed) {
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    /**
     * Same rules as addFleeMob, applied to lightItemIds.
     */
    public boolean addLightItem(String itemId) {
        String clean = cleanId(itemId);
        if (!clean.isEmpty() && !lightItemIds.contains(clean)) {
            lightItemIds.add(clean);
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    /**
     * Same two-step removal as removeFleeMob, applied to lightItemIds.
     */
    public boolean removeLightItem(String itemId) {
        String clean = cleanId(itemId);
        boolean removed = lightItemIds.remove(clean);
        if (!removed) {
            removed = lightItemIds.remove(itemId);
        }
        if (removed) {
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    /**
     * Writes the JSON to a .tmp sibling, then moves it over the config file, so a crash mid-write
     * leaves the previous file intact. If anything in that path fails, the JSON is written
     * straight to the config file, and only a failure there is logged.
     */
    public synchronized void save() {
        try {
            Path parent = CONFIG_PATH.getParent();
            if (parent != null && !Files.exists(parent)) {
                Files.createDirectories(parent);
            }
            Path tempPath = CONFIG_PATH.resolveSibling("photophobicmobs.json.tmp");
            try (BufferedWriter writer = Files.newBufferedWriter(tempPath, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
            try {
                // An atomic replace is tried first. Some file systems reject ATOMIC_MOVE, and then
                // a plain replacing move is used.
                Files.move(tempPath, CONFIG_PATH, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (Exception moveEx) {
                Files.move(tempPath, CONFIG_PATH, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception e) {
            try (BufferedWriter writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            } catch (Exception ex) {
                LOGGER.error("[Photophobic Mobs] Failed to save config file: " + ex.getMessage(), ex);
            }
        }
        // Runs whether or not the write succeeded, so the next query rebuilds the sets from the
        // in-memory lists.
        invalidateCache();
    }
}
