/*
 * Drives the mod inside the stub game: which block entities get an item handler, what a campfire's
 * handler accepts and gives back, cooking across level ticks, the game tests, and a
 * dedicated-server run in its own process. Mods load once before any test.
 */
package com.pellerex;

import static org.junit.jupiter.api.Assertions.*;

import com.pellerex.mixin.CampfireBlockEntityAccess;
import host.Launcher;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.*;

class PelleRexModTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty level.
     */
    private final ServerLevel level = new ServerLevel();
    private final BlockPos pos = new BlockPos(0, 1, 0);

    @BeforeAll
    static void loadMod() throws Exception {
        Launcher.loadMods();
    }

    private BlockEntity place(Block block) {
        // The lit property is set on every block placed, chest included, so a placed campfire
        // cooks on each level tick.
        level.m_7731_(pos, block.m_49966_().m_61124_(CampfireBlock.f_51227_, true), 3);
        return level.m_7702_(pos);
    }

    private static IItemHandler handler(BlockEntity entity) {
        return entity.getCapability(ForgeCapabilities.ITEM_HANDLER, null).resolve().orElse(null);
    }

    @Test
    void loadingTheModGivesCampfiresAnItemHandler() {
        assertInstanceOf(CampfireItemHandler.class, handler(place(Blocks.f_50683_)));
        // Null although the stub chest implements IItemHandler itself, because only the capability
        // is asked for.
        assertNull(handler(place(Blocks.f_50087_)));
    }

    @Test
    void campfireTakesOneRawItemPerEmptySlot() {
        CampfireBlockEntity campfire = (CampfireBlockEntity) place(Blocks.f_50683_);
        IItemHandler handler = handler(campfire);
        ItemStack raw = Items.f_42581_.m_7968_().m_255036_(8);
        ItemStack cooked = Items.f_42582_.m_7968_();
        assertEquals(4, handler.getSlots());
        assertEquals(1, handler.getSlotLimit(0));
        assertSame(ItemStack.f_41583_, handler.insertItem(0, ItemStack.f_41583_, false));
        // A cooked item has no recipe in the stub manager, so the same instance comes back.
        assertSame(cooked, handler.insertItem(0, cooked, false));
        // Of eight raw items only one fits under the limit of 1, and simulating leaves the slot
        // empty.
        assertEquals(7, handler.insertItem(0, raw, true).m_41613_());
        assertTrue(campfire.m_59065_().get(0).m_41619_());

        assertEquals(7, handler.insertItem(0, raw, false).m_41613_());
        assertEquals(1, campfire.m_59065_().get(0).m_41613_());
        // 600 is the time of the stub's only campfire recipe.
        assertEquals(600, ((CampfireBlockEntityAccess) campfire).getCookingTime()[0]);
        assertSame(raw, handler.insertItem(0, raw, false));
        assertTrue(handler.extractItem(0, 1, false).m_41619_());
        // A campfire built without being placed in a level refuses input.
        assertSame(raw, handler(new CampfireBlockEntity()).insertItem(0, raw, false));
    }

    @Test
    void cookedItemComesOutOnceThenTheSlotStartsAfresh() {
        CampfireBlockEntity campfire = (CampfireBlockEntity) place(Blocks.f_50683_);
        IItemHandler handler = handler(campfire);
        handler.insertItem(0, Items.f_42581_.m_7968_(), false);
        // 599 ticks leave the item one short; the next tick finishes it.
        for (int tick = 1; tick < 600; tick++) level.tick();
        assertTrue(handler.extractItem(0, 1, false).m_41619_());
        level.tick();
        assertTrue(handler.extractItem(0, 1, false).m_150930_(Items.f_42582_));
        assertTrue(handler.extractItem(0, 1, false).m_41619_());
        assertTrue(campfire.m_59065_().get(0).m_41619_());

        handler.insertItem(0, Items.f_42581_.m_7968_(), false);
        level.tick();
        // Progress 1 shows the insert reset it; left at 600 the slot would count as finished and
        // never cook.
        assertEquals(1, ((CampfireBlockEntityAccess) campfire).getCookingProgress()[0]);
    }

    @Test
    void gameTestsPass() throws Exception {
        assertEquals(0, Launcher.runGameTests());
    }

    @Test
    void integrationTestPassesOnTheDedicatedServer() throws Exception {
        File log = File.createTempFile("server", ".log");
        Process server = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(),
                "-javaagent:target/pellerex-1.0.0-agent.jar=pellerex.mixins.json", "-Dpellerex.integTest=true",
                "-cp", System.getProperty("java.class.path"), "host.Launcher", "server").redirectErrorStream(true).redirectOutput(log).start();
        // ended is tested before exitValue, which throws for a process that has not exited.
        boolean ended = server.waitFor(90, TimeUnit.SECONDS);
        server.destroyForcibly();
        String output = Files.readString(log.toPath());
        assertTrue(ended && server.exitValue() == 0 && output.contains("PELLEREX-INTEG:PASS"), output);
    }
}
