/*
 * Handles a player's right-clicks that light things and move lamp oil. useOnBlock tests a block
 * click against a fixed order of cases and returns the first match, or null when none applies.
 * Each case runs its checks on both sides, but changes the world only when apply is true, which is
 * when the level's f_46443_ flag is false. Pour and drain fetch the lantern's LightRecord through
 * Lights, measure its oil at Lights.now, change it with addFuel or by setting fields, and store it
 * again with Lights.put.
 */
package com.welvatra.survivalprotocol.light;

import com.welvatra.survivalprotocol.registry.ModItems;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** Flint and everything it lights: from-hand, off-hand, blocks, and pouring and draining oil. */
public final class Lighting {

    private Lighting() {}

    public static boolean isFlint(ItemStack stack) { return stack.m_150930_(Items.f_42409_); }

    /**
     * Matches three items, and each of them counts as an igniter just as flint does.
     */
    public static boolean isLitTorchItem(ItemStack stack) {
        return stack.m_150930_(Items.f_42000_) || stack.m_150930_(Items.f_42053_)
                || stack.m_150930_(ModItems.TALLOW_TORCH.get());
    }

    /** Anything that can light an unlit source. */
    public static boolean igniter(ItemStack stack) { return isFlint(stack) || isLitTorchItem(stack); }

    /** The lit form of an unlit tinder item, or null. */
    @Nullable
    public static Item litItem(ItemStack stack) {
        // Only these two unlit tinder items have a lit form, and a null result is how every caller
        // in this class tests whether a stack is tinder.
        if (stack.m_150930_(ModItems.UNLIT_TORCH.get())) return Items.f_42000_;
        if (stack.m_150930_(ModItems.UNLIT_TALLOW_TORCH.get())) return ModItems.TALLOW_TORCH.get();
        return null;
    }

    /** True for any state that already burns: lit torches, fire blocks, lava, lit campfires and pots. */
    public static boolean isFlame(BlockState state) {
        // The checks run in order: a fixed list of blocks, then any BaseFireBlock subclass or a
        // fluid in the tag, then blocks that keep a LIT property.
        if (state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_)
                || state.m_60713_(Blocks.f_50139_) || state.m_60713_(Blocks.f_50140_)) return true;
        if (state.m_60734_() instanceof net.minecraft.world.level.block.BaseFireBlock
                || state.m_60819_().m_205070_(net.minecraft.tags.FluidTags.f_13132_)) return true;
        // Both tallow classes are read through TallowTorchBlock.LIT, so a tallow torch counts as
        // flame only while lit.
        if (state.m_60734_() instanceof TallowTorchBlock || state.m_60734_() instanceof TallowWallTorchBlock)
            return state.m_61143_(TallowTorchBlock.LIT);
        // Lit stew pots and field campfires count as flame.
        if (state.m_60734_() instanceof com.welvatra.survivalprotocol.block.FieldCampfireBlock)
            return state.m_61143_(com.welvatra.survivalprotocol.block.FieldCampfireBlock.LIT);
        if (state.m_60734_() instanceof com.welvatra.survivalprotocol.block.StewPotBlock)
            return state.m_61143_(com.welvatra.survivalprotocol.block.StewPotBlock.LIT);
        // Vanilla campfires, when lit.
        return state.m_204336_(net.minecraft.tags.BlockTags.f_13087_) && state.m_61138_(CampfireBlock.f_51227_)
                && state.m_61143_(CampfireBlock.f_51227_);
    }

    /** Light the stack in {@code hand} if it is unlit tinder. */
    public static boolean lightHeld(Player player, InteractionHand hand, boolean apply) {
        // When apply is false this only reports whether the held stack is tinder. Otherwise the
        // whole stack is swapped for the lit item at the same count, so 16 unlit torches become 16
        // lit ones in one click.
        ItemStack held = player.m_21120_(hand);
        Item lit = litItem(held);
        if (lit == null) return false;
        if (apply) {
            player.m_21008_(hand, new ItemStack(lit, held.m_41613_()));
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 0.4f, 1.6f);
        }
        return true;
    }

    public static InteractionHand other(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    /** Damage the stack by one if it is flint and steel. */
    public static void wearFlint(Player player, InteractionHand hand, ItemStack flint) {
        // Lit torch igniters pass through untouched. Flint loses one point of durability, and the
        // callback names the hand the stack was in when it breaks.
        if (isFlint(flint)) flint.m_41622_(1, player, p -> p.m_21190_(hand));
    }

    /** Light tinder in one hand from an igniter in the other, or tinder in the other hand from flint in this one. */
    public static boolean lightFromOtherHand(Player player, InteractionHand hand, boolean apply) {
        // Tinder in this hand lit by any igniter in the other is tried first. Flint in this hand
        // lighting tinder in the other comes second. Two stacks of tinder match neither case.
        ItemStack held = player.m_21120_(hand);
        InteractionHand otherHand = other(hand);
        ItemStack other = player.m_21120_(otherHand);
        if (litItem(held) != null && igniter(other)) {
            if (apply) {
                lightHeld(player, hand, true);
                wearFlint(player, otherHand, other);
            }
            return true;
        }
        if (isFlint(held) && litItem(other) != null) {
            if (apply) {
                lightHeld(player, otherHand, true);
                wearFlint(player, hand, held);
            }
            return true;
        }
        return false;
    }

    /** Apply a block right-click. Returns null when the click is not handled here. */
    @Nullable
    public static InteractionResult useOnBlock(Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack held) {
        // The result comes from the same flag that sets apply, and every handled case returns it.
        boolean apply = !level.f_46443_;
        BlockState state = level.m_8055_(pos);
        LightKind kind = LightKind.of(state);
        InteractionResult done = InteractionResult.m_19078_(level.f_46443_);

        // With burnout on, lanterns take oil, give it back, or come alight.
        if (kind != null && kind.lantern() && Oil.burnout()) {
            if (Oil.isCan(held) && player.m_6144_()) {
                if (apply) drain(level, pos, player, held);
                return done;
            }
            if (Oil.isLampOil(held)
                    || Oil.isCan(held)) {
                if (apply) pour(level, pos, player, hand, held);
                return done;
            }
            // Flint wears and the sound plays only when Lights.light succeeds. A failed light
            // shows the no-oil message and still takes the click.
            if (igniter(held) && !LightKind.litBlock(state)) {
                if (apply) {
                    if (Lights.light(level, pos)) {
                        wearFlint(player, hand, held);
                        level.m_5594_(null, pos, SoundEvents.f_11942_, SoundSource.BLOCKS, 0.8f, 1.0f);
                    } else {
                        player.m_5661_(net.minecraft.network.chat.Component.m_237115_(
                                "message.fok_survival_protocol.lantern.no_oil"), true);
                    }
                }
                return done;
            }
        }

        // Unlit torches relight from any igniter.
        if (kind != null && kind.torch() && !LightKind.litBlock(state) && igniter(held)) {
            if (apply && Lights.light(level, pos)) {
                wearFlint(player, hand, held);
                level.m_5594_(null, pos, SoundEvents.f_11942_, SoundSource.BLOCKS, 0.8f, 1.0f);
            }
            return done;
        }

        // A carved pumpkin lit with a torch becomes a jack o'lantern.
        if (state.m_60713_(Blocks.f_50143_) && held.m_150930_(Items.f_42000_) && Oil.burnout()) {
            if (apply) {
                level.m_7731_(pos, Blocks.f_50144_.m_49966_().m_61124_(CarvedPumpkinBlock.f_51367_,
                        state.m_61143_(CarvedPumpkinBlock.f_51367_)), 3);
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                level.m_5594_(null, pos, SoundEvents.f_11874_, SoundSource.BLOCKS, 0.5f, 1.4f);
            }
            return done;
        }

        // Unlit tinder held to a flame lights.
        if (litItem(held) != null && isFlame(state)) {
            lightHeld(player, hand, apply);
            return done;
        }

        // The flint in this hand lights the tinder in the other.
        if (isFlint(held) && litItem(player.m_21120_(other(hand))) != null) {
            lightFromOtherHand(player, hand, apply);
            return done;
        }

        // Oil cloth and flint together light an unlit campfire.
        if (fireStarter(player, hand) && unlitCampfire(state)) {
            if (apply) lightCampfire(level, pos, state, player, hand);
            return done;
        }
        // Null tells the caller that this click was not handled here.
        return null;
    }

    /** One hand holds the oil cloth, the other the flint, either order, either hand. */
    public static boolean fireStarter(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        ItemStack other = player.m_21120_(other(hand));
        // && binds tighter than ||, so this reads as (cloth here and the item there) or (the item
        // here and cloth there).
        return held.m_150930_(ModItems.OIL_CLOTH.get())
                && other.m_150930_(Items.f_42484_)
                || held.m_150930_(Items.f_42484_)
                && other.m_150930_(ModItems.OIL_CLOTH.get());
    }

    public static boolean unlitCampfire(BlockState state) {
        if (state.m_60734_() instanceof com.welvatra.survivalprotocol.block.FieldCampfireBlock)
            return !state.m_61143_(com.welvatra.survivalprotocol.block.FieldCampfireBlock.LIT);
        // A field campfire is judged by its own LIT. Any other block must be in the campfire tag
        // and pass CampfireBlock.m_51321_.
        return state.m_204336_(net.minecraft.tags.BlockTags.f_13087_) && CampfireBlock.m_51321_(state);
    }

    public static void lightCampfire(Level level, BlockPos pos, BlockState state, Player player, InteractionHand hand) {
        // The oil cloth, in either hand, is used up.
        ItemStack held = player.m_21120_(hand);
        // fireStarter has already ensured that one of the two hands holds the cloth, so taking the
        // other hand when this one lacks it finds the cloth.
        ItemStack cloth = held.m_150930_(ModItems.OIL_CLOTH.get())
                ? held : player.m_21120_(other(hand));
        if (state.m_60734_() instanceof com.welvatra.survivalprotocol.block.FieldCampfireBlock) {
            // A field campfire is refueled through its block entity before it is marked lit. Other
            // campfires set the property with flags 3 | 8.
            if (level.m_7702_(pos) instanceof com.welvatra.survivalprotocol.block.FieldCampfireBlockEntity fire) fire.refuel();
            level.m_7731_(pos, state.m_61124_(com.welvatra.survivalprotocol.block.FieldCampfireBlock.LIT, true), 3);
        } else {
            level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61443_, true), 3 | 8);
        }
        if (!player.m_150110_().f_35937_) cloth.m_41774_(1);
        level.m_5594_(null, pos, SoundEvents.f_11874_, SoundSource.BLOCKS, 0.8f, 1.0f);
    }

    /** Pour oil from the container into the lantern. Returns oil moved. */
    public static int pour(Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack container) {
        LightKind kind = LightKind.of(level.m_8055_(pos));
        if (kind == null || !kind.lantern()) return 0;
        long now = Lights.now(level);
        var record = Lights.get(level, pos);
        // A lantern with no stored record starts from an empty one.
        if (record == null) record = Lights.lantern(level, kind, 0);
        // Room is the capacity minus the units left. With capacity 8, 3 units left and a container
        // holding 10, move is 5. When move is not positive, room decides between the full message
        // and the empty message.
        int room = kind.capacity() - record.oilLeft(now);
        int move = Math.min(room, Oil.in(container));
        if (move <= 0) {
            player.m_5661_(net.minecraft.network.chat.Component.m_237110_(
                    room <= 0 ? "message.fok_survival_protocol.lantern.full" : "message.fok_survival_protocol.lantern.container_empty",
                    record.oilLeft(now), kind.capacity()), true);
            return 0;
        }
        // Units become burn ticks through Oil.ticksPerOil and are added at now, so the clock stays
        // consistent.
        record.addFuel(move * Oil.ticksPerOil(), now);
        Lights.put(level, pos, record);
        if (Oil.isCan(container)) {
            // A worn-out can loses one extra unit.
            int leak = com.welvatra.survivalprotocol.qol.Wear.wornOut(container) ? 1 : 0;
            Oil.setCan(container,
                    Oil.in(container) - move - leak);
            com.welvatra.survivalprotocol.qol.Wear.add(container, 1);
        } else if (!player.m_150110_().f_35937_) {
            // A single-use container gives up one item and gets back Oil.drawn's result. If the
            // stack empties, that result takes the hand's slot. Otherwise it goes to the
            // inventory, or is dropped when there is no room. With the ability flag set, this
            // whole step is skipped.
            ItemStack left = Oil.drawn(container, move);
            container.m_41774_(1);
            if (container.m_41619_()) player.m_21008_(hand, left);
            else if (!player.m_150109_().m_36054_(left)) player.m_36176_(left, false);
        }
        level.m_5594_(null, pos, SoundEvents.f_11769_, SoundSource.BLOCKS, 0.8f, 0.9f);
        player.m_5661_(net.minecraft.network.chat.Component.m_237110_(
                "message.fok_survival_protocol.lantern.filled", record.oilLeft(now), kind.capacity()), true);
        return move;
    }

    /** Draw lantern oil into the can. Returns oil moved. */
    public static int drain(Level level, BlockPos pos, Player player, ItemStack can) {
        LightKind kind = LightKind.of(level.m_8055_(pos));
        var record = Lights.get(level, pos);
        // Draining needs a stored record. Without one, the call silently moves nothing.
        if (kind == null || !kind.lantern() || record == null) return 0;
        long now = Lights.now(level);
        int has = record.oilLeft(now);
        // The move is bounded by the lantern's units and the can's free space. A lantern with 4
        // units and a can of capacity 10 holding 7 moves 3.
        int move = Math.min(has, Oil.canCapacity()
                - Oil.in(can));
        if (move <= 0) return 0;
        // Taking every unit sets fuel to exactly zero rather than subtracting ticks, so any ticks
        // beyond the drawn units are cleared as well.
        if (move >= has) { record.fuel = 0; record.stamp = now; }
        else record.addFuel(-move * Oil.ticksPerOil(), now);
        Oil.setCan(can,
                Oil.in(can) + move);
        Lights.put(level, pos, record);
        // The record is stored before reconcile runs, and reconcile runs only on a ServerLevel,
        // with the updated record and the same now.
        if (level instanceof net.minecraft.server.level.ServerLevel sl)
            Lights.reconcile(sl, pos, record, now, 0);
        level.m_5594_(null, pos, SoundEvents.f_11770_, SoundSource.BLOCKS, 0.8f, 0.9f);
        player.m_5661_(net.minecraft.network.chat.Component.m_237110_(
                "message.fok_survival_protocol.lantern.drained", move, record.oilLeft(now), kind.capacity()), true);
        return move;
    }
}
