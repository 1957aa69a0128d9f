// Stand-in for Minecraft: a chunk column of a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos chunkPos;
    private boolean unsaved;

    protected ChunkAccess(ChunkPos chunkPos) {
        this.chunkPos = chunkPos;
    }

    public ChunkPos m_7697_() {
        return chunkPos;
    }

    public void m_8092_(boolean unsaved) {
        this.unsaved = unsaved;
    }

    /** Stand-in: whether the chunk has changes to save. */
    public boolean isUnsaved() {
        return unsaved;
    }
}
