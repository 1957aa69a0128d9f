/*
 * Extends the lantern with a shutter and a lit flag, both kept in block state. light maps them to
 * a level: 0 when unlit, otherwise SHUTTERED_LIGHT or OPEN_LIGHT. With Oil.burnout on, placement
 * sets LIT from the oil the placed item carries and passes that oil to Lights on the server. A
 * main-hand click toggles the shutter.
 */
package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.light.Lights;
import com.welvatra.survivalprotocol.light.Oil;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A lantern with a shutter that dims its light when closed.
 *
 * With oil burn-out enabled, the {@code lit} state follows the lantern's oil: a lantern placed
 * without oil starts unlit.
 */
public class HoodedLanternBlock extends LanternBlock {

    /** Shut means the hood is over the flame. */
    public static final BooleanProperty SHUTTERED = BooleanProperty.m_61465_("shuttered");
    /** False when the lantern gives no light. */
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    public static final int OPEN_LIGHT = 15;
    public static final int SHUTTERED_LIGHT = 3;

    public HoodedLanternBlock(BlockBehaviour.Properties props) {
        super(props);
        // New lanterns start open and lit; building on the parent's default state keeps
        // LanternBlock's own properties at their defaults.
        m_49959_(m_49966_().m_61124_(SHUTTERED, false).m_61124_(LIT, true));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // The super call keeps the parent lantern's properties alongside the two added here.
        super.m_7926_(builder);
        builder.m_61104_(SHUTTERED, LIT);
    }

    public static int light(BlockState state) {
        // Unlit beats the shutter: an unlit lantern gives 0 either way, while a lit one gives 3
        // shut and 15 open.
        if (!state.m_61143_(LIT)) return 0;
        return state.m_61143_(SHUTTERED) ? SHUTTERED_LIGHT : OPEN_LIGHT;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = super.m_5573_(context);
        // A null state means no valid placement and is passed through unchanged. Without burnout,
        // LIT keeps its default of true.
        if (state != null && Oil.burnout()) {
            state = state.m_61124_(LIT, Oil.lanternOil(context.m_43722_()) > 0);
        }
        return state;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Only on the server and only with burnout on, the stack's oil is handed to Lights for
        // this position.
        if (!level.f_46443_ && Oil.burnout()) Lights.placeLantern(level, pos, state, Oil.lanternOil(stack));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // Toggle the shutter.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        if (!level.f_46443_) {
            boolean shut = !state.m_61143_(SHUTTERED);
            // Flag 3 notifies neighbours and also sends the new state to clients.
            level.m_7731_(pos, state.m_61124_(SHUTTERED, shut), 3);
            // Closing and opening play different sounds.
            level.m_5594_(null, pos, shut ? SoundEvents.f_12011_ : SoundEvents.f_12012_,
                    SoundSource.BLOCKS, 0.6F, 1.4F);
        }
        // The client gets SUCCESS and the server CONSUME, so the click counts as handled on both
        // sides.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
