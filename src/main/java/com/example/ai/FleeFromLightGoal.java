/*
 * Makes mob types listed in the config run from bright block light, players holding light items,
 * dropped light items and nearby fire or lava. canUse gathers these threats, and it starts the
 * goal only when at least one is present and a dark destination is found, which it keeps in
 * targetVec. start then clears the mob's target, may add a Speed effect and particles, and sends
 * navigation to that point. tick rescans every sixth tick and re-issues the move. canContinueToUse
 * keeps the goal running while navigation is busy and a threat remains, and stop clears the
 * destination and halts navigation.
 */
package com.example.ai;

import com.example.config.ModConfig;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class FleeFromLightGoal extends Goal {
    protected final PathfinderMob mob;
    /**
     * Escape destination from findVectorAwayEscapePos; it is set in canUse and tick, read by start
     * and tick, and nulled in stop.
     */
    protected Vec3 targetVec;
    /**
     * Shared across runs of the goal and not reset in stop, so after a restart the first rescan
     * can come sooner than six ticks.
     */
    private int tickCounter = 0;

    public FleeFromLightGoal(PathfinderMob mob) {
        this.mob = mob;
        // Передаем Flag.MOVE и Flag.LOOK, чтобы цель управляла движением (MOVE) и головой (LOOK) моба.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // Сервер-сайд
        if (this.mob.level().isClientSide()) {
            return false;
        }

        ModConfig config = ModConfig.get();
        // Паника только для списка изгоняемых мобов из конфига
        if (!config.isFleeMob(this.mob.getType())) {
            return false;
        }

        BlockPos currentPos = this.mob.blockPosition();
        
        // Ищем все источники страха
        Player lightHoldingPlayer = findNearbyPlayerHoldingLight(config.fleeHeldLightRadius);
        ItemEntity droppedLightItem = findNearbyDroppedLightItem(config.fleeDroppedItemRadius);
        // The fire and lava scan always uses a fixed radius of 4, whatever the config radii; with
        // the option off this is null and cannot trigger fleeing.
        BlockPos fireLavaPos = config.fleeFromFireAndLava ? findNearbyFireOrLava(currentPos, 4) : null;
        
        // Яркость блочного освещения в текущей позиции
        int currentLight = config.enableTorchRepel ? this.mob.level().getBrightness(LightLayer.BLOCK, currentPos) : 0;

        // Срабатываем, если есть хоть какой-то источник страха рядом
        if (currentLight > config.fleeLightThreshold || lightHoldingPlayer != null || droppedLightItem != null || fireLavaPos != null) {
            // A threat alone is not enough: if no dark destination is found, targetVec is left
            // unchanged and the goal does not start. Example: light 9 with threshold 7 passes the
            // test above, but the goal still waits for a safe point.
            Vec3 safePos = findVectorAwayEscapePos(currentPos, lightHoldingPlayer, droppedLightItem, fireLavaPos, currentLight);
            if (safePos != null) {
                this.targetVec = safePos;
                return true;
            }
        }
        
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        // Завершаем, если навигатор полностью остановился
        if (this.mob.getNavigation().isDone()) {
            return false;
        }

        ModConfig config = ModConfig.get();
        // Checked again while running, so the goal ends as soon as this mob type no longer
        // qualifies.
        if (!config.isFleeMob(this.mob.getType())) {
            return false;
        }

        // Пока вокруг держат фонарь, область опасна
        if (findNearbyPlayerHoldingLight(config.fleeHeldLightRadius) != null) {
            return true;
        }
        if (findNearbyDroppedLightItem(config.fleeDroppedItemRadius) != null) {
            return true;
        }
        // Uses the same fixed radius of 4 as canUse.
        if (config.fleeFromFireAndLava && findNearbyFireOrLava(this.mob.blockPosition(), 4) != null) {
            return true;
        }

        if (config.enableTorchRepel) {
            BlockPos currentPos = this.mob.blockPosition();
            // Example: with threshold 7 the mob keeps running at light 6 (6 > 5) and stops at 5,
            // even though canUse needs more than 7 to start.
            int currentLight = this.mob.level().getBrightness(LightLayer.BLOCK, currentPos);
            // Гистерезис яркости для спокойного убегания:
            // Моб продолжает бежать, пока уровень освещенности > (Threshold - 2)
            return currentLight > config.fleeLightThreshold - 2;
        }

        // With torch repel off and no item, player or fire threat left, the goal ends even if the
        // mob is still on its path.
        return false;
    }

    @Override
    public void start() {
        this.mob.setTarget(null);
        ModConfig config = ModConfig.get();
        
        // Скорость паники из конфига
        double speed = config.fleeSpeed;
        // A baby's speed is capped at 1.0 and it never gets the Speed effect; e.g. fleeSpeed 1.4
        // stays 1.4 for an adult but becomes 1.0 for a baby.
        if (this.mob.isBaby()) {
            speed = Math.min(config.fleeSpeed, 1.0); // Детеныши не могут быть быстрее 1.0
        } else if (config.enablePanicSpeedBoost) {
            // Эффект глубокой физической паники: немедленно дать Скорость I на 2 секунды
            this.mob.addEffect(new MobEffectInstance(MobEffects.SPEED, 40, 0, false, false, true));
        }

        // Эффект клубов дыма и злых крестьян при паник-бегстве
        if (config.enablePanicParticles && this.mob.level() instanceof ServerLevel serverLevel) {
            // Only a ServerLevel can broadcast particles, so the instanceof check also provides
            // the cast; the angry puff is placed 0.2 above the smoke at eye height.
            serverLevel.sendParticles(
                    ParticleTypes.SMOKE,
                    this.mob.getX(),
                    this.mob.getY() + this.mob.getEyeHeight(),
                    this.mob.getZ(),
                    5,
                    0.2, 0.2, 0.2,
                    0.05
            );
            serverLevel.sendParticles(
                    ParticleTypes.ANGRY_VILLAGER,
                    this.mob.getX(),
                    this.mob.getY() + this.mob.getEyeHeight() + 0.2,
                    this.mob.getZ(),
                    1,
                    0.1, 0.1, 0.1,
                    0.0
            );
        }

        // Without a destination no move order is issued, and canContinueToUse will then end the
        // goal once navigation reports it is done.
        if (this.targetVec != null) {
            this.mob.getNavigation().moveTo(this.targetVec.x, this.targetVec.y, this.targetVec.z, speed);
        }
    }

    @Override
    public void stop() {
        // Clearing targetVec makes the next canUse compute a fresh destination, and stopping
        // navigation halts the mob instead of letting it finish the old path.
        this.targetVec = null;
        this.mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        tickCounter++;
        // Во время самого процесса убегания пересчитываем точку убежища каждые 6 тиков
        if (tickCounter % 6 == 0) {
            ModConfig config = ModConfig.get();
            BlockPos currentPos = this.mob.blockPosition();
            
            Player lightHoldingPlayer = findNearbyPlayerHoldingLight(config.fleeHeldLightRadius);
            ItemEntity droppedLightItem = findNearbyDroppedLightItem(config.fleeDroppedItemRadius);
            BlockPos fireLavaPos = config.fleeFromFireAndLava ? findNearbyFireOrLava(currentPos, 4) : null;
            int currentLight = config.enableTorchRepel ? this.mob.level().getBrightness(LightLayer.BLOCK, currentPos) : 0;
            
            // The rescan uses the same sources and priority as canUse; when no dark point is
            // found, the previous destination and path are kept.
            Vec3 newSafePos = findVectorAwayEscapePos(currentPos, lightHoldingPlayer, droppedLightItem, fireLavaPos, currentLight);
            if (newSafePos != null) {
                this.targetVec = newSafePos;
                // Same speed rule as start, but the Speed effect and particles are not applied
                // again here.
                double speed = this.mob.isBaby() ? Math.min(config.fleeSpeed, 1.0) : config.fleeSpeed;
                this.mob.getNavigation().moveTo(this.targetVec.x, this.targetVec.y, this.targetVec.z, speed);
            }
        }
    }

    // =========================================================================
    //                       ПОИСК УБЕЖИЩА (AWAY RUN)
    // =========================================================================

    private Vec3 findVectorAwayEscapePos(BlockPos center, Player lightHoldingPlayer, ItemEntity droppedLightItem, BlockPos fireLavaPos, int currentLight) {
        // Flees from a single threat position, chosen in this order: player, dropped item, fire or
        // lava, then the brightest nearby block. A destination is accepted only if its block light
        // is at most fleeLightThreshold.
        ModConfig config = ModConfig.get();
        // Выбираем координаты приоритетного источника угрозы
        Vec3 lightSourceVec = null;
        if (lightHoldingPlayer != null) {
            lightSourceVec = lightHoldingPlayer.position();
        } else if (droppedLightItem != null) {
            lightSourceVec = droppedLightItem.position();
        } else if (fireLavaPos != null) {
            lightSourceVec = Vec3.atBottomCenterOf(fireLavaPos);
        } else if (config.enableTorchRepel) {
            // The scan radius is searchRadius capped at 8; the result is null when every sampled
            // block has light 0.
            lightSourceVec = findBrightestBlockPosNearby(center, Math.min(config.searchRadius, 8));
        }

        // The 0.5 squared-distance test skips the away search when the source sits almost on the
        // mob, for example when the brightest block is the mob's own; the code then drops through
        // to random points.
        Vec3 mobPos = this.mob.position();

        // Базовая логика: бежим строго "Прочь" (Away) от источника опасности через getPosAway
        if (lightSourceVec != null && lightSourceVec.distanceToSqr(mobPos) > 0.5) {
            
            // 1. Пытаемся найти убежище на расстоянии 10 блоков
            Vec3 candidatePos = DefaultRandomPos.getPosAway(this.mob, 10, 4, lightSourceVec);
            // With a horizontal range of 10 and a vertical range of 4, getPosAway can return null
            // when it finds no usable point away from the source.
            if (candidatePos != null) {
                BlockPos checkPos = BlockPos.containing(candidatePos);
                int lightAtCandidate = this.mob.level().getBrightness(LightLayer.BLOCK, checkPos);
                // A value equal to the threshold is accepted, while canUse flees only above it, so
                // reaching this point does not trip the light check again by itself.
                if (lightAtCandidate <= config.fleeLightThreshold) {
                    return candidatePos;
                }
            }

            // 2. Если точка освещена, пробуем ближние точки в пределах 8 блоков (до 5 попыток)
            for (int attempts = 0; attempts < 5; attempts++) {
                // Five tighter tries, with range 8 and vertical 3, each drawing a new random
                // point.
                Vec3 altCandidate = DefaultRandomPos.getPosAway(this.mob, 8, 3, lightSourceVec);
                if (altCandidate != null) {
                    BlockPos checkPos = BlockPos.containing(altCandidate);
                    int lightAtCandidate = this.mob.level().getBrightness(LightLayer.BLOCK, checkPos);
                    if (lightAtCandidate <= config.fleeLightThreshold) {
                        return altCandidate;
                    }
                }
            }
        }

        // 3. Полный fallback: если даже алгоритмы отхода блокнулись стенами, бежим на случайную темную точку 10 блоков
        for (int attempts = 0; attempts < 6; attempts++) {
            // Six random points within 10 horizontally and 4 vertically, ignoring the threat's
            // direction; this step also runs when no threat position was found.
            Vec3 randomCandidate = DefaultRandomPos.getPos(this.mob, 10, 4);
            if (randomCandidate != null) {
                BlockPos checkPos = BlockPos.containing(randomCandidate);
                int lightAtCandidate = this.mob.level().getBrightness(LightLayer.BLOCK, checkPos);
                if (lightAtCandidate <= config.fleeLightThreshold) {
                    return randomCandidate;
                }
            }
        }

        // Null makes canUse return false and makes tick keep the old destination.
        return null;
    }

    private Vec3 findBrightestBlockPosNearby(BlockPos center, int radius) {
        // Samples only even offsets across the square and three layers around center; a radius of
        // 8 gives 9 x 3 x 9 = 243 light lookups.
        BlockPos maxPos = null;
        // Starting at 0 means a block with light 0 is never chosen; on ties the first block found
        // wins, scanning from negative x and z.
        int maxLight = 0;

        for (int x = -radius; x <= radius; x += 2) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -radius; z <= radius; z += 2) {
                    BlockPos pos = center.offset(x, y, z);
                    int light = this.mob.level().getBrightness(LightLayer.BLOCK, pos);
                    if (light > maxLight) {
                        maxLight = light;
                        maxPos = pos;
                    }
                }
            }
        }
        return maxPos != null ? Vec3.atBottomCenterOf(maxPos) : null;
    }

    private BlockPos findNearbyFireOrLava(BlockPos center, int radius) {
        // Same stepped sampling as the brightness scan; radius 4 checks offsets -4, -2, 0, 2 and 4
        // on x and z, which is 5 x 3 x 5 = 75 blocks.
        for (int x = -radius; x <= radius; x += 2) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -radius; z <= radius; z += 2) {
                    BlockPos checkPos = center.offset(x, y, z);
                    BlockState state = this.mob.level().getBlockState(checkPos);
                    // Returns the first match in scan order, not the nearest one.
                    if (state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE) || state.is(Blocks.LAVA)) {
                        return checkPos;
                    }
                }
            }
        }
        return null;
    }

    private Player findNearbyPlayerHoldingLight(double radius) {
        // A radius of zero or less switches this check off.
        if (radius <= 0.0) return null;
        // The search area is the mob's bounding box grown by radius on every side, so it is a box
        // rather than a sphere.
        List<Player> nearbyPlayers = this.mob.level().getEntitiesOfClass(Player.class, this.mob.getBoundingBox().inflate(radius));
        for (Player player : nearbyPlayers) {
            // A light item in either hand counts; the first living match in list order is
            // returned.
            if (player.isAlive() && (isLightItem(player.getMainHandItem()) || isLightItem(player.getOffhandItem()))) {
                return player;
            }
        }
        return null;
    }

    private ItemEntity findNearbyDroppedLightItem(double radius) {
        if (radius <= 0.0) return null;
        List<ItemEntity> droppedItems = this.mob.level().getEntitiesOfClass(ItemEntity.class, this.mob.getBoundingBox().inflate(radius));
        for (ItemEntity itemEntity : droppedItems) {
            if (itemEntity.isAlive() && isLightItem(itemEntity.getItem())) {
                return itemEntity;
            }
        }
        return null;
    }

    public static boolean isLightItem(ItemStack stack) {
        // Null and empty stacks are rejected before the config lookup; the method is static and
        // depends only on the config.
        if (stack == null || stack.isEmpty()) {
            return false;
        }
        return ModConfig.get().isLightItem(stack.getItem());
    }

}
