/*
 * Registers one game test under the mod id that builds a column of hopper, lit campfire, hopper
 * and chest, seeds the top hopper with raw input, and checks after a fixed wait that cooked output
 * reached the chest. Cooking and transfer happen only through the world's own ticking, so the test
 * passes only if hoppers can move items into and out of the campfire.
 */
package com.pellerex;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraftforge.gametest.GameTestHolder;

@GameTestHolder(PelleRexMod.MODID)
public class PelleRexTests {

    /**
     * A lit campfire fed by a hopper above it and drained by a hopper below it into a chest
     * must end up with cooked chicken in the chest and no chicken dropped around the campfire.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 1100)
    public static void hoppersAutoCookViaCampfire(GameTestHelper helper) {
        BlockPos campfirePos = new BlockPos(3, 2, 3);
        BlockPos topHopperPos = campfirePos.m_7494_();
        BlockPos bottomHopperPos = campfirePos.m_7495_();
        BlockPos chestPos = bottomHopperPos.m_7495_();
        
        // The lower hopper is pointed down so it empties into the chest beneath it.
        helper.m_177252_(campfirePos, Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.f_51227_, true));
        helper.m_177252_(bottomHopperPos, Blocks.f_50332_.m_49966_().m_61124_(HopperBlock.f_54021_, Direction.DOWN));
        helper.m_177252_(chestPos, Blocks.f_50087_.m_49966_());
        
        // Top hopper in the air pumps items DOWN into the campfire directly
        helper.m_177252_(topHopperPos, Blocks.f_50332_.m_49966_().m_61124_(HopperBlock.f_54021_, Direction.DOWN));
        HopperBlockEntity topHopper = helper.m_177347_(topHopperPos);
        // Raw input goes only into the top hopper's first slot; everything else must arrive by
        // hopper transfers.
        topHopper.m_6836_(0, Items.f_42581_.m_7968_().m_255036_(8));

        // Wait out the cooking time, then check.
        helper.m_177425_()
            .m_177544_(760)
            .m_177562_(() -> {
                ChestBlockEntity chest = helper.m_177347_(chestPos);
                
                // Summed over every chest slot so the count does not depend on which slot the
                // bottom hopper fills.
                int totalCookedChicken = 0;
                StringBuilder debugState = new StringBuilder();
                
                for (int i = 0; i < chest.m_6643_(); i++) {
                    if (chest.m_8020_(i).m_150930_(Items.f_42582_)) {
                        totalCookedChicken += chest.m_8020_(i).m_41613_();
                    }
                }
                
                // These three are read only to build the failure message.
                HopperBlockEntity bottomHopper = helper.m_177347_(bottomHopperPos);
                CampfireBlockEntity campfire = helper.m_177347_(campfirePos);
                HopperBlockEntity topHopperNow = helper.m_177347_(topHopperPos);
                
                // This part of the debug text reports chest slot 0 only, unlike the count above.
                debugState.append(" chest=").append(chest.m_8020_(0).m_41613_()).append('x').append(chest.m_8020_(0).m_41720_());
                
                // Four matches the campfire's slot count; only occupied slots are listed.
                for (int i = 0; i < 4; i++) {
                    if (!campfire.m_59065_().get(i).m_41619_()) {
                        debugState.append(" cf[").append(i).append("]=").append(campfire.m_59065_().get(i).m_41720_());
                    }
                }
                
                debugState.append(" botH=").append(bottomHopper.m_8020_(0).m_41613_()).append('x').append(bottomHopper.m_8020_(0).m_41720_());
                debugState.append(" topH=").append(topHopperNow.m_8020_(0).m_41613_()).append('x').append(topHopperNow.m_8020_(0).m_41720_());
                
                // Passing needs just one cooked item anywhere in the chest, not the whole input
                // batch.
                if (totalCookedChicken == 0) {
                    throw new GameTestAssertException("Got no cooked chicken. State: " + debugState);
                }
                
                // Nothing may have been dropped around the campfire
                helper.m_177198_(Items.f_42581_, campfirePos, 3.0, 0);
                // Checked for both items since a dropped stack could be raw or already cooked.
                helper.m_177198_(Items.f_42582_, campfirePos, 3.0, 0);
            })
            .m_177543_();
    }
}
