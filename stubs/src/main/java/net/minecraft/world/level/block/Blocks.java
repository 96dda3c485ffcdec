// Stand-in for Minecraft's Blocks: the blocks the mod, the example and the tests use, with their light emission.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(0);
    public static final Block TORCH = new Block(14);
    public static final Block GLOWSTONE = new Block(15);
    public static final Block FIRE = new Block(15);
    public static final Block SOUL_FIRE = new Block(10);
    public static final Block LAVA = new Block(15);

    private Blocks() {
    }
}
