// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }
    public boolean m_41619_() { return item == null || count <= 0; }
    public ItemStack m_41777_() { return m_255036_(count); }
    public ItemStack m_255036_(int n) { return new ItemStack(item, n); }
    public void m_41774_(int n) { count -= n; }
    public void m_41764_(int n) { count = n; }
    public int m_41613_() { return count; }
    public Item m_41720_() { return item; }
    public boolean m_150930_(Item other) { return item == other; }
}
