// Stand-in for Minecraft's PathNavigation: moves the mob in a straight line to its target, faster with speed.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private static final double BLOCKS_PER_TICK = 0.25;
    private final PathfinderMob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(PathfinderMob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        // Always true; Minecraft returns false when it finds no path.
        return true;
    }

    public boolean isDone() {
        return this.target == null;
    }

    public void stop() {
        this.target = null;
    }

    public void tick() {
        if (this.target == null) {
            return;
        }
        // Moves in a straight line through any blocks, with none of Minecraft's path search.
        Vec3 from = this.mob.position();
        double distance = Math.sqrt(this.target.distanceToSqr(from));
        double step = BLOCKS_PER_TICK * this.speed;
        if (distance <= step) {
            this.mob.setPos(this.target.x, this.target.y, this.target.z);
            this.target = null;
        } else {
            double part = step / distance;
            this.mob.setPos(from.x + (this.target.x - from.x) * part, from.y + (this.target.y - from.y) * part,
                    from.z + (this.target.z - from.z) * part);
        }
    }
}
