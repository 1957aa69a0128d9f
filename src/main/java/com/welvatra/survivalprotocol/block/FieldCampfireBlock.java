/*
 * Runs a campfire block whose fire, kettle and water levels live in block-state properties, while
 * a FieldCampfireBlockEntity holds the grill items and the burn and boil counters. On the server a
 * right-click tries its steps in a fixed order: fuel first, then the kettle steps in useKettle,
 * then grilling, then a notice that the fire is out. The ticker exists only on the server and
 * hands each tick to FieldCampfireBlockEntity.serverTick, so the client runs only ambient effects.
 * hang and unhang reset the entity's boil counter together with the water properties. Replacing
 * the block drops the grill contents and any hung kettle.
 */
package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.fire.RingStone;
import com.welvatra.survivalprotocol.preservation.Salt;
import com.welvatra.survivalprotocol.registry.ModBlockEntities;
import com.welvatra.survivalprotocol.registry.ModItems;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A campfire that is relit with flint and steel or a fire charge, grills food
 * while lit and can hang a {@link ModItems#CAMP_KETTLE} to boil water.
 */
public class FieldCampfireBlock extends BaseEntityBlock {

    /**
     * While false, serverTick skips burning, and contact damage, grilling and ambient effects stop
     * too.
     */
    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");
    /**
     * Selects the larger shape, and every kettle step except hanging a kettle requires it.
     */
    public static final BooleanProperty KETTLE = BooleanProperty.m_61465_("kettle");

    // Shared with the kettle block.
    public static final IntegerProperty WATER = CampKettleBlock.WATER;
    /**
     * Using the kettle block's own property objects gives both blocks the same value range, with
     * CampKettleBlock.MAX as the full level used below.
     */
    public static final BooleanProperty BOILED = CampKettleBlock.BOILED;

    /**
     * Fire pit in sixteenths of a block, 1 to 15 across and 4 high, which leaves a one-pixel
     * margin on every side.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 4, 15);
    // The fire plus the hook post and the hanging kettle.
    private static final VoxelShape SHAPE_KETTLE = Shapes.m_83124_(SHAPE,
            Block.m_49796_(14.25, 0, 7.25, 15.75, 16, 8.75),
            Block.m_49796_(5, 7, 5, 11, 12, 11));

    public FieldCampfireBlock(BlockBehaviour.Properties props) {
        super(props);
        // A newly placed fire starts lit, with no kettle, no water, not boiled and RingStone.NONE
        // as its ring.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(LIT, true)
                .m_61124_(KETTLE, false)
                .m_61124_(WATER, 0)
                .m_61124_(BOILED, false)
                .m_61124_(RingStone.RING, RingStone.NONE));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Every property given a default in the constructor must be registered here, or setting
        // its value on a state fails.
        builder.m_61104_(LIT, KETTLE, WATER, BOILED, RingStone.RING);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock defaults to an invisible render shape, so the block model has to be
        // asked for here.
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos,
                              CollisionContext context) {
        // The hook post and kettle boxes are added only while KETTLE is set, so an empty fire
        // stays a low slab.
        return state.m_61143_(KETTLE) ? SHAPE_KETTLE : SHAPE;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FieldCampfireBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // No ticker on the client, so burn time, cooking and boiling advance only on the server;
        // the lambda is used only when the given type is the registered campfire type.
        return level.f_46443_ ? null : m_152132_(type,
                ModBlockEntities.FIELD_CAMPFIRE.get(),
                (lvl, pos, st, be) -> FieldCampfireBlockEntity.serverTick(lvl, pos, st, be));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // Without the matching block entity there is no grill or timer to act on, so the click
        // passes.
        if (!(level.m_7702_(pos) instanceof FieldCampfireBlockEntity be)) {
            return InteractionResult.PASS;
        }
        ItemStack held = player.m_21120_(hand);
        // The client reports success without changing anything, but passes as the server does an
        // item that no step below takes; every state change below runs on the server only.
        if (level.f_46443_) {
            // passes checks the same items the server steps take, so in most cases both sides
            // agree on whether the held item's own use should run instead.
            return passes(state, level, held) ? InteractionResult.PASS : InteractionResult.SUCCESS;
        }
        boolean creative = player.m_150110_().f_35937_;

        // Either fuel item restarts the burn clock even on a lit fire and relights an unlit one;
        // flag 3 notifies neighbours and sends the change to clients.
        if (held.m_150930_(Items.f_42413_) || held.m_150930_(Items.f_42414_)) {
            be.refuel();
            if (!state.m_61143_(LIT)) {
                level.m_7731_(pos, state.m_61124_(LIT, true), 3);
            }
            if (!creative) held.m_41774_(1);
            level.m_5594_(null, pos, SoundEvents.f_11874_, SoundSource.BLOCKS, 0.8F, 1.2F);
            return InteractionResult.CONSUME;
        }

        // Kettle handling comes before grilling.
        InteractionResult kettle = useKettle(state, level, pos, player, hand, held, be);
        // A null result means no kettle step applied, so an item that a kettle step takes is never
        // grilled.
        if (kettle != null) return kettle;

        // Grilling needs a lit fire and an item with a campfire recipe; a full grill still
        // consumes the click but leaves the held stack untouched.
        if (state.m_61143_(LIT) && Grill.cookable(level, held)) {
            if (!be.place(held)) {
                player.m_5661_(Component.m_237115_("message.fok_survival_protocol.grill.full"), true);
                return InteractionResult.CONSUME;
            }
            // The stack shrinks only after place succeeded, so a refused item is never lost.
            if (!creative) held.m_41774_(1);
            level.m_5594_(null, pos, SoundEvents.f_11784_, SoundSource.BLOCKS, 0.6F, 1.4F);
            return InteractionResult.CONSUME;
        }

        // An unlit fire tells the player it is out (main hand only, so once per click).
        if (!state.m_61143_(LIT) && hand == InteractionHand.MAIN_HAND) {
            player.m_5661_(Component.m_237115_(
                    "message.fok_survival_protocol.field_campfire.out"), true);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    /** Whether a lit fire leaves the held item to its normal use: it is no fuel, kettle or water vessel and can't grill. */
    private static boolean passes(BlockState state, Level level, ItemStack held) {
        // An unlit fire or an empty hand never passes, since an unlit fire shows the out message
        // and an empty hand can report on or take down the kettle.
        return state.m_61143_(LIT) && !held.m_41619_() && !held.m_150930_(Items.f_42413_)
                && !held.m_150930_(Items.f_42414_) && !held.m_150930_(ModItems.CAMP_KETTLE.get())
                && !held.m_150930_(Items.f_42447_) && !held.m_150930_(Items.f_42590_)
                && !CampKettleBlock.isWaterBottle(held) && !Grill.cookable(level, held);
    }

    /** The kettle interactions, or {@code null} when none applies. */
    @Nullable
    private InteractionResult useKettle(BlockState state, Level level, BlockPos pos,
                                        Player player, InteractionHand hand, ItemStack held,
                                        FieldCampfireBlockEntity fire) {
        // Without a kettle only the kettle item applies; hang puts it up empty whatever the stale
        // WATER and BOILED values were.
        if (!state.m_61143_(KETTLE)) {
            if (held.m_150930_(ModItems.CAMP_KETTLE.get())) {
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                hang(level, pos, state, fire);
                level.m_5594_(null, pos, SoundEvents.f_12028_, SoundSource.BLOCKS, 1.0F, 1.0F);
                return InteractionResult.CONSUME;
            }
            return null;
        }
        int cups = state.m_61143_(WATER);
        boolean boiled = state.m_61143_(BOILED);

        // The large vessel fills the kettle straight to MAX from any lower level and clears
        // BOILED, and resetBoil makes the fresh water start its boil from zero.
        if (held.m_150930_(Items.f_42447_) && cups < CampKettleBlock.MAX) {
            Hands.exchange(player, hand, held, new ItemStack(Items.f_42446_));
            fire.resetBoil();
            level.m_7731_(pos, state.m_61124_(WATER, CampKettleBlock.MAX)
                    .m_61124_(BOILED, false), 3);
            level.m_5594_(null, pos, SoundEvents.f_11778_, SoundSource.BLOCKS, 1.0F, 1.0F);
            return InteractionResult.CONSUME;
        }

        // A water bottle adds a single cup, so 2 cups become 3 and the boil restarts; at MAX
        // neither filler applies and the click falls through.
        if (CampKettleBlock.isWaterBottle(held) && cups < CampKettleBlock.MAX) {
            Hands.exchange(player, hand, held, new ItemStack(Items.f_42590_));
            fire.resetBoil();
            level.m_7731_(pos, state.m_61124_(WATER, cups + 1)
                    .m_61124_(BOILED, false), 3);
            level.m_5594_(null, pos, SoundEvents.f_11769_, SoundSource.BLOCKS, 1.0F, 1.0F);
            return InteractionResult.CONSUME;
        }
        // Drawing needs boiled water; BOILED stays true only while cups remain, so drawing the
        // last of 1 cup leaves 0 cups and not boiled, which the empty report relies on.
        if (held.m_150930_(Items.f_42590_) && cups > 0 && boiled) {
            Hands.exchange(player, hand, held, CampKettleBlock.purifiedWater());
            level.m_7731_(pos, state.m_61124_(WATER, cups - 1)
                    .m_61124_(BOILED, cups - 1 > 0), 3);
            level.m_5594_(null, pos, SoundEvents.f_11770_, SoundSource.BLOCKS, 1.0F, 1.0F);
            return InteractionResult.CONSUME;
        }

        // An empty main hand either takes the kettle down while sneaking or reports its state.
        if (held.m_41619_() && hand == InteractionHand.MAIN_HAND) {
            if (player.m_36341_()) {
                // unhang discards the water and boil progress; the kettle item goes into the
                // inventory, or is dropped at the player when it does not fit.
                unhang(level, pos, state, fire);
                ItemStack kettle = new ItemStack(ModItems.CAMP_KETTLE.get());
                if (!player.m_150109_().m_36054_(kettle)) {
                    player.m_36176_(kettle, false);
                }
                level.m_5594_(null, pos, SoundEvents.f_12025_, SoundSource.BLOCKS, 1.0F, 1.0F);
                return InteractionResult.CONSUME;
            }
            // report the kettle's state
            String mode = cups == 0 ? "empty"
                    : boiled ? "ready"
                    : state.m_61143_(LIT)
                            ? (Salt.seaWater(level, pos) ? "boiling_sea" : "boiling")
                            : "no_fire";
            // The message is given the cup count and MAX, so a kettle holding 2 cups shows 2
            // against the maximum.
            player.m_5661_(Component.m_237110_(
                    "message.fok_survival_protocol.camp_kettle." + mode,
                    cups, CampKettleBlock.MAX), true);
            return InteractionResult.CONSUME;
        }
        return null;
    }

    /** Hang an empty kettle on the hooks. */
    public static void hang(Level level, BlockPos pos, BlockState state,
                            FieldCampfireBlockEntity fire) {
        // Clearing the entity's counter together with the properties keeps a newly hung kettle
        // from inheriting an earlier boil.
        fire.resetBoil();
        level.m_7731_(pos, state.m_61124_(KETTLE, true).m_61124_(WATER, 0)
                .m_61124_(BOILED, false), 3);
    }

    private static void unhang(Level level, BlockPos pos, BlockState state,
                               FieldCampfireBlockEntity fire) {
        // Water is discarded with the kettle, so the returned item carries no contents.
        fire.resetBoil();
        level.m_7731_(pos, state.m_61124_(KETTLE, false).m_61124_(WATER, 0)
                .m_61124_(BOILED, false), 3);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Living entities in a lit fire take 1 point of damage on each contact call unless m_5825_
        // is true for them.
        if (state.m_61143_(LIT) && entity instanceof LivingEntity && !entity.m_5825_()) {
            entity.m_6469_(level.m_269111_().m_269387_(), 1.0F);
        }
        super.m_7892_(state, level, pos, entity);
    }

    // Ambient sound and particles while lit.
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // An unlit fire has no ambient effects at all.
        if (!state.m_61143_(LIT)) return;
        // About one call in ten plays a crackle at the block centre with randomised volume and
        // pitch.
        if (random.m_188503_(10) == 0) {
            level.m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    SoundEvents.f_11784_, SoundSource.BLOCKS,
                    0.5F + random.m_188501_(), random.m_188501_() * 0.7F + 0.6F, false);
        }
        // A boiled kettle adds a particle at x+0.19, y+0.7 on about one call in three.
        if (state.m_61143_(KETTLE) && state.m_61143_(BOILED) && random.m_188503_(3) == 0) {
            level.m_7106_(ParticleTypes.f_123796_, pos.m_123341_() + 0.19,
                    pos.m_123342_() + 0.7, pos.m_123343_() + 0.5, 0.0, 0.04, 0.0);
        }
        // On about one call in three, the first particle sits up to a quarter block either side of
        // centre on x, the second anywhere from 0.4 to 0.6 on x and z.
        if (random.m_188503_(3) == 0) {
            level.m_7106_(ParticleTypes.f_123762_,
                    pos.m_123341_() + 0.5 + random.m_188500_() / 4 * (random.m_188499_() ? 1 : -1),
                    pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 0.0, 0.05, 0.0);
            level.m_7106_(ParticleTypes.f_123744_,
                    pos.m_123341_() + 0.4 + random.m_188500_() * 0.2,
                    pos.m_123342_() + 0.3, pos.m_123343_() + 0.4 + random.m_188500_() * 0.2,
                    0.0, 0.01, 0.0);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Drops happen only when a different block replaces this one, not on the many state
        // changes above such as lighting, filling or hanging, which would otherwise spill items
        // each time.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof FieldCampfireBlockEntity be) {
            be.grill().drop(level, pos);
            if (state.m_61143_(KETTLE)) {
                Block.m_49840_(level, pos, new ItemStack(ModItems.CAMP_KETTLE.get()));
            }
        }
        // super runs after the drops so the block entity can still be read above.
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
