// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.*;

public class Blocks {
    public static final Block f_50069_ = new Block("stone", null), f_50087_ = new Block("chest", ChestBlockEntity::new),
            f_50332_ = new Block("hopper", HopperBlockEntity::new), f_50683_ = new Block("campfire", CampfireBlockEntity::new);
}
