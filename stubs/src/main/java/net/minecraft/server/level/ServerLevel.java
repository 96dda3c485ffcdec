// Stand-in for Minecraft's ServerLevel: fires ENTITY_LOAD on each added entity, prints particles, ticks its mobs.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public List<Entity> getAllEntities() {
        return new ArrayList<>(this.entities);
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        super.addFreshEntity(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    public int sendParticles(String particle, double x, double y, double z, int count, double dx, double dy, double dz,
            double speed) {
        // Prints instead of sending packets to players; Minecraft returns how many players got
        // them, not the count.
        System.out.printf("[particles] %d x %s at %.1f %.1f %.1f%n", count, particle, x, y, z);
        return count;
    }

    public void tick() {
        for (Entity entity : this.getAllEntities()) {
            if (entity instanceof PathfinderMob mob && mob.isAlive()) {
                mob.goalSelector.tick();
                mob.getNavigation().tick();
            }
        }
    }
}
