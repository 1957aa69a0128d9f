// Stand-in for Minecraft: write access to one item slot (the carried stack of a menu, say).
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

public interface SlotAccess {
    boolean m_142104_(ItemStack stack);
}
