// Stand-in for Minecraft's BuiltInRegistries: the entity types and items, filled by their constants.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final Registry<EntityType<?>> ENTITY_TYPE = EntityType.REGISTRY;
    public static final Registry<Item> ITEM = Items.REGISTRY;

    private BuiltInRegistries() {
    }
}
