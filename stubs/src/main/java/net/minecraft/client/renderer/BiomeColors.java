// Stand-in for Minecraft: biome tints; biomes here carry no colours, so water is the default blue.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public final class BiomeColors {
    private static final int DEFAULT_WATER = 0x3F76E4;

    public static int m_108811_(BlockGetter level, BlockPos pos) {
        return DEFAULT_WATER;
    }
}
