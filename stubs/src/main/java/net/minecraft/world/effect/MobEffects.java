// Stand-in for Minecraft's MobEffects: the effects are named by their ids.
package net.minecraft.world.effect;

public final class MobEffects {
    /**
     * A plain id string, not an effect object.
     */
    public static final String SPEED = "minecraft:speed";

    private MobEffects() {
    }
}
