// Stand-in for Minecraft's LivingEntity: keeps the effects given to it; may be a baby.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<String, MobEffectInstance> effects = new HashMap<>();
    private boolean baby;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces a same-id effect outright; Minecraft merges them and may refuse one.
        this.effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(String effect) {
        return this.effects.containsKey(effect);
    }

    public boolean isBaby() {
        return this.baby;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }
}
