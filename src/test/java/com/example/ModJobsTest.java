/*
 * Drives the mod end to end through TestWorld: the config written at start, goals given to loaded
 * mobs from the flee and attract lists, movement around light over ticks, and the photophobic
 * commands. setUp builds a new TestWorld per test, and its constructor resets the config file to
 * defaults, so no test inherits another's edits. Command checks run first without operator rights,
 * which must change nothing, then as an operator.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.config.ModConfig;

import java.nio.file.Files;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModJobsTest {
    private TestWorld world;

    @BeforeEach
    void setUp() throws Exception {
        this.world = new TestWorld();
    }

    @Test
    void startWritesDefaultConfigAndRegistersCommands() {
        // Text captured once per run, right after the first TestWorld started the mod, so later
        // tests' edits do not show here.
        String config = TestWorld.configAtStart();
        assertTrue(config.contains("\"fleeLightThreshold\": 10"));
        assertTrue(config.contains("\"minecraft:zombie\"") && config.contains("\"minecraft:creeper\"")
                && config.contains("\"minecraft:torch\""));
        // A non-operator still gets four answers, so listing needs no permission.
        this.world.runAsPlayer("photophobic list");
        assertEquals(4, this.world.answers.size());
    }

    @Test
    void entityLoadGivesGoalsByList() {
        assertEquals(List.of("FleeFromLightGoal"), TestWorld.goals(this.world.spawn(EntityType.ZOMBIE, 0, 0)));
        assertEquals(List.of("AttractToLightGoal"), TestWorld.goals(this.world.spawn(EntityType.CREEPER, 0, 0)));
        assertEquals(List.of(), TestWorld.goals(this.world.spawn(EntityType.PIG, 0, 0)));
    }

    @Test
    void fleeMobRunsFromTorchIntoTheDark() {
        this.world.place(Blocks.TORCH, 0, 0);
        // One block east of the torch, whose block centre is 0.5 0 0.5.
        PathfinderMob zombie = this.world.spawn(EntityType.ZOMBIE, 1.5, 0.5);
        this.world.tick(200);
        assertTrue(this.world.light(zombie) <= ModConfig.get().fleeLightThreshold);
        // A squared distance over 4 means more than 2 blocks from that centre.
        assertTrue(zombie.position().distanceToSqr(new Vec3(0.5, 0, 0.5)) > 4);
        assertTrue(zombie.hasEffect(MobEffects.SPEED));
    }

    @Test
    void attractMobWalksToLight() {
        this.world.place(Blocks.GLOWSTONE, 0, 0);
        // Nine blocks from the glowstone, so reaching block light 12 means it walked toward it.
        PathfinderMob creeper = this.world.spawn(EntityType.CREEPER, 9.5, 0.5);
        this.world.tick(100);
        assertTrue(this.world.light(creeper) >= 12);
    }

    @Test
    void addFleeAndRemoveFlee() throws Exception {
        // A Supplier so each check reads the list ModConfig.get() gives after the latest command.
        this.checkListCommands("flee", EntityType.ZOMBIE, "FleeFromLightGoal", () -> ModConfig.get().fleeMobIds);
    }

    @Test
    void addAttractAndRemoveAttract() throws Exception {
        this.checkListCommands("attract", EntityType.CREEPER, "AttractToLightGoal", () -> ModConfig.get().attractMobIds);
    }

    /** Adds the pig to a list and removes a listed mob: the list, the file and the loaded mobs' goals follow. */
    private void checkListCommands(String list, EntityType<PathfinderMob> listed, String goal,
            Supplier<List<String>> ids) throws Exception {
        // Both spawn before the commands, so the checks show goals changing on mobs already
        // loaded.
        PathfinderMob pig = this.world.spawn(EntityType.PIG, 0, 0);
        PathfinderMob mob = this.world.spawn(listed, 20, 0);
        String mobId = BuiltInRegistries.ENTITY_TYPE.getKey(listed).toString();

        // Builds, for example, photophobic addflee minecraft:pig.
        this.world.runAsPlayer("photophobic add" + list + " minecraft:pig");
        assertFalse(ids.get().contains("minecraft:pig"));
        this.world.run("photophobic add" + list + " minecraft:pig");
        assertFalse(this.world.answers.get(0).startsWith("[failure]"));
        assertTrue(ids.get().contains("minecraft:pig"));
        // The file is saved at once, and the pig gains the goal without being respawned.
        assertTrue(Files.readString(TestWorld.CONFIG).contains("\"minecraft:pig\""));
        assertEquals(List.of(goal), TestWorld.goals(pig));
        // Adding an id that is already listed answers with a failure.
        this.world.run("photophobic add" + list + " minecraft:pig");
        assertTrue(this.world.answers.get(0).startsWith("[failure]"));

        this.world.runAsPlayer("photophobic remove" + list + " " + mobId);
        assertTrue(ids.get().contains(mobId));
        // Removal rewrites the file and takes the goal off the mob already in the world.
        this.world.run("photophobic remove" + list + " " + mobId);
        assertFalse(Files.readString(TestWorld.CONFIG).contains("\"" + mobId + "\""));
        assertEquals(List.of(), TestWorld.goals(mob));
        this.world.run("photophobic remove" + list + " " + mobId);
        assertTrue(this.world.answers.get(0).startsWith("[failure]"));
    }

    @Test
    void addLightAndRemoveLight() {
        this.world.player(new ItemStack(Items.STICK), ItemStack.EMPTY, 0.5, 0.5);
        // Refused for a non-operator, so the first answer is a failure.
        this.world.runAsPlayer("photophobic addlight minecraft:stick");
        assertTrue(this.world.answers.get(0).startsWith("[failure]"));
        this.world.run("photophobic addlight minecraft:stick");
        // Three blocks from the player; moving shows the held stick now counts as light.
        PathfinderMob scared = this.world.spawn(EntityType.ZOMBIE, 3.5, 0.5);
        this.world.tick(10);
        assertTrue(TestWorld.moved(scared, 3.5, 0.5));

        this.world.runAsPlayer("photophobic removelight minecraft:stick");
        assertTrue(ModConfig.get().lightItemIds.contains("minecraft:stick"));
        this.world.run("photophobic removelight minecraft:stick");
        // Three blocks along the other axis; staying put shows the stick no longer counts.
        PathfinderMob calm = this.world.spawn(EntityType.ZOMBIE, 0.5, 3.5);
        this.world.tick(10);
        assertFalse(TestWorld.moved(calm, 0.5, 3.5));
    }

    @Test
    void listShowsTheThreeLists() {
        // Answer 0 is not checked; answers 1 to 3 hold the flee, attract and light lists in that
        // order.
        this.world.run("photophobic list");
        assertTrue(this.world.answers.get(1).contains("minecraft:zombie"));
        assertTrue(this.world.answers.get(2).contains("minecraft:creeper"));
        assertTrue(this.world.answers.get(3).contains("minecraft:torch"));
    }

    @Test
    void reloadReadsEditedFileAndReappliesGoals() throws Exception {
        PathfinderMob zombie = this.world.spawn(EntityType.ZOMBIE, 0, 0);
        PathfinderMob pig = this.world.spawn(EntityType.PIG, 0, 0);
        // Lists only the pig as a flee mob; both mobs were loaded under the defaults.
        Files.writeString(TestWorld.CONFIG, "{\"fleeMobIds\": [\"minecraft:pig\"]}");
        this.world.runAsPlayer("photophobic reload");
        assertEquals(List.of(), TestWorld.goals(pig));
        this.world.run("photophobic reload");
        assertFalse(this.world.answers.get(0).startsWith("[failure]"));
        // The file's list replaces the default one, and goals are reapplied to mobs already
        // loaded.
        assertEquals(List.of("FleeFromLightGoal"), TestWorld.goals(pig));
        assertEquals(List.of(), TestWorld.goals(zombie));
    }
}
