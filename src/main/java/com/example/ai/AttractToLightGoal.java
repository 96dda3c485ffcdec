/*
 * Steers a configured mob toward a brighter block-light spot when it stands in relative darkness
 * and has no living target. canUse checks the server side, the config, an optional night-only rule
 * for spiders and the mob's own light level, then scans nearby and stores the result in targetPos.
 * start paths there; the goal runs until navigation is done, a target appears or the mob leaves
 * the config, and stop clears targetPos and halts movement. ModConfig is re-read on every check.
 */
package com.example.ai;

import com.example.config.ModConfig;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.LightLayer;

public class AttractToLightGoal extends Goal {
    protected final PathfinderMob mob;
    protected BlockPos targetPos;

    public AttractToLightGoal(PathfinderMob mob) {
        this.mob = mob;
        // Claims only the MOVE flag, so goals using other flags can run alongside this one.
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (this.mob.level().isClientSide()) {
            return false;
        }

        // Ne pas chercher la lumière s'il a une cible (attaque prioritaire)
        if (this.mob.getTarget() != null && this.mob.getTarget().isAlive()) {
            return false;
        }

        ModConfig config = ModConfig.get();
        if (!config.isAttractMob(this.mob.getType())) {
            return false;
        }

        // Spiders check
        if (config.spiderNightOnly && (this.mob.getType() == EntityType.SPIDER || this.mob.getType() == EntityType.CAVE_SPIDER)) {
            if (!this.isNightTime()) {
                return false;
            }
        }

        // Vérifier si le mob est dans le noir
        BlockPos mobPos = this.mob.blockPosition();
        int currentLight = this.mob.level().getBrightness(LightLayer.BLOCK, mobPos);
        
        // The cutoff is never below 12: with a threshold of 8, a mob at light 10 still searches,
        // while a threshold of 14 raises the cutoff to 14.
        if (currentLight >= Math.max(12, config.attractLightThreshold)) {
            return false;
        }

        // Chercher un bloc lumineux à proximité
        BlockPos bestLightPos = findBrightestBlockNearby(mobPos, config.searchRadius, config.attractLightThreshold);
        if (bestLightPos == null) {
            return false;
        }

        this.targetPos = bestLightPos;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (this.mob.getTarget() != null && this.mob.getTarget().isAlive()) {
            return false;
        }

        ModConfig config = ModConfig.get();
        if (!config.isAttractMob(this.mob.getType())) {
            return false;
        }

        // Ends once navigation reports done, for example when the mob arrives or the path is
        // dropped.
        return !this.mob.getNavigation().isDone() && this.targetPos != null;
    }

    @Override
    public void start() {
        if (this.targetPos != null) {
            double speed = ModConfig.get().attractSpeed;
            // Adding 0.5 on X and Z aims at the block's center rather than its corner.
            this.mob.getNavigation().moveTo(this.targetPos.getX() + 0.5, this.targetPos.getY(), this.targetPos.getZ() + 0.5, speed);
        }
    }

    @Override
    public void stop() {
        this.targetPos = null;
        this.mob.getNavigation().stop();
    }

    private boolean isNightTime() {
        // A sky darkening of 4 or more counts as night.
        return this.mob.level().getSkyDarken() >= 4;
    }

    private BlockPos findBrightestBlockNearby(BlockPos center, int radius, int threshold) {
        BlockPos bestPos = null;
        // Starting from the mob's own light means only strictly brighter spots win; null is
        // returned if none qualify.
        int maxLight = this.mob.level().getBrightness(LightLayer.BLOCK, center);

        // X and Z step by 2, sampling every other column: radius 8 gives 9 × 5 × 9 = 405
        // positions.
        for (int x = -radius; x <= radius; x += 2) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -radius; z <= radius; z += 2) {
                    BlockPos checkPos = center.offset(x, y, z);
                    int lightLevel = this.mob.level().getBrightness(LightLayer.BLOCK, checkPos);

                    // The strict > keeps the first position found at each light level.
                    if (lightLevel > maxLight && lightLevel >= threshold) {
                        maxLight = lightLevel;
                        bestPos = checkPos;
                    }
                }
            }
        }

        return bestPos;
    }
}
