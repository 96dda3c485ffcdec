// Stand-in for Minecraft's Level: placed blocks, block light from them, time of day, and entities found by box.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private long dayTime;

    /** Every level here is a server's. */
    public boolean isClientSide() {
        return false;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        this.blocks.put(pos, state);
        return true;
    }

    public BlockState getBlockState(BlockPos pos) {
        return this.blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** The highest (emission - Manhattan distance) over the placed blocks, at least 0. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        int light = 0;
        for (Map.Entry<BlockPos, BlockState> block : this.blocks.entrySet()) {
            BlockPos from = block.getKey();
            int distance = Math.abs(from.getX() - pos.getX()) + Math.abs(from.getY() - pos.getY())
                    + Math.abs(from.getZ() - pos.getZ());
            light = Math.max(light, block.getValue().getLightEmission() - distance);
        }
        return light;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** 11 at night (ticks 13000 to 23000 of the day), 0 by day. */
    public int getSkyDarken() {
        long time = this.dayTime % 24000;
        return time >= 13000 && time < 23000 ? 11 : 0;
    }

    public boolean addFreshEntity(Entity entity) {
        this.entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : this.entities) {
            if (type.isInstance(entity) && entity.isAlive() && entity.getBoundingBox().intersects(box)) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }
}
