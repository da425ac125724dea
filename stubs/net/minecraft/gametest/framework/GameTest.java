// Stand-in for Minecraft's GameTest.
package net.minecraft.gametest.framework;

/**
 * Both members need values here; Minecraft's annotation gives them defaults.
 */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface GameTest {
    String m_177046_();
    int m_177042_();
}
