// Stand-in for Minecraft: a loaded chunk of a level; its blocks live in the level.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public class LevelChunk extends ChunkAccess implements ICapabilityProvider {
    private final Level level;
    /** Stand-in: the capability providers attached to this chunk, by id (filled when capabilities are attached). */
    public final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Any position is answered from the level, even one outside this chunk; vanilla reads only
        // this chunk's sections and masks x and z to them.
        return level.m_8055_(pos);
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return level.m_7702_(pos);
    }

    public Map<BlockPos, BlockEntity> m_62954_() {
        return level.blockEntitiesIn(chunkPos);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }
}
