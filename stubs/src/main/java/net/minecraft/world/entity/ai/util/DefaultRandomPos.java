// Stand-in for Minecraft's DefaultRandomPos: random positions around a mob, or only on its side away from a point.
package net.minecraft.world.entity.ai.util;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    private static final Random RANDOM = new Random(0);
    private static final int TRIES = 10;

    private DefaultRandomPos() {
    }

    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
        return getPosAway(mob, horizontal, vertical, null);
    }

    /** A position within horizontal blocks across and vertical up or down, away from the point if given; null when no try fits. */
    public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 from) {
        for (int i = 0; i < TRIES; i++) {
            Vec3 pos = Vec3.atBottomCenterOf(mob.blockPosition().offset(RANDOM.nextInt(2 * horizontal + 1) - horizontal,
                    RANDOM.nextInt(2 * vertical + 1) - vertical, RANDOM.nextInt(2 * horizontal + 1) - horizontal));
            if (from == null || (pos.x - mob.getX()) * (mob.getX() - from.x) + (pos.z - mob.getZ()) * (mob.getZ() - from.z) > 0) {
                return pos;
            }
        }
        return null;
    }
}
