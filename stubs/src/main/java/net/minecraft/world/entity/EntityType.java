// Stand-in for Minecraft's EntityType: the entity types the mod, the example and the tests use, registered by id.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    public static final Registry<EntityType<?>> REGISTRY = new Registry<>();
    /**
     * Typed by PathfinderMob here, where Minecraft types each by its own class, such as
     * EntityType<Zombie>.
     */
    public static final EntityType<PathfinderMob> ZOMBIE = REGISTRY.register("zombie", new EntityType<>());
    public static final EntityType<PathfinderMob> SKELETON = REGISTRY.register("skeleton", new EntityType<>());
    public static final EntityType<PathfinderMob> CREEPER = REGISTRY.register("creeper", new EntityType<>());
    public static final EntityType<PathfinderMob> SPIDER = REGISTRY.register("spider", new EntityType<>());
    public static final EntityType<PathfinderMob> CAVE_SPIDER = REGISTRY.register("cave_spider", new EntityType<>());
    public static final EntityType<PathfinderMob> PIG = REGISTRY.register("pig", new EntityType<>());
    public static final EntityType<Player> PLAYER = REGISTRY.register("player", new EntityType<>());
    public static final EntityType<ItemEntity> ITEM = REGISTRY.register("item", new EntityType<>());
}
