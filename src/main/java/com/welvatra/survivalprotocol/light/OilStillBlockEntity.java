/*
 * Runs a distillery block entity: items from the input slot are processed one batch at a time into
 * oil units, which collect in an internal buffer and then drain into a single container in the
 * output slot. Each server tick calls advance(1). That call finishes the active batch, starts the
 * next one through start() and moves buffered oil out through drain(). Fuel is burned only when
 * heat runs out, and one burn covers a configured number of batches. Players fill and empty slots
 * through insert() and takeOut(), automation through the face-based slot rules, and the counters
 * are saved next to the slots.
 */
package com.welvatra.survivalprotocol.light;

import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.registry.ModBlockEntities;
import com.welvatra.survivalprotocol.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Distillery for lamp oil: input, fuel and output slots, one active batch, and a buffer of finished oil. */
public class OilStillBlockEntity extends BlockEntity implements WorldlyContainer {
    public static final int INPUT = 0;
    public static final int FUEL = 1;
    public static final int OUTPUT = 2;
    /** Most finished oil units held before they drain into the output item. */
    public static final int BUFFER = 20;

    /**
     * Face slot maps: the top reaches only input, the bottom only output, and the sides reach fuel
     * and output.
     */
    private static final int[] TOP = {INPUT};
    private static final int[] BOTTOM = {OUTPUT};
    private static final int[] SIDES = {FUEL, OUTPUT};

    private final NonNullList<ItemStack> items =
            NonNullList.m_122780_(3, ItemStack.f_41583_);
    /**
     * Finished oil units not yet moved into the output item; start() never pushes it past BUFFER.
     */
    private int buffer;
    /**
     * Oil yield of the active batch, or 0 when idle; the batch needs current times the configured
     * ticks-per-oil.
     */
    private int current;
    /**
     * Ticks spent on the active batch; reset to 0 whenever a batch starts or ends.
     */
    private int progress;
    /**
     * Batches left before another fuel item must be burned.
     */
    private int heat;
    /**
     * Running total of oil produced; it only grows as batches finish.
     */
    private int made;

    public OilStillBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.OIL_STILL.get(), pos, state);
    }

    /** Advances the still by one tick. */
    public static void serverTick(Level level, BlockPos pos, BlockState state,
            OilStillBlockEntity still) {
        still.advance(1);
    }

    public int buffer() {
        return buffer;
    }

    public int made() {
        return made;
    }

    public boolean working() {
        return current > 0;
    }

    /**
     * Runs any number of ticks at once, carrying leftovers into further batches. With 40 ticks per
     * oil, a batch of yield 3 needs 120 ticks, so advance(200) finishes it, starts another if
     * start() allows, and puts the remaining 80 ticks into it.
     */
    public void advance(int ticks) {
        // Draining first frees buffer room, so start() can accept a batch that the buffer would
        // otherwise refuse.
        boolean dirty = drain();

        int perOil = SurvivalConfig.STILL_TICKS_PER_OIL.get();
        while (ticks > 0 && (current != 0 || start())) {
            int need = current * perOil - progress;
            int step = Math.min(ticks, need);
            progress += step;
            ticks -= step;

            // On completion the yield goes to buffer and made together, and this second drain()
            // lets the next start() in the same loop see the freed space.
            if (progress >= current * perOil) {
                buffer += current;
                made += current;
                current = 0;
                progress = 0;
                drain();
            }
            // Every loop pass changes state, so the save flag is set even when no batch finished.
            dirty = true;
        }
        if (dirty) {
            m_6596_();
        }
    }

    /** Starts one batch from the input, burning fuel when no heat is left. */
    private boolean start() {
        ItemStack input = items.get(INPUT);
        int yield = Oil.stillYield(input);
        // A batch starts only when its whole yield fits: buffer 18 with yield 3 gives 21 > 20, and
        // the still waits for drain().
        if (yield <= 0 || buffer + yield > BUFFER) {
            return false;
        }

        // With heat left, no fuel is used. Otherwise one item comes from the fuel slot or, failing
        // that, from the input when the input carries the same tag and holds at least two, so one
        // remains to distill.
        if (heat <= 0) {
            ItemStack fuel = items.get(FUEL);
            if (fuel.m_204117_(ItemTags.f_13160_)) {
                fuel.m_41774_(1);
            } else if (input.m_204117_(ItemTags.f_13160_) && input.m_41613_() >= 2) {
                input.m_41774_(1);
            } else {
                return false;
            }
            // heat is refilled and then decremented for this batch; with a config value of 4, one
            // fuel item covers this batch and the next three.
            heat = SurvivalConfig.STILL_RENDERS_PER_COAL.get();
        }

        heat--;
        // One input item per batch, whatever its yield.
        input.m_41774_(1);
        current = yield;
        progress = 0;
        return true;
    }

    /** Fills the single output item from the buffer; whatever does not fit stays buffered. */
    private boolean drain() {
        ItemStack out = items.get(OUTPUT);
        // Only a single, non-empty container takes oil; an empty buffer or a stacked output moves
        // nothing.
        if (buffer <= 0 || out.m_41619_() || out.m_41613_() != 1) {
            return false;
        }

        if (Oil.isCan(out)) {
            // A can takes what fits: buffer 5 into a can with 2 free moves 2 and leaves 3
            // buffered.
            int move = Math.min(buffer, Oil.canCapacity() - Oil.in(out));
            if (move <= 0) {
                return false;
            }
            Oil.setCan(out, Oil.in(out) + move);
            buffer -= move;
            return true;
        }
        if (out.m_150930_(Items.f_42590_) || out.m_150930_(ModItems.LAMP_OIL.get())) {
            // The f_42590_ item starts from 0 held, a lamp oil from its current content; either
            // way the slot is replaced by a new lamp oil item holding the sum.
            int has = out.m_150930_(Items.f_42590_) ? 0 : Oil.in(out);
            int move = Math.min(buffer, Oil.bottle() - has);
            if (move <= 0) {
                return false;
            }
            items.set(OUTPUT, Oil.bottleOf(has + move));
            buffer -= move;
            return true;
        }
        return false;
    }

    public boolean outputFull() {
        ItemStack out = items.get(OUTPUT);
        // Only a full can or a full lamp oil counts; any other item is never full, so m_7157_
        // leaves it in the slot.
        if (Oil.isCan(out)) {
            return Oil.in(out) >= Oil.canCapacity();
        }
        return out.m_150930_(ModItems.LAMP_OIL.get()) && Oil.in(out) >= Oil.bottle();
    }

    /** Whether the stack can take oil in the output slot. */
    public static boolean outputItem(ItemStack stack) {
        return Oil.isCan(stack)
                || stack.m_150930_(Items.f_42590_)
                || stack.m_150930_(ModItems.LAMP_OIL.get());
    }

    /** Puts the held stack into the matching slot. Returns true if anything moved. */
    public boolean insert(net.minecraft.world.entity.player.Player player, ItemStack held) {
        if (outputItem(held)) {
            if (!items.get(OUTPUT).m_41619_()) {
                return false;
            }
            // Only one item is placed, because drain() needs an output count of exactly 1; the
            // held stack loses it unless the player's f_35937_ flag is set.
            items.set(OUTPUT, held.m_255036_(1));
            if (!player.m_150110_().f_35937_) {
                held.m_41774_(1);
            }
            drain();
            m_6596_();
            return true;
        }

        // Items with a still yield go to input; tagged items go to fuel only when the input holds
        // something untagged. A tagged item with no yield meets an empty input and is refused.
        int slot = Oil.stillYield(held) > 0 ? INPUT : -1;
        if (held.m_204117_(ItemTags.f_13160_)
                && !items.get(INPUT).m_41619_()
                && !items.get(INPUT).m_204117_(ItemTags.f_13160_)) {
            slot = FUEL;
        }
        if (slot < 0) {
            return false;
        }
        ItemStack in = items.get(slot);
        if (in.m_41619_()) {
            // An empty slot takes the whole held stack; a matching stack is topped up to its
            // maximum size, and a full one refuses.
            items.set(slot, held.m_41620_(held.m_41613_()));
        } else if (ItemStack.m_150942_(in, held)) {
            int move = Math.min(held.m_41613_(), in.m_41741_() - in.m_41613_());
            if (move <= 0) {
                return false;
            }
            in.m_41769_(move);
            held.m_41774_(move);
        } else {
            return false;
        }
        m_6596_();
        return true;
    }

    /** Empties the input and fuel slots, or only the output slot. Returns the stacks removed. */
    public NonNullList<ItemStack> takeOut(boolean everything) {
        NonNullList<ItemStack> out = NonNullList.m_122779_();
        // true empties input and fuel, false only output; the stacks taken from the slots are
        // returned themselves, not copies.
        for (int slot : everything ? new int[] {INPUT, FUEL} : new int[] {OUTPUT}) {
            if (!items.get(slot).m_41619_()) {
                out.add(items.get(slot));
                items.set(slot, ItemStack.f_41583_);
            }
        }
        m_6596_();
        return out;
    }

    /**
     * Live slot list; changes made through it skip m_6596_.
     */
    public NonNullList<ItemStack> items() {
        return items;
    }

    @Override
    public int[] m_7071_(Direction side) {
        return side == Direction.UP ? TOP : side == Direction.DOWN ? BOTTOM : SIDES;
    }

    @Override
    public boolean m_7155_(
            int slot, ItemStack stack, @javax.annotation.Nullable Direction side) {
        return m_7013_(slot, stack);
    }

    @Override
    public boolean m_7157_(int slot, ItemStack stack, Direction side) {
        // Automation can pull only from output, and only once the container there is full.
        return slot == OUTPUT && outputFull();
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        return switch (slot) {
            case INPUT -> Oil.stillYield(stack) > 0;
            case FUEL -> stack.m_204117_(ItemTags.f_13160_);
            // The output accepts one container at a time, and only into an empty slot.
            case OUTPUT -> items.get(OUTPUT).m_41619_() && outputItem(stack);
            default -> false;
        };
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        ItemStack out = ContainerHelper.m_18969_(items, slot, count);
        m_6596_();
        return out;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(items, slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        m_6596_();
    }

    @Override
    public boolean m_6542_(net.minecraft.world.entity.player.Player player) {
        return false;
    }

    @Override
    public void m_6211_() {
        items.clear();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18976_(tag, items, true);
        tag.m_128405_("Buffer", buffer);
        tag.m_128405_("Current", current);
        tag.m_128405_("Progress", progress);
        tag.m_128405_("Heat", heat);
        tag.m_128405_("Made", made);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Clearing first matters because loading fills only the slots present in the tag; stale
        // items would otherwise survive.
        items.clear();
        ContainerHelper.m_18980_(tag, items);
        buffer = tag.m_128451_("Buffer");
        current = tag.m_128451_("Current");
        progress = tag.m_128451_("Progress");
        heat = tag.m_128451_("Heat");
        made = tag.m_128451_("Made");
    }

    /** Status line with the buffer, input and fuel counts, and batch progress. */
    public Component status() {
        int perOil = SurvivalConfig.STILL_TICKS_PER_OIL.get();
        // Yield 3 at 40 ticks per oil with progress 60 gives 60*100/120 = 50; Math.max keeps the
        // divisor at least 1.
        int percent = current > 0 ? progress * 100 / Math.max(1, current * perOil) : 0;
        return Component.m_237110_("message.fok_survival_protocol.oil_still.status",
                buffer, items.get(INPUT).m_41613_(),
                items.get(FUEL).m_41613_(), percent);
    }
}
