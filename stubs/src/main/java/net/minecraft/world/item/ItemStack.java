// Stand-in for Minecraft's ItemStack: an item held or dropped; EMPTY holds none.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return this.item == null;
    }

    public Item getItem() {
        return this.item;
    }
}
