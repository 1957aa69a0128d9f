/*
 * Runs the cooking pot block, whose FILLED and LIT state flags are drawn from and updated by its
 * StewPotBlockEntity. A right click on the server is tried in turn against refuelling items, a
 * water bucket, an empty bowl and grillable food, and anything else opens the cooking pot menu
 * built around that same entity. Ticking runs only on the server through
 * StewPotBlockEntity.serverTick, while the random display ticks add fire and steam effects. When
 * the block is replaced by another block, the loaded ingredients and grill food drop into the
 * world.
 */
package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.menu.CookingPotMenu;
import com.welvatra.survivalprotocol.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The cooking pot. Fill it with water and ingredients and the contents cook over heat into
 * SERVINGS shared meals, each drawn with an empty bowl. While its own fire is lit it also grills
 * food. No heat means no cooking.
 */
public class StewPotBlock extends BaseEntityBlock {

    /**
     * The block entity's changed() keeps this true while the pot holds water or servings, so it
     * need not be set by hand.
     */
    public static final BooleanProperty FILLED = BooleanProperty.m_61465_("filled");
    /** Whether the pot's own fire is burning. */
    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");

    /**
     * Translation key for the menu title that m_7246_ passes to its provider.
     */
    private static final Component TITLE =
            Component.m_237115_("screen.fok_survival_protocol.cooking_pot.title");

    // A squat low body with a narrower raised part on top.
    private static final VoxelShape SHAPE = Shapes.m_83110_(
            Block.m_49796_(1, 0, 1, 15, 5, 15),
            Block.m_49796_(4, 5, 4, 12, 12, 12));

    /**
     * A new pot starts empty and lit, and with burned at 0 in the entity it has the full
     * configured burn time.
     */
    public StewPotBlock(BlockBehaviour.Properties props) {
        super(props);
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FILLED, false)
                .m_61124_(LIT, true));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * The union of a 14×5×14 base and an 8×7×8 top, in sixteenths of a block.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    /**
     * Both flags must be registered here, or setting them in the constructor and elsewhere fails
     * at runtime.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FILLED, LIT);
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new StewPotBlockEntity(pos, state);
    }

    /**
     * The helper only returns the ticker when the requested type is the registered STEW_POT type,
     * so other entity types get null.
     */
    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Ticks on the server only.
        return level.f_46443_
                ? null
                : m_152132_(type, ModBlockEntities.STEW_POT.get(),
                (lvl, pos, blockState, be) -> StewPotBlockEntity.serverTick(lvl, pos, blockState, be));
    }

    /**
     * Returns null when no pot entity is at pos. Otherwise the menu gets the live entity, so it
     * reads that pot's data.
     */
    @Override
    @Nullable
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        if (!(level.m_7702_(pos) instanceof StewPotBlockEntity pot)) return null;
        return new SimpleMenuProvider(
                (id, inv, player) -> new CookingPotMenu(id, inv, ContainerLevelAccess.m_39289_(level, pos), pot),
                TITLE);
    }

    /**
     * Branch order decides what a held item does. For example, grillable food while lit goes onto
     * the grill instead of opening the menu, and the same food on an unlit pot falls through to
     * the menu.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        if (!(level.m_7702_(pos) instanceof StewPotBlockEntity pot)) return InteractionResult.PASS;
        // The client only reports success, and every change to the pot happens in the server
        // branch below.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        ItemStack held = player.m_21120_(hand);
        boolean creative = player.m_150110_().f_35937_;

        // These items refuel the pot's fire and relight it if it went out.
        if (held.m_150930_(Items.f_42413_) || held.m_150930_(Items.f_42414_)) {
            pot.refuel();
            // Refuel resets the burn count, and the state is only rewritten when the fire is out.
            if (!state.m_61143_(LIT)) level.m_7731_(pos, state.m_61124_(LIT, true), 3);
            if (!creative) held.m_41774_(1);
            level.m_5594_(null, pos, SoundEvents.f_11874_, SoundSource.BLOCKS, 0.8f, 1.2f);
            return InteractionResult.CONSUME;
        }
        if (held.m_150930_(Items.f_42447_)) {
            // A refused bucket (already watered or holding servings) still consumes the click, so
            // it never falls through to the menu.
            if (pot.addWater()) {
                if (!creative) player.m_21008_(hand, new ItemStack(Items.f_42446_));
                level.m_5594_(null, pos, SoundEvents.f_11778_, SoundSource.BLOCKS, 1f, 1f);
            }
            return InteractionResult.CONSUME;
        }
        // An empty bowl draws a portion of the shared stew.
        if (held.m_150930_(Items.f_42399_) && pot.servings() > 0) {
            ItemStack portion = pot.takeServing(player);
            if (!creative) held.m_41774_(1);
            // A portion the inventory cannot hold is dropped by the player instead of lost.
            if (!player.m_150109_().m_36054_(portion)) player.m_36176_(portion, false);
            level.m_5594_(null, pos, SoundEvents.f_11770_, SoundSource.BLOCKS, 0.8f, 0.8f);
            return InteractionResult.CONSUME;
        }
        // While the pot is lit, cookable food goes on the grill.
        if (state.m_61143_(LIT) && Grill.cookable(level, held)) {
            // When the grill has no room, the item stays in hand and the player gets a status
            // message.
            if (!pot.grillPlace(held)) {
                player.m_5661_(Component.m_237115_("message.fok_survival_protocol.grill.full"), true);
                return InteractionResult.CONSUME;
            }
            if (!creative) held.m_41774_(1);
            level.m_5594_(null, pos, SoundEvents.f_11784_, SoundSource.BLOCKS, 0.6f, 1.4f);
            return InteractionResult.CONSUME;
        }
        // Anything else: open the cooking pot screen (main hand only, or it fires twice).
        if (hand == InteractionHand.MAIN_HAND) {
            player.m_5893_(state.m_60750_(level, pos));
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // While lit: an occasional crackle and smoke from the fire.
        if (state.m_61143_(LIT)) {
            // About one random tick in ten, with volume 0.5 to 1.5 and pitch 0.6 to 1.3.
            if (random.m_188503_(10) == 0) {
                level.m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        SoundEvents.f_11784_, SoundSource.BLOCKS,
                        0.5f + random.m_188501_(), random.m_188501_() * 0.7f + 0.6f, false);
            }
            // One in three ticks, placed 0.35 to 0.65 across the block so it stays near the
            // centre.
            if (random.m_188503_(3) == 0) {
                // Smoke rising from the base.
                level.m_7106_(ParticleTypes.f_123744_,
                        pos.m_123341_() + 0.35 + random.m_188500_() * 0.3, pos.m_123342_() + 0.15,
                        pos.m_123343_() + 0.35 + random.m_188500_() * 0.3, 0, 0.01, 0);
            }
        }
        // Filled and heated: particles rising from the top of the pot.
        if (state.m_61143_(FILLED) && StewPotBlockEntity.heated(level, pos) && random.m_188503_(3) == 0) {
            level.m_7106_(ParticleTypes.f_123796_,
                    pos.m_123341_() + 0.35 + random.m_188500_() * 0.3, pos.m_123342_() + 0.8,
                    pos.m_123343_() + 0.35 + random.m_188500_() * 0.3, 0, 0.04, 0);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Contents only spill when the block itself changes. Toggling FILLED or LIT keeps the same
        // block and must not empty the pot.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof StewPotBlockEntity pot) {
            Containers.m_19010_(level, pos, pot.ingredients());
            // Leftover grill food spills too.
            pot.grill().drop(level, pos);
        }
        super.m_6810_(state, level, pos, newState, moved);
    }
}
