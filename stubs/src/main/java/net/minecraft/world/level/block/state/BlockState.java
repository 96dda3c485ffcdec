// Stand-in for Minecraft's BlockState: a placed block and its light emission.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;
    private final int lightEmission;

    public BlockState(Block block, int lightEmission) {
        this.block = block;
        this.lightEmission = lightEmission;
    }

    public boolean is(Block block) {
        return this.block == block;
    }

    public int getLightEmission() {
        return this.lightEmission;
    }
}
