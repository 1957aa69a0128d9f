// Stand-in for Minecraft: per-position data of a block (in a level, at a position, with a state), saved as NBT.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;
    @Nullable
    private CompoundTag persistentData;

    /** Refuses a state whose block is not valid for the type. */
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        if (!type.m_155262_(state)) {
            throw new IllegalStateException("Invalid block entity " + ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type)
                    + " for state " + state);
        }
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public void m_142466_(CompoundTag tag) {
        persistentData = tag.m_128441_("ForgeData") ? tag.m_128469_("ForgeData").m_6426_() : null;
    }

    protected void m_183515_(CompoundTag tag) {
    }

    /** The block entity's own data, without id or position. */
    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        if (persistentData != null && !persistentData.m_128456_()) tag.m_128365_("ForgeData", persistentData.m_6426_());
        return tag;
    }

    /** Marks the data changed; nothing is written to disk here, so there is nothing more to do. */
    public void m_6596_() {
    }

    public BlockPos m_58899_() {
        return f_58858_;
    }

    public BlockState m_58900_() {
        return blockState;
    }

    @Nullable
    public Level m_58904_() {
        return f_58857_;
    }

    /** The data sent to clients with the chunk. */
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    /** The packet sent to clients when the block updates, or null for none. */
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }

    /** Forge: free-form data kept with the block entity (saved under "ForgeData"). */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** Forge: called when the block entity is added to a level. */
    public void onLoad() {
    }

    // ---- stub-internal (the level keeps these current) ----

    public BlockEntityType<?> type() {
        return type;
    }

    public void setLevel(Level level) {
        this.f_58857_ = level;
    }

    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    /** The level has dropped the block entity; nothing here reads that. */
    public void setRemoved() {
    }
}
