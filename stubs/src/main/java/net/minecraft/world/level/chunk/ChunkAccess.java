// Stand-in for Minecraft: a chunk column of a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos chunkPos;

    protected ChunkAccess(ChunkPos chunkPos) {
        this.chunkPos = chunkPos;
    }

    public ChunkPos m_7697_() {
        return chunkPos;
    }

    /** Marks the chunk as changed; nothing is written to disk here, so there is nothing more to do. */
    public void m_8092_(boolean unsaved) {
    }
}
