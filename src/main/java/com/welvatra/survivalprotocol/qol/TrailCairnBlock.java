/*
 * Implements a marker block that players can paint with dye, name, and have report its name and
 * coordinates in chat. The name lives in TrailCairnBlockEntity, while the paint colour and the
 * facing are block-state properties. Right-click handling in m_6227_ tries dye, then the renamed
 * item, then an empty main hand, and passes otherwise. Naming and the empty-hand path both reach
 * share, which sends a translatable coordinate line. share adds a second chat line, built by
 * waypointLink, only when a Xaero map mod is loaded.
 */
package com.welvatra.survivalprotocol.qol;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.fml.ModList;

/**
 * Wayfinding cairn: a named, paintable marker block.
 *
 * Interactions, by what the player holds:
 *  - dye          -> paint it (cosmetic)
 *  - renamed item -> set the cairn's name
 *  - empty hand   -> share the cairn's name and coordinates in chat, plus a
 *    Xaero waypoint link when a Xaero map mod is loaded.
 */
public class TrailCairnBlock extends BaseEntityBlock {

    /**
     * Reuses the shared horizontal facing property, so the cairn has only four facings.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    /** Dyeable. NONE is the unpainted default. */
    public static final EnumProperty<Paint> PAINT = EnumProperty.m_61587_("paint", Paint.class);

    public enum Paint implements StringRepresentable {
        NONE, WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK,
        GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

        /**
         * Relies on every non-NONE constant matching a DyeColor name exactly, so valueOf never
         * fails for a real dye.
         */
        public static Paint of(DyeColor dye) { return valueOf(dye.name()); }

        @Nullable
        public DyeColor dye() { return this == NONE ? null : DyeColor.valueOf(name()); }

        @Override
        public String m_7912_() { return name().toLowerCase(Locale.ROOT); }
    }

    public static final int VIEW_RANGE = 32;

    public TrailCairnBlock(BlockBehaviour.Properties props) {
        super(props);
        // The default state, north-facing and unpainted, is what m_5573_ builds on.
        m_49959_(f_49792_.m_61090_()
            .m_61124_(FACING, Direction.NORTH)
            .m_61124_(PAINT, Paint.NONE));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or the m_61124_ calls on them would throw.
        builder.m_61104_(FACING, PAINT);
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /** Thin post from the floor. */
    private static final VoxelShape SHAPE = Block.m_49796_(3, 0, 3, 13, 13, 13);

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Every state shares one box, pixels 3 to 13 across and 0 to 13 tall.
        return SHAPE;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Faces the opposite of the placer's horizontal direction, so the cairn faces back toward
        // the player.
        return m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // The cairn survives only on a block whose top face is sturdy.
        return level.m_8055_(pos.m_7495_())
            .m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir,
                              BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        // Only a change below is checked; when support is lost the cairn turns into air.
        return dir == Direction.DOWN && !m_7898_(state, level, pos)
            ? Blocks.f_50016_.m_49966_()
            : super.m_7417_(state, dir, neighbour, level, pos, neighbourPos);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new TrailCairnBlockEntity(pos, state);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state,
                        @Nullable LivingEntity placer, ItemStack stack) {
        // An item carrying a custom name names the new cairn with that name.
        if (stack.m_41788_() && level.m_7702_(pos) instanceof TrailCairnBlockEntity cairn)
            cairn.setName(stack.m_41786_().getString());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Passes if the entity is missing, so the cairn variable is always set further down.
        if (!(level.m_7702_(pos) instanceof TrailCairnBlockEntity cairn))
            return InteractionResult.PASS;

        ItemStack held = player.m_21120_(hand);

        // 1) dye  -> paint
        if (held.m_41720_() instanceof DyeItem dye) {
            // Paint changes only on the server; the client just reports success.
            if (!level.f_46443_) {
                paint(level, pos, state, dye.m_41089_());
                // Creative players keep their dye.
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
            }
            // Returns success on the client and consume on the server, so the arm swings once.
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // 2) renamed item -> rename the cairn
        if (held.m_150930_(Items.f_42656_) && held.m_41788_()) {
            // m_41788_ confirms the item carries a custom name, so setName gets real text here,
            // trimmed to 50 characters.
            if (!level.f_46443_) {
                cairn.setName(held.m_41786_().getString());
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                level.m_5594_(null, pos, SoundEvents.f_12447_, SoundSource.BLOCKS, 0.8f, 1.2f);
                // Sends the new name and coordinates straight back to the player who renamed it.
                if (player instanceof ServerPlayer sp) share(sp, cairn);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // 3) empty hand -> share the cairn's name and coordinates in chat.
        if (held.m_41619_() && hand == InteractionHand.MAIN_HAND && !player.m_36341_()
                && cairn.name() != null) {
            // On the client no message is sent; the server side sends the chat line.
            if (player instanceof ServerPlayer sp) share(sp, cairn);
            return InteractionResult.m_19078_(level.f_46443_);
        }

        return InteractionResult.PASS;
    }

    /** Sets the cairn's paint and plays the dye sound. */
    public static void paint(Level level, BlockPos pos, BlockState state, DyeColor dye) {
        // Flag 3 updates neighbours and sends the change to clients.
        level.m_7731_(pos, state.m_61124_(PAINT, Paint.of(dye)), 3);
        level.m_5594_(null, pos, SoundEvents.f_144133_, SoundSource.BLOCKS, 1f, 1f);
    }

    /** Whether Xaero's Minimap or Xaero's World Map is loaded. */
    public static boolean xaeroPresent() {
        // Either map mod counts.
        return ModList.get().isLoaded("xaerominimap") || ModList.get().isLoaded("xaeroworldmap");
    }

    /**
     * Xaero waypoint link string for a named cairn, coloured after its paint.
     * Null when the cairn has no name or no level.
     */
    @Nullable
    public static String waypointLink(TrailCairnBlockEntity cairn) {
        String name = cairn.name();
        // With no level there is no dimension for the link's world part.
        if (name == null || cairn.m_58904_() == null) return null;
        // Colons and quotes are stripped because the link is colon-separated, for example "Camp:
        // North" becomes "Camp North".
        String safe = name.replaceAll("[:\"]", "");
        // The first character, upper-cased, is the initial; a name made only of colons and quotes
        // leaves "C".
        String init = safe.isEmpty() ? "C" : safe.substring(0, 1).toUpperCase(Locale.ROOT);
        BlockPos at = cairn.m_58899_();
        // The dimension key's path has underscores changed to hyphens, for example "the_nether"
        // becomes "the-nether".
        String world = cairn.m_58904_().m_46472_().m_135782_().m_135815_().replace('_', '-');
        // The fields are name, initial, x, y, z and colour, followed by a fixed tail naming the
        // world's waypoint set.
        return "xaero-waypoint:" + safe + ":" + init + ":"
            + at.m_123341_() + ":" + at.m_123342_() + ":" + at.m_123343_()
            + ":" + xaeroColour(cairn.m_58900_())
            + ":false:0:Internal-" + world + "-waypoints";
    }

    private static int xaeroColour(BlockState state) {
        // A state without PAINT counts as unpainted.
        Paint p = state.m_61138_(PAINT) ? state.m_61143_(PAINT) : Paint.NONE;
        // Unpainted cairns get 7, the same index as light gray.
        if (p == Paint.NONE) return 7;
        // p is never NONE here, so dye() is non-null and the switch covers all sixteen dyes.
        return switch (p.dye()) {
            case BLACK -> 0;  case BLUE -> 1;  case GREEN -> 2;  case CYAN -> 3;
            case RED -> 4;  case PURPLE, MAGENTA -> 5;  case ORANGE, BROWN -> 6;
            case LIGHT_GRAY -> 7;  case GRAY -> 8;  case LIGHT_BLUE -> 9;
            case LIME -> 10;  case PINK -> 13;  case YELLOW -> 14;  case WHITE -> 15;
        };
    }

    public static void share(ServerPlayer player, TrailCairnBlockEntity cairn) {
        // Keeps the coordinate line from showing a null name.
        if (cairn.name() == null) return; // nothing to share without a name
        BlockPos at = cairn.m_58899_();
        // Plain coordinate line, works with no mods.
        player.m_213846_(Component.m_237110_(
            "message.fok_survival_protocol.trail_cairn.named",
            cairn.name(), at.m_123341_(), at.m_123342_(), at.m_123343_()).m_130940_(ChatFormatting.AQUA));
        // Only add the extra waypoint link if xaerominimap or xaeroworldmap is present
        String link = waypointLink(cairn);
        // The link is always built, but it is sent only when a Xaero mod is loaded.
        if (xaeroPresent() && link != null)
            player.m_213846_(Component.m_237113_(link));
    }
}
