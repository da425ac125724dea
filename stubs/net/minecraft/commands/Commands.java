// Stand-in for Minecraft's Commands: there are none, each reports 0.
package net.minecraft.commands;

public class Commands {
    public int m_230957_(Object source, String command) { return 0; }
}
