// Stand-in for Minecraft's HopperBlock.
package net.minecraft.world.level.block;

public class HopperBlock {
    public static final String f_54021_ = "facing";
}
