package com.welvatra.survivalprotocol.light;

import com.welvatra.survivalprotocol.block.HoodedLanternBlock;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.registry.ModItems;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The tracked light sources. Torch capacity comes from SurvivalConfig; lantern capacity comes from Oil.
 */
public enum LightKind {
    /**
     * Kinds split into torches (TORCH, TALLOW) and lanterns (LANTERN, HOODED); JACK is in neither
     * group, so capacity falls back to the torch setting.
     */
    TORCH, TALLOW, JACK, LANTERN, HOODED;

    /** The source a block state is, if it is one we track. */
    @Nullable
    public static LightKind of(BlockState state) {
        // Unlit torch blocks map to TORCH as well, so a torch keeps its record after going out and
        // can be relit.
        if (state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_)
                || state.m_60713_(ModBlocks.UNLIT_TORCH.get()) || state.m_60713_(ModBlocks.UNLIT_WALL_TORCH.get())) return TORCH;
        if (state.m_60713_(ModBlocks.TALLOW_TORCH.get()) || state.m_60713_(ModBlocks.TALLOW_WALL_TORCH.get())) return TALLOW;
        if (state.m_60713_(Blocks.f_50144_)) return JACK;
        // The unlit lantern maps to LANTERN so oil can still be poured into or drained from a dark
        // lantern.
        if (state.m_60713_(Blocks.f_50681_) || state.m_60713_(ModBlocks.UNLIT_LANTERN.get())) return LANTERN;
        if (state.m_60713_(ModBlocks.HOODED_LANTERN.get())) return HOODED;
        // Null means untracked; callers must check before calling kind methods.
        return null;
    }

    /** Whether this is a placed block that currently emits light. Tallow torch and hood are stateful. */
    public static boolean litBlock(BlockState state) {
        // These states are always lit; their unlit forms are separate blocks that fall through to
        // false.
        if (state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_)
                || state.m_60713_(Blocks.f_50681_) || state.m_60713_(Blocks.f_50144_)) return true;
        if (state.m_60713_(ModBlocks.TALLOW_TORCH.get()) || state.m_60713_(ModBlocks.TALLOW_WALL_TORCH.get()))
            return state.m_61143_(TallowTorchBlock.LIT);
        if (state.m_60713_(ModBlocks.HOODED_LANTERN.get())) return state.m_61143_(HoodedLanternBlock.LIT);
        return false;
    }

    /** Whether the state is a tracked source that currently emits light. */
    public static boolean worldLight(BlockState state) {
        // A lit block that is not tracked, or a tracked unlit block, both give false.
        return of(state) != null && litBlock(state);
    }

    public boolean torch() { return this == TORCH || this == TALLOW; }

    public boolean lantern() { return this == LANTERN || this == HOODED; }

    public int capacity() {
        // The hooded flag picks the lantern size; torch kinds read their size from config, and
        // both go through get() on every call.
        if (lantern()) return Oil.lanternCapacity(this == HOODED);
        return (this == TALLOW ? SurvivalConfig.TALLOW_TORCH_OIL : SurvivalConfig.TORCH_OIL).get();
    }

    /** Whether the stack is a hooded lantern. */
    public static boolean isHoodedItem(ItemStack stack) { return stack.m_150930_(ModItems.HOODED_LANTERN.get()); }

    /**
     * True for the plain lantern item or the hooded one.
     */
    public static boolean isLanternItem(ItemStack stack) { return stack.m_150930_(Items.f_42778_) || isHoodedItem(stack); }
}
