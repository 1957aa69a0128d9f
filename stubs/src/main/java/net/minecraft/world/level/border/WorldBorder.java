// Stand-in for Minecraft: the world border (as wide as the level here).
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    public boolean m_61937_(BlockPos pos) {
        // The bounds are fixed here; Minecraft's border follows its current size and centre.
        return Math.abs(pos.m_123341_()) < 29_999_984 && Math.abs(pos.m_123343_()) < 29_999_984;
    }
}
