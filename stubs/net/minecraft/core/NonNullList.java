// Stand-in for Minecraft's NonNullList.
package net.minecraft.core;

/**
 * Accepts null and resizes, unlike Minecraft's NonNullList, which rejects null.
 */
public class NonNullList<E> extends java.util.ArrayList<E> {
    public NonNullList(int size, E fill) { super(java.util.Collections.nCopies(size, fill)); }
}
