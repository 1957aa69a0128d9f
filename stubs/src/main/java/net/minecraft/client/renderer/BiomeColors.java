// Stand-in for Minecraft: biome tints; water takes the colour of the biome at the position.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;

public final class BiomeColors {
    private static final int DEFAULT_WATER = 0x3F76E4;

    /** The water tint at pos: its biome's water colour, or the default blue where no biome can be read. */
    public static int m_108811_(BlockGetter level, BlockPos pos) {
        // Reads one biome, unlike Minecraft, which blends neighbouring biomes.
        return level instanceof LevelReader reader ? reader.m_204166_(pos).m_203334_().waterColor() : DEFAULT_WATER;
    }
}
