/*
 * Runs a one-shot in-world check driven by two event handlers that share static state. When
 * enabled, the server-start handler places a fixed column of blocks at x 16, z 16, fills the top
 * block's container with CHICKEN_COUNT single-item stacks, sets running and asks for chunk
 * forceloading. Each END-phase server tick then advances a counter and fails early if matching
 * item entities float near the column. From tick 620 it also counts items in the container at y 78
 * to pass, log progress or time out. exit records the code, clears running and schedules
 * System.exit on a separate thread.
 */
package com.pellerex;

import java.io.File;
import java.util.List;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.core.NonNullList;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.event.server.ServerStartedEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Headless integration test of chicken -> chest automation.
 *
 * Enabled only when run with -Dpellerex.integTest=true or when the file
 * enable-pellerex-integtest exists in the run dir. Builds a stone
 * platform with a chest, a hopper feeding the chest, a lit campfire above it
 * and a top hopper facing DOWN into the campfire, filled with raw chicken, then:
 *
 *   PASS: cooked chicken arrives in the chest and no raw chicken is left in it.
 *   FAIL: loose cooked/raw chicken item entities near the campfire, or timeout.
 *
 * No player required.
 */
@Mod.EventBusSubscriber(modid = PelleRexMod.MODID)
public final class IntegTest {

    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Evaluated once at class load: either the system property equals "true" ignoring case, or the
     * file exists relative to the working directory.
     */
    private static final boolean ENABLED =
            "true".equalsIgnoreCase(System.getProperty("pellerex.integTest"))
                    || new File("enable-pellerex-integtest").exists();
    /**
     * Also the upper bound of the drop-check window, so the timeout branch alone handles tick
     * 6000.
     */
    private static final int MAX_TICKS = 6000;   // 5 min safety cap
    /**
     * Sets two thresholds: the drop check starts at tick 591 (tick > 590) and the chest check
     * starts at tick 620.
     */
    private static final int COOK_TICKS = 600;   // 30s
    /**
     * Fills slots 0 to 3 of the top container, and the pass test needs at least this many of the
     * counted item in the chest.
     */
    private static final int CHICKEN_COUNT = 4;

    private static MinecraftServer server;
    private static ServerLevel world;
    private static BlockPos base;
    private static BlockPos campfirePos;
    /**
     * Gates the tick handler; it is set only after the structure is built and cleared by exit.
     */
    private static boolean running = false;
    /**
     * Counts END-phase ticks only while running.
     */
    private static int tick = 0;
    /**
     * Static because the exit thread reads it when it wakes after its sleep, not when it is
     * created.
     */
    private static int exitCode = 0;

    private IntegTest() {}

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        if (!ENABLED) return;
        server = event.getServer();
        world = server.m_129880_(Level.f_46428_);
        // Exits before base is set; running stays false, so the tick handler keeps returning.
        if (world == null) {
            exit(1, "PELLEREX-INTEG:FAIL no overworld found");
            return;
        }
        // We just place our own blocks at a fixed y.
        base = new BlockPos(16, 80, 16);
        // Same x, y and z as base, so the campfire sits at 80 between the blocks at 79 and 81,
        // with the chest at 78.
        campfirePos = new BlockPos(base.m_123341_(), 80, base.m_123343_());

        buildStructure();
        running = true;
        LOGGER.info("PELLEREX-INTEG:structure built at {}", base);
        LOGGER.info("PELLEREX-INTEG:campfireState={}", world.m_8055_(campfirePos));
        // The command's block range 0..31 covers the 2x2 chunks holding base (16,16) and the whole
        // ±2 drop-check box (x and z 14..19).
        forceloadChunks();
    }

    /** Keep the test chunks loaded via the forceload command. */
    private static void forceloadChunks() {
        try {
            int result = server.m_129892_().m_230957_(
                    server.m_129893_(), "forceload add 0 0 31 31");
            LOGGER.info("PELLEREX-INTEG:forceload result={}", result);
        } catch (Throwable t) {
            // Best-effort: a failure is only logged.
            LOGGER.info("PELLEREX-INTEG:forceload failed: {}", t.toString());
        }
    }

    /**
     * Every placement uses flag 3. The blocks at 79 and 81 both get HopperBlock.f_54021_ set to
     * DOWN.
     */
    private static void buildStructure() {
        // Make sure the chunk at the base is loaded.
        world.m_46745_(base);
        // Fill a 3x3 stone platform at y 74..77 under the column.
        for (int dx = -1; dx <= 1; dx++) {
            // 3 × 3 × 4 = 36 positions, x and z 15..17, y 74..77.
            for (int dz = -1; dz <= 1; dz++) {
                for (int y = 74; y <= 77; y++) {
                    world.m_7731_(new BlockPos(base.m_123341_() + dx, y, base.m_123343_() + dz),
                            Blocks.f_50069_.m_49966_(), 3);
                }
            }
        }

        BlockPos chestPos = new BlockPos(base.m_123341_(), 78, base.m_123343_());
        BlockPos bottomHopperPos = new BlockPos(base.m_123341_(), 79, base.m_123343_());
        BlockPos topHopperPos = new BlockPos(base.m_123341_(), 81, base.m_123343_());

        world.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 3);
        world.m_7731_(bottomHopperPos,
                Blocks.f_50332_.m_49966_().m_61124_(HopperBlock.f_54021_, Direction.DOWN), 3);

        // Lit campfire.
        world.m_7731_(campfirePos, Blocks.f_50683_.m_49966_()
                .m_61124_(CampfireBlock.f_51227_, true), 3);

        world.m_7731_(topHopperPos,
                Blocks.f_50332_.m_49966_().m_61124_(HopperBlock.f_54021_, Direction.DOWN), 3);
        // If this is not a Container, exit(1) is called and building still returns normally to the
        // caller.
        BlockEntity top = world.m_7702_(topHopperPos);
        if (top instanceof Container) {
            Container inv = (Container) top;
            for (int i = 0; i < CHICKEN_COUNT; i++) {
                // Each call replaces the slot's content with a one-item stack, so the container
                // holds exactly CHICKEN_COUNT of the item in slots 0..3.
                inv.m_6836_(i, new ItemStack(Items.f_42581_, 1));
            }
        } else {
            exit(1, "PELLEREX-INTEG:FAIL top hopper missing");
        }
    }

    /**
     * Sums stack sizes across every slot whose item is the same instance, skipping stacks where
     * m_41619_ is true; slots holding 2 and 1 give 3.
     */
    private static int countIn(Container inv, Item item) {
        int count = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == item) count += stack.m_41613_();
        }
        return count;
    }

    private static boolean freefloatingDrops() {
        // The base block's box is 16..17 on each axis; inflating it by 2 gives 14..19, so y 78..83
        // spans the chest up to the top container.
        AABB box = new AABB(base).m_82400_(2.0);
        // Matches entities passing m_6084_ that carry either the item loaded into the top
        // container or the item counted as the pass result.
        List<ItemEntity> entities = world.m_6443_(ItemEntity.class, box,
                e -> e.m_6084_() && (e.m_32055_().m_41720_() == Items.f_42581_
                        || e.m_32055_().m_41720_() == Items.f_42582_));
        return !entities.isEmpty();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Filtering on END means one increment per server tick, not two.
        if (!ENABLED || !running || event.phase != TickEvent.Phase.END) return;
        tick++;

        // Diagnostic fail: check for stray chicken drops once the cook time
        // has nearly passed.
        if (tick > COOK_TICKS - 10 && tick < MAX_TICKS && freefloatingDrops()) {
            exit(1, "PELLEREX-INTEG:FAIL cooked/raw item dropped as entity (transform not effective) at tick " + tick);
            return;
        }

        // Nothing else is checked before tick 620.
        if (tick < COOK_TICKS + 20) return;

        BlockEntity chestTe = world.m_7702_(new BlockPos(base.m_123341_(), 78, base.m_123343_()));
        if (!(chestTe instanceof Container)) return;
        Container chest = (Container) chestTe;
        int cooked = countIn(chest, Items.f_42582_);
        int raw = countIn(chest, Items.f_42581_);
        // Both conditions are required: at least 4 counted items and zero of the loaded item left
        // in the chest.
        if (cooked >= CHICKEN_COUNT && raw == 0) {
            exit(0, "PELLEREX-INTEG:PASS " + CHICKEN_COUNT + " chicken hopper-cooked and extracted to chest in " + tick + " ticks");
            return;
        }
        // The first progress line falls at tick 800, the first multiple of 200 at or after 620.
        if (tick % 200 == 0) {
            StringBuffer campSlots = new StringBuffer();
            BlockEntity cte = world.m_7702_(campfirePos);
            if (cte instanceof CampfireBlockEntity) {
                // Each slot is logged as index:item x count, or index:- when m_41619_ is true.
                NonNullList<ItemStack> items = ((CampfireBlockEntity) cte).m_59065_();
                for (int s = 0; s < items.size(); s++) {
                    ItemStack st = items.get(s);
                    campSlots.append(s).append(':')
                            .append(st.m_41619_() ? "-" : st.m_41720_() + "x" + st.m_41613_())
                            .append(' ');
                }
            } else {
                campSlots.append("(no campfire TE at pos)");
            }
            BlockEntity topTe = world.m_7702_(new BlockPos(base.m_123341_(), 81, base.m_123343_()));
            // -1 marks a missing container, so the log tells it apart from zero remaining.
            int topRaw = topTe instanceof Container ? countIn((Container) topTe, Items.f_42581_) : -1;
            LOGGER.info("PELLEREX-INTEG:progress tick={} lit={} campfireTown={} topHopperRaw={} cookedInChest={} rawInChest={} drops={}",
                    tick,
                    world.m_8055_(campfirePos).m_61143_(CampfireBlock.f_51227_),
                    campSlots,
                    topRaw,
                    cooked, raw, freefloatingDrops());
        }
        // Runs after the progress block, so at tick 6000, a multiple of 200, a progress line is
        // logged before the failure.
        if (tick >= MAX_TICKS) {
            exit(1, "PELLEREX-INTEG:FAIL timeout tick=" + tick + " cookedInChest=" + cooked + " rawInChest=" + raw);
        }
    }

    /**
     * Clearing running first makes later ticks return at once. The sleeping thread lets this call
     * return to the server loop before System.exit runs with exitCode.
     */
    private static void exit(int code, String message) {
        exitCode = code;
        running = false;
        LOGGER.info(message);
        System.err.println(message);
        // Hard-exit the JVM from a separate thread after a short delay.
        new Thread(() -> {
            try {
                Thread.sleep(2500);
            } catch (InterruptedException ignored) {}
            System.exit(exitCode);
        }, "pellerex-integ-exit").start();
        // server is null only if exit runs before onServerStarted has stored it.
        if (server != null) {
            server.m_7570_(false);
        }
    }
}
