// Stand-in for Minecraft's Items: the items the example and the tests use (the stick is no default light item).
package net.minecraft.world.item;

import net.minecraft.core.Registry;

public final class Items {
    /**
     * Minecraft keeps this in BuiltInRegistries.ITEM.
     */
    public static final Registry<Item> REGISTRY = new Registry<>();
    public static final Item TORCH = REGISTRY.register("torch", new Item());
    public static final Item LANTERN = REGISTRY.register("lantern", new Item());
    public static final Item STICK = REGISTRY.register("stick", new Item());

    private Items() {
    }
}
