// Stand-in for Minecraft's Block: a kind of block and the light it emits.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    /**
     * One state, unlike Minecraft.
     */
    private final BlockState defaultState;

    public Block(int lightEmission) {
        this.defaultState = new BlockState(this, lightEmission);
    }

    public BlockState defaultBlockState() {
        return this.defaultState;
    }
}
