/*
 * Mod entry point that registers the CampfireCapabilities class on the Forge event bus, which
 * subscribes its static handlers, then logs a start-up line.
 */
package com.pellerex;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(PelleRexMod.MODID)
public class PelleRexMod {
    public static final String MODID = "pellerex";
    private static final Logger LOGGER = LogUtils.getLogger();

    public PelleRexMod(FMLJavaModLoadingContext context) {
        MinecraftForge.EVENT_BUS.register(CampfireCapabilities.class);
        LOGGER.info("Auto Campfire (Forge) initialized for Minecraft 1.20.1");
    }
}
