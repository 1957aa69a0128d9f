package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.camp.TentShelter;
import com.welvatra.survivalprotocol.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Block entity of a {@link TarpTentBlock}, one per tent on the ridge centre cell.
 * It holds the tent's wear and, every 20 ticks, passes each player standing
 * inside the tent to {@link TentShelter#shelter}.
 */
public class TarpTentBlockEntity extends BlockEntity {
    private static final int CHECK_INTERVAL = 20;

    /**
     * Not saved, so the old-floor sweep runs again on the first tick after every load.
     */
    private boolean floorChecked;
    /** Per-tent wear, carried by the packed item (0 = pristine). */
    private int wear;

    public int wear() { return wear; }

    public void setWear(int wear) {
        // Negative wear is stored as 0.
        this.wear = Math.max(0, wear);
        m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Zero is left out; loading a missing key reads back 0.
        if (wear > 0) tag.m_128405_("Wear", wear);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        wear = tag.m_128451_("Wear");
    }

    public TarpTentBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TARP_TENT.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TarpTentBlockEntity tent) {
        // Clears layer-0 leftovers once per load, since current pitches never put anything there.
        if (!tent.floorChecked && state.m_60734_() instanceof TarpTentBlock tentBlock) {
            tent.floorChecked = true;
            tentBlock.clearOldFloor(level, TarpTentBlock.centreOf(pos, state), state.m_61143_(TarpTentBlock.f_54117_));
        }
        // Stagger the sweep across block entities by position.
        if (Math.floorMod(level.m_46467_() + pos.m_121878_(), CHECK_INTERVAL) != 0) return;

        AABB inside = TarpTentBlock.interior(TarpTentBlock.centreOf(pos, state));
        for (ServerPlayer player : level.m_6443_(ServerPlayer.class, inside,
                p -> inside.m_82390_(p.m_20182_()))) {
            TentShelter.shelter(player);
        }
    }
}
