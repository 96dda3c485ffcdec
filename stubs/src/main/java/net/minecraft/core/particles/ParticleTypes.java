// Stand-in for Minecraft's ParticleTypes: the particles are named by their ids.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final String SMOKE = "minecraft:smoke";
    public static final String ANGRY_VILLAGER = "minecraft:angry_villager";

    private ParticleTypes() {
    }
}
