// Stand-in for Minecraft: one slot of a menu, backed by a container index.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container f_40218_;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }
    public boolean m_6657_() { return !m_7993_().m_41619_(); }
    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }
    public void m_6654_() { f_40218_.m_6596_(); }
    public boolean m_5857_(ItemStack stack) { return true; }
    /** Stub-internal: the player took this stack out of the slot. */
    public void onTake(Player player, ItemStack taken) {}
    public int m_5866_(ItemStack stack) { return Math.min(f_40218_.m_6893_(), stack.m_41741_()); }

    /** Puts as much of the stack as fits into this slot; returns what is left. */
    public ItemStack m_150659_(ItemStack stack) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack here = m_7993_();
        int room = m_5866_(stack) - here.m_41613_();
        int move = Math.min(stack.m_41613_(), room);
        if (move <= 0) return stack;
        if (here.m_41619_()) {
            m_5852_(stack.m_41620_(move));
        } else if (ItemStack.m_150942_(here, stack)) {
            stack.m_41774_(move);
            here.m_41769_(move);
            m_5852_(here);
        }
        return stack;
    }
}
