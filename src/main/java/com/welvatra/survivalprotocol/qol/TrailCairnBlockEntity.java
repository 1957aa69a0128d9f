/*
 * Stores a cairn's optional name, saves it to NBT and sends it to clients in the block update.
 * setName normalises the text, marks the entity changed and, on the server, triggers a block
 * update so clients get the new name. The update tag and the packet both carry the saved data, so
 * the client's load step reads the same Name key.
 */
package com.welvatra.survivalprotocol.qol;

import com.welvatra.survivalprotocol.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Holds the cairn's name, saves it and syncs it to clients. */
public class TrailCairnBlockEntity extends BlockEntity {

    /**
     * setName cuts names to this many characters.
     */
    public static final int MAX_NAME = 50;

    @Nullable
    private String name;

    public TrailCairnBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TRAIL_CAIRN.get(), pos, state);
    }

    @Nullable
    public String name() { return name; }

    public void setName(@Nullable String value) {
        // Null or blank clears the name; a 60-character name keeps its first 50.
        this.name = value == null || value.isBlank() ? null
            : value.length() > MAX_NAME ? value.substring(0, MAX_NAME) : value;
        // Marks the entity changed so the new name is saved.
        m_6596_();
        // Sync to clients immediately so the new name shows in-world
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // The state is unchanged, so this only pushes the entity data to clients.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (name != null) {
            // An unnamed cairn writes no key, and loading then yields null.
            tag.m_128359_("Name", name);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing key clears any old name.
        name = tag.m_128441_("Name") ? tag.m_128461_("Name") : null;
    }

    @Override
    public CompoundTag m_5995_() {
        // Sends the full saved data, so clients receive Name.
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // Builds the client packet from m_5995_.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
