// Stand-in for Minecraft's Player: what it holds in its main hand and off hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    /**
     * Fixed here; Minecraft reads the inventory.
     */
    private final ItemStack mainHand;
    private final ItemStack offhand;

    public Player(Level level, ItemStack mainHand, ItemStack offhand) {
        super(EntityType.PLAYER, level);
        this.mainHand = mainHand;
        this.offhand = offhand;
    }

    public ItemStack getMainHandItem() {
        return this.mainHand;
    }

    public ItemStack getOffhandItem() {
        return this.offhand;
    }
}
