// Stand-in for Minecraft: the player-inventory rows every vanilla menu shows, and shift-click between them.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

final class PlayerSlots {
    private PlayerSlots() {}

    static void add(AbstractContainerMenu menu, Inventory inventory, int top) {
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                menu.m_38897_(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, top + row * 18));
        for (int col = 0; col < 9; col++) menu.m_38897_(new Slot(inventory, col, 8 + col * 18, top + 58));
    }

    /** Moves a stack from the menu's own slots [0, own) into the player's, or the other way. */
    static ItemStack quickMove(AbstractContainerMenu menu, int index, int own) {
        Slot slot = menu.f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        int end = menu.f_38839_.size();
        boolean moved = index < own ? menu.m_38903_(stack, own, end, true) : menu.m_38903_(stack, 0, own, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }
}
