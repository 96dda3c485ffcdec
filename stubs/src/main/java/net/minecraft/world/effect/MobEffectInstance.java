// Stand-in for Minecraft's MobEffectInstance: an effect given to a mob, named by its id.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final String effect;

    public MobEffectInstance(String effect, int duration, int amplifier, boolean ambient, boolean visible,
            boolean showIcon) {
        this.effect = effect;
    }

    public String getEffect() {
        return this.effect;
    }
}
