// Stand-in for Minecraft: a block entity's update tag sent to clients.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.jetbrains.annotations.Nullable;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    @Nullable
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, @Nullable CompoundTag tag) {
        this.pos = pos;
        this.tag = tag;
    }

    /** Carries the block entity's position and its update tag. */
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity blockEntity) {
        CompoundTag tag = blockEntity.m_5995_();
        return new ClientboundBlockEntityDataPacket(blockEntity.m_58899_(), tag.m_128456_() ? null : tag);
    }

    public BlockPos m_131704_() {
        return pos;
    }

    @Nullable
    public CompoundTag m_131708_() {
        return tag;
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130079_(tag);
    }
}
