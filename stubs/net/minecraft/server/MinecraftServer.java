// Stand-in for Minecraft's dedicated server.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel();
    private boolean running = true;

    public ServerLevel m_129880_(ResourceLocation key) { return Level.f_46428_.equals(key) ? overworld : null; }
    public Commands m_129892_() { return new Commands(); }
    public Object m_129893_() { return this; }
    /**
     * The wait flag is ignored; Minecraft's server can block until its thread ends.
     */
    public void m_7570_(boolean wait) { running = false; }

    public void run() throws InterruptedException {
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
        while (running) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            overworld.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            Thread.sleep(50);
        }
    }
}
