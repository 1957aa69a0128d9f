// Stand-in for Minecraft: the scheduled ticks of a level.
package net.minecraft.world.ticks;

import net.minecraft.core.BlockPos;

public interface LevelTickAccess<T> {
    /** Whether a tick for this thing at pos is waiting. */
    boolean m_183582_(BlockPos pos, T type);
}
