package com.pellerex;

import java.io.File;
import java.util.List;

import net.minecraft.block.Blocks;
import net.minecraft.block.CampfireBlock;
import net.minecraft.block.HopperBlock;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.CampfireTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStartedEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Headless integration test of chicken -> chest automation.
 *
 * Enabled only when run with -Dautocampfire.integTest=true or when the file
 * enable-pellerex-integtest exists in the run dir. Builds a stone
 * platform with a chest, a hopper feeding the chest, a lit campfire above it
 * and a top hopper facing DOWN into the campfire, filled with raw chicken, then:
 *
 *   PASS: cooked chicken arrives in the chest and no raw chicken is left in it.
 *   FAIL: loose cooked/raw chicken item entities near the campfire, or timeout.
 *
 * No player required.
 */
@Mod.EventBusSubscriber(modid = "pellerex")
public final class IntegTest {

    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Evaluated once at class load, so the property or file must exist before the server starts.
     */
    private static final boolean ENABLED =
            "true".equalsIgnoreCase(System.getProperty("pellerex.integTest"))
                    || new File("enable-pellerex-integtest").exists();
    private static final int MAX_TICKS = 6000;   // 5 min safety cap
    private static final int COOK_TICKS = 600;   // 30s
    private static final int CHICKEN_COUNT = 4;

    private static MinecraftServer server;
    private static ServerWorld world;
    private static BlockPos base;
    private static BlockPos campfirePos;
    private static boolean running = false;
    private static int tick = 0;
    private static int exitCode = 0;

    private IntegTest() {}

    @SubscribeEvent
    public static void onServerStarted(FMLServerStartedEvent event) {
        // When disabled, nothing is built and no world state changes.
        if (!ENABLED) return;
        server = event.getServer();
        world = server.func_71218_a(World.field_234918_g_);
        if (world == null) {
            exit(1, "PELLEREX-INTEG:FAIL no overworld found");
            return;
        }
        // We just place our own blocks at a fixed y.
        base = new BlockPos(16, 80, 16);
        // base already sits at y 80, so this is the same position as base.
        campfirePos = new BlockPos(base.func_177958_n(), 80, base.func_177952_p());

        buildStructure();
        running = true;
        LOGGER.info("PELLEREX-INTEG:structure built at {}", base);
        LOGGER.info("PELLEREX-INTEG:campfireState={}", world.func_180495_p(campfirePos));
        forceloadChunks();
    }

    /** Keep the test chunks loaded via the forceload command. */
    private static void forceloadChunks() {
        try {
            int result = server.func_195571_aL().func_197059_a(
                    server.func_195573_aM(), "forceload add 0 0 1 1");
            LOGGER.info("PELLEREX-INTEG:forceload result={}", result);
        } catch (Throwable t) {
            // Best-effort: a failure is only logged.
            LOGGER.info("PELLEREX-INTEG:forceload failed: {}", t.toString());
        }
    }

    private static void buildStructure() {
        // Make sure the chunk at the base is loaded.
        world.func_175726_f(base);
        // Fill a 3x3 stone platform at y 74..77 under the column.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int y = 74; y <= 77; y++) {
                    world.func_180501_a(new BlockPos(base.func_177958_n() + dx, y, base.func_177952_p() + dz),
                            Blocks.field_150348_b.func_176223_P(), 3);
                }
            }
        }

        // Column from bottom to top: chest at 78, downward hopper at 79, campfire at 80, top
        // hopper at 81, all resting on the stone at 74..77.
        BlockPos chestPos = new BlockPos(base.func_177958_n(), 78, base.func_177952_p());
        BlockPos bottomHopperPos = new BlockPos(base.func_177958_n(), 79, base.func_177952_p());
        BlockPos campfirePos = new BlockPos(base.func_177958_n(), 80, base.func_177952_p());
        BlockPos topHopperPos = new BlockPos(base.func_177958_n(), 81, base.func_177952_p());

        world.func_180501_a(chestPos, Blocks.field_150486_ae.func_176223_P(), 3);
        world.func_180501_a(bottomHopperPos,
                Blocks.field_150438_bZ.func_176223_P().func_206870_a(HopperBlock.field_176430_a, net.minecraft.util.Direction.DOWN), 3);

        // Lit campfire.
        world.func_180501_a(campfirePos, Blocks.field_222433_lV.func_176223_P()
                .func_206870_a(CampfireBlock.field_220101_b, true), 3);

        world.func_180501_a(topHopperPos,
                Blocks.field_150438_bZ.func_176223_P().func_206870_a(HopperBlock.field_176430_a, net.minecraft.util.Direction.DOWN), 3);
        TileEntity top = world.func_175625_s(topHopperPos);
        if (top instanceof IInventory) {
            IInventory inv = (IInventory) top;
            // Each raw chicken goes in its own slot, so CHICKEN_COUNT must not exceed the hopper's
            // five slots.
            for (int i = 0; i < CHICKEN_COUNT; i++) {
                inv.func_70299_a(i, new ItemStack(Items.field_151076_bf, 1));
            }
        } else {
            exit(1, "PELLEREX-INTEG:FAIL top hopper missing");
        }
    }

    private static int countIn(IInventory inv, Item item) {
        int count = 0;
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            if (!stack.func_190926_b() && stack.func_77973_b() == item) count += stack.func_190916_E();
        }
        return count;
    }

    private static boolean freefloatingDrops() {
        // A 5x5x5 box centred on the campfire: for base (16,80,16) it spans x 14..19, y 78..83, z
        // 14..19, covering the chest through the top hopper.
        net.minecraft.util.math.AxisAlignedBB box =
                new net.minecraft.util.math.AxisAlignedBB(base).func_186662_g(2.0);
        List<ItemEntity> entities = world.func_175647_a(ItemEntity.class, box,
                e -> e.func_70089_S() && (e.func_92059_d().func_77973_b() == Items.field_151076_bf
                        || e.func_92059_d().func_77973_b() == Items.field_151077_bg));
        return !entities.isEmpty();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is counted, so tick advances once per server tick.
        if (!ENABLED || !running || event.phase != TickEvent.Phase.END) return;
        tick++;

        // Diagnostic fail: check for stray chicken drops once the cook time
        // has nearly passed.
        if (tick > COOK_TICKS - 10 && tick < MAX_TICKS && freefloatingDrops()) {
            exit(1, "PELLEREX-INTEG:FAIL cooked/raw item dropped as entity (transform not effective) at tick " + tick);
            return;
        }

        // The chest is not inspected before tick 620, which leaves 20 ticks of transfer time after
        // the 600-tick cook.
        if (tick < COOK_TICKS + 20) return;

        TileEntity chestTe = world.func_175625_s(new BlockPos(base.func_177958_n(), 78, base.func_177952_p()));
        // Without a chest inventory the tick ends early and the check is retried next tick.
        if (!(chestTe instanceof IInventory)) return;
        IInventory chest = (IInventory) chestTe;
        int cooked = countIn(chest, Items.field_151077_bg);
        int raw = countIn(chest, Items.field_151076_bf);
        // Extra cooked chicken still passes, but any raw chicken in the chest fails, since raw
        // chicken there means it went past the campfire uncooked.
        if (cooked >= CHICKEN_COUNT && raw == 0) {
            exit(0, "PELLEREX-INTEG:PASS " + CHICKEN_COUNT + " chicken hopper-cooked and extracted to chest in " + tick + " ticks");
            return;
        }
        // Progress is logged every 200 ticks; the first line appears at tick 800 because earlier
        // ticks return above.
        if (tick % 200 == 0) {
            StringBuffer campSlots = new StringBuffer();
            TileEntity cte = world.func_175625_s(campfirePos);
            if (cte instanceof CampfireTileEntity) {
                NonNullList<ItemStack> items = ((CampfireTileEntity) cte).func_213985_c();
                for (int s = 0; s < items.size(); s++) {
                    ItemStack st = items.get(s);
                    campSlots.append(s).append(':')
                            .append(st.func_190926_b() ? "-" : st.func_77973_b().getRegistryName() + "x" + st.func_190916_E())
                            .append(' ');
                }
            } else {
                campSlots.append("(no campfire TE at pos)");
            }
            TileEntity topTe = world.func_175625_s(new BlockPos(base.func_177958_n(), 81, base.func_177952_p()));
            // -1 marks a missing top hopper inventory, so it cannot be mistaken for an empty one.
            int topRaw = topTe instanceof IInventory ? countIn((IInventory) topTe, Items.field_151076_bf) : -1;
            LOGGER.info("PELLEREX-INTEG:progress tick={} lit={} campfireTown={} topHopperRaw={} cookedInChest={} rawInChest={} drops={}",
                    tick,
                    world.func_180495_p(campfirePos).func_177229_b(CampfireBlock.field_220101_b),
                    campSlots,
                    topRaw,
                    cooked, raw, freefloatingDrops());
        }
        // 6000 ticks is 5 minutes at the normal 20 ticks per second.
        if (tick >= MAX_TICKS) {
            exit(1, "PELLEREX-INTEG:FAIL timeout tick=" + tick + " cookedInChest=" + cooked + " rawInChest=" + raw);
        }
    }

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
            // exitCode is read only after the sleep, so the code from the latest exit call is the
            // one used.
            System.exit(exitCode);
        }, "pellerex-integ-exit").start();
        if (server != null) {
            server.func_71263_m(false);
        }
    }
}
