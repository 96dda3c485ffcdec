/*
 * Checks which light sources make a zombie flee, which settings switch that fear or the speed
 * boost off, and when mobs are drawn toward glowstone. Each case builds its own TestWorld, whose
 * constructor resets the config, so settings changed in a setup step last only for that case.
 * Leaving the spawn spot is the measure of a reaction.
 */
package com.example.ai;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.TestWorld;
import com.example.config.ModConfig;

import java.util.function.Consumer;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class LightRulesTest {
    /** A zombie at 0.5 0 0.5, in a new world set up by the given step, after 10 ticks. */
    private static PathfinderMob zombieAfterTicks(Consumer<TestWorld> setup) throws Exception {
        // Setup runs before the spawn, so settings and blocks are in place when the zombie loads;
        // 10 ticks is half a second.
        TestWorld world = new TestWorld();
        setup.accept(world);
        PathfinderMob zombie = world.spawn(EntityType.ZOMBIE, 0.5, 0.5);
        world.tick(10);
        return zombie;
    }

    @Test
    void fleeMobsRunFromOffHandLightDroppedLightFireAndLava() throws Exception {
        // Torch in the off hand only, player two blocks east of the zombie.
        assertTrue(TestWorld.moved(zombieAfterTicks(world -> world.player(ItemStack.EMPTY, new ItemStack(Items.TORCH), 2.5, 0.5)),
                0.5, 0.5));
        assertTrue(TestWorld.moved(zombieAfterTicks(world -> world.level.addFreshEntity(
                new ItemEntity(world.level, 2.5, 0, 0.5, new ItemStack(Items.LANTERN)))), 0.5, 0.5));
        // Torch repel off, so fire or lava two blocks away must cause the flight by itself.
        for (Block block : new Block[] { Blocks.FIRE, Blocks.LAVA }) {
            assertTrue(TestWorld.moved(zombieAfterTicks(world -> {
                ModConfig.get().enableTorchRepel = false;
                world.place(block, 2, 0);
            }), 0.5, 0.5));
        }
    }

    @Test
    void settingsSwitchTorchAndFireFearOff() throws Exception {
        // With torch repel off, a torch one block away leaves the zombie still.
        assertFalse(TestWorld.moved(zombieAfterTicks(world -> {
            ModConfig.get().enableTorchRepel = false;
            world.place(Blocks.TORCH, 1, 0);
        }), 0.5, 0.5));
        // Both fears off: fire two blocks away leaves it still.
        assertFalse(TestWorld.moved(zombieAfterTicks(world -> {
            ModConfig.get().enableTorchRepel = false;
            ModConfig.get().fleeFromFireAndLava = false;
            world.place(Blocks.FIRE, 2, 0);
        }), 0.5, 0.5));
    }

    @Test
    void speedEffectOnlyForGrownMobsWithBoostOn() throws Exception {
        // Still flees with the boost off, but gets no speed.
        PathfinderMob unboosted = zombieAfterTicks(world -> {
            ModConfig.get().enablePanicSpeedBoost = false;
            world.place(Blocks.TORCH, 1, 0);
        });
        assertTrue(TestWorld.moved(unboosted, 0.5, 0.5));
        assertFalse(unboosted.hasEffect(MobEffects.SPEED));

        // Built by hand because setBaby must run between the spawn and the ticks, which
        // zombieAfterTicks does together.
        TestWorld world = new TestWorld();
        world.place(Blocks.TORCH, 1, 0);
        PathfinderMob baby = world.spawn(EntityType.ZOMBIE, 0.5, 0.5);
        baby.setBaby(true);
        world.tick(10);
        assertTrue(TestWorld.moved(baby, 0.5, 0.5));
        assertFalse(baby.hasEffect(MobEffects.SPEED));
    }

    /** Whether a mob 6 blocks from a glowstone walks toward it within 10 ticks, at that time of day. */
    private static boolean drawn(EntityType<PathfinderMob> type, long dayTime, boolean spiderNightOnly) throws Exception {
        TestWorld world = new TestWorld();
        // The new world sets 18000 itself, so the given time is set afterwards.
        world.level.setDayTime(dayTime);
        ModConfig.get().spiderNightOnly = spiderNightOnly;
        world.place(Blocks.GLOWSTONE, 0, 0);
        PathfinderMob mob = world.spawn(type, 6.5, 0.5);
        world.tick(10);
        // Only a move along x toward the glowstone at 0 counts.
        return mob.getX() < 6.5;
    }

    @Test
    void spidersAreDrawnOnlyAtNightWhenSpiderNightOnly() throws Exception {
        // 1000 is morning: a spider stays still in daylight with the flag on, and the flag does
        // not touch creepers.
        assertFalse(drawn(EntityType.SPIDER, 1000, true));
        assertTrue(drawn(EntityType.SPIDER, 18000, true));
        assertTrue(drawn(EntityType.SPIDER, 1000, false));
        assertTrue(drawn(EntityType.CREEPER, 1000, true));
    }

    @Test
    void noAttractionWhileTheTargetLives() throws Exception {
        TestWorld world = new TestWorld();
        world.place(Blocks.GLOWSTONE, 0, 0);
        PathfinderMob creeper = world.spawn(EntityType.CREEPER, 6.5, 0.5);
        // Target 14 blocks beyond the creeper, on the far side from the glowstone.
        Player target = world.player(ItemStack.EMPTY, ItemStack.EMPTY, 20.5, 0.5);
        creeper.setTarget(target);
        world.tick(10);
        assertFalse(TestWorld.moved(creeper, 6.5, 0.5));
        // Once the target is gone the creeper moves.
        target.discard();
        world.tick(10);
        assertTrue(TestWorld.moved(creeper, 6.5, 0.5));
    }
}
