// Stand-in for Minecraft: read access to a level (blocks, biome, heights, sky).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    Holder<Biome> m_204166_(BlockPos pos);

    /** The y just above the highest block of the column that counts for the heightmap type. */
    int m_6924_(Heightmap.Types type, int x, int z);

    boolean m_45527_(BlockPos pos);

    boolean m_5776_();

    DimensionType m_6042_();

    RegistryAccess m_9598_();

    /** Lowest y of the level. */
    default int m_141937_() {
        // Fixed here, whereas Minecraft takes it from the dimension type.
        return -64;
    }

    /** One above the highest y of the level. */
    default int m_151558_() {
        return 320;
    }

    default boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    default boolean m_46749_(BlockPos pos) {
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_();
    }
}
