// Stand-in for Minecraft: a container whose slots are reached by side (hoppers and pipes).
package net.minecraft.world;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public interface WorldlyContainer extends Container {
    int[] m_7071_(Direction side);
    boolean m_7155_(int slot, ItemStack stack, @Nullable Direction side);
    boolean m_7157_(int slot, ItemStack stack, Direction side);
}
