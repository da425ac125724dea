// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

public class Items {
    public static final Item f_42581_ = new Item("minecraft:chicken"), f_42582_ = new Item("minecraft:cooked_chicken");
}
