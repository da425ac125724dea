// Stand-in for Minecraft's CampfireBlock.
package net.minecraft.world.level.block;

public class CampfireBlock {
    public static final String f_51227_ = "lit";
}
