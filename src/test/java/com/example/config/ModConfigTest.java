/*
 * Tests ModConfig.load on hand-written files: lenient syntax, clamped numbers, null lists, an
 * unreadable file, and the cleanId helper. setUp builds a TestWorld only for its side effects,
 * starting the mod once and resetting the file to defaults.
 */
package com.example.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.TestWorld;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModConfigTest {
    @BeforeEach
    void setUp() throws Exception {
        new TestWorld();
    }

    @Test
    void readsByteOrderMarkAndLenientJsonWithPathOnlyIds() throws Exception {
        // A byte order mark, a line comment, unquoted keys, single quotes and an id without
        // namespace.
        Files.writeString(TestWorld.CONFIG, "\uFEFF{ // edited by hand\n fleeLightThreshold: 3, fleeMobIds: ['pig'] }");
        ModConfig config = ModConfig.load();
        assertEquals(3, config.fleeLightThreshold);
        assertTrue(config.isFleeMob(EntityType.PIG));
        // The listed pig replaces the defaults, so the zombie is no longer a flee mob.
        assertFalse(config.isFleeMob(EntityType.ZOMBIE));
    }

    @Test
    void clampsNumbersAndRestoresMissingLists() throws Exception {
        Files.writeString(TestWorld.CONFIG, "{\"fleeLightThreshold\": 99, \"searchRadius\": 0, \"fleeSpeed\": 9.0,"
                + " \"fleeMobIds\": null, \"attractMobIds\": null, \"lightItemIds\": null}");
        ModConfig config = ModConfig.load();
        // 99 is cut to 15, 0 raised to 1 and 9.0 cut to 5.0.
        assertEquals(15, config.fleeLightThreshold);
        assertEquals(1, config.searchRadius);
        assertEquals(5.0, config.fleeSpeed);
        assertEquals(ModConfig.getDefaultFleeMobIds(), config.fleeMobIds);
        assertEquals(ModConfig.getDefaultAttractMobIds(), config.attractMobIds);
        assertEquals(ModConfig.getDefaultLightItemIds(), config.lightItemIds);
    }

    @Test
    void corruptedFileIsKeptWithBackupAndDefaultsUsed() throws Exception {
        String broken = "{\"fleeMobIds\": [";
        Path backup = TestWorld.CONFIG.resolveSibling("photophobicmobs.json.corrupted");
        // Deleted first so a backup left by an earlier run cannot pass the check.
        Files.deleteIfExists(backup);
        Files.writeString(TestWorld.CONFIG, broken);
        ModConfig config = ModConfig.load();
        assertEquals(ModConfig.getDefaultFleeMobIds(), config.fleeMobIds);
        // The fallback config also becomes the one ModConfig.get() returns.
        assertEquals(config, ModConfig.get());
        // The broken file is left as it was and copied beside it with a .corrupted suffix.
        assertEquals(broken, Files.readString(TestWorld.CONFIG));
        assertEquals(broken, Files.readString(backup));
    }

    @Test
    void cleanIdDropsQuotesAndSpaces() {
        assertEquals("minecraft:pig", ModConfig.cleanId("  \"minecraft:pig\" "));
        // Spaces inside the quotes go too, and null gives an empty string.
        assertEquals("minecraft:pig", ModConfig.cleanId("' minecraft:pig'"));
        assertEquals("", ModConfig.cleanId(null));
    }
}
