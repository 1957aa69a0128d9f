package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.registry.ModBlockEntities;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.registry.ModTags;
import com.welvatra.survivalprotocol.spoilage.Spoilage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds up to {@value #SLOTS} food items on a rack and advances each one towards being dried —
 * jerky from raw meat, dried fruit from fruit, dried kelp from kelp. Drying only happens during
 * the day, either under the open sky without rain, or under a tarp at the configured rate — see
 * {@link #covered} / {@link #dryingTicks}.
 */
public class DryingRackBlockEntity extends BlockEntity {

    /**
     * Saved progress arrays and the slot loops all assume this count.
     */
    public static final int SLOTS = 4;
    /**
     * Drying is checked once per 20 game ticks; each check credits up to this many ticks of
     * progress.
     */
    private static final int CHECK_INTERVAL = 20;

    private final NonNullList<ItemStack> items = NonNullList.m_122780_(SLOTS, ItemStack.f_41583_);
    /** Per-slot drying progress in game-ticks. */
    private final int[] progress = new int[SLOTS];

    public DryingRackBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DRYING_RACK.get(), pos, state);
    }

    /**
     * The dried form a food dries into, or empty if it can't dry. Raw meat becomes jerky, dryable
     * fruit becomes dried fruit, and kelp becomes dried kelp.
     */
    public static ItemStack driedForm(ItemStack stack) {
        if (stack.m_204117_(ModTags.RAW_MEATS)) return new ItemStack(ModItems.JERKY.get());
        if (stack.m_204117_(ModTags.DRYABLE_FRUIT)) return new ItemStack(ModItems.DRIED_FRUIT.get());
        if (stack.m_150930_(Items.f_41910_)) return new ItemStack(Items.f_42576_);
        return ItemStack.f_41583_;
    }

    /** {@code true} for the dried outputs themselves. */
    public static boolean isDried(ItemStack stack) {
        return stack.m_150930_(ModItems.JERKY.get()) || stack.m_150930_(ModItems.DRIED_FRUIT.get())
                || stack.m_150930_(Items.f_42576_);
    }

    public NonNullList<ItemStack> items() {
        return items;
    }

    /** Drying progress of a slot in ticks, toward {@code SurvivalConfig.DRYING_TICKS}. */
    public int progress(int slot) {
        return progress[slot];
    }

    /**
     * Puts a single copy of the given food into the first free slot. The given stack itself is
     * left unchanged. Returns {@code false} when the food can't dry or no slot is free.
     */
    public boolean insert(ItemStack stack) {
        if (driedForm(stack).m_41619_()) return false;
        for (int i = 0; i < SLOTS; i++) {
            if (items.get(i).m_41619_()) {
                // The stored copy has count 1, so a slot never holds a stack.
                items.set(i, stack.m_255036_(1));
                progress[i] = 0;
                changed();
                return true;
            }
        }
        return false;
    }

    /** Removes the first finished (dried) item, or failing that the back-most food. Returns empty if none. */
    public ItemStack take() {
        for (int i = 0; i < SLOTS; i++) {
            // Dried items come out first, lowest slot first; otherwise the highest filled slot, so
            // the latest hung food comes out before earlier ones.
            if (isDried(items.get(i))) return removeSlot(i);
        }
        for (int i = SLOTS - 1; i >= 0; i--) {
            if (!items.get(i).m_41619_()) return removeSlot(i);
        }
        return ItemStack.f_41583_;
    }

    private ItemStack removeSlot(int i) {
        ItemStack out = items.get(i);
        items.set(i, ItemStack.f_41583_);
        progress[i] = 0;
        changed();
        return out;
    }

    /**
     * {@code true} when a rack at {@code pos} can dry right now; see {@link #dryingTicks}.
     */
    public static boolean canDryAt(Level level, BlockPos pos) {
        return dryingTicks(level, pos) > 0;
    }

    /**
     * Drying-progress ticks a full check adds at {@code pos} — {@link #CHECK_INTERVAL} in the open,
     * scaled by the configured rate when under a tarp — or 0 when it can't dry (night, or in the
     * open with rain or no view of the sky).
     */
    public static int dryingTicks(Level level, BlockPos pos) {
        // Night stops drying even under a tarp.
        if (!level.m_46461_()) return 0;
        if (covered(level, pos)) {
            // A tarp keeps the rain off.
            return (int) Math.round(CHECK_INTERVAL * SurvivalConfig.COVERED_DRYING_RATE.get());
        }
        BlockPos up = pos.m_7494_();
        // Open-air drying needs sky visible from the block above and no rain there.
        return (level.m_45527_(up) && !level.m_46758_(up)) ? CHECK_INTERVAL : 0;
    }

    /** {@code true} when the rack stands under a tarp — its own canopy, or a tent hung just above. */
    public static boolean covered(Level level, BlockPos pos) {
        BlockState self = level.m_8055_(pos);
        // The property check lets this run against a block that is no longer a rack without
        // throwing.
        if (self.m_61138_(DryingRackBlock.COVERED) && self.m_61143_(DryingRackBlock.COVERED)) {
            return true;
        }
        // A tarp tent up to three blocks above.
        for (int dy = 1; dy <= 3; dy++) {
            BlockState above = level.m_8055_(pos.m_6630_(dy));
            // Only air gaps are looked through; e.g. a slab two blocks up hides a tent three
            // blocks up.
            if (above.m_60734_() instanceof TarpTentBlock) return true;
            // Any other non-air block ends the search.
            if (!above.m_60795_()) return false;
        }
        return false;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, DryingRackBlockEntity rack) {
        // Runs on absolute game time, so every rack checks on the same tick.
        if (level.m_46467_() % CHECK_INTERVAL != 0L) return;
        int ticks = dryingTicks(level, pos);
        rack.advance(ticks > 0, ticks);
    }

    public void advance(boolean dry, int checkTicks) {
        if (!dry) return;
        int required = SurvivalConfig.DRYING_TICKS.get();
        boolean changed = false;
        for (int i = 0; i < SLOTS; i++) {
            ItemStack slot = items.get(i);
            // Finished items are skipped, so their progress stays at 0.
            if (slot.m_41619_() || isDried(slot)) continue;
            progress[i] += checkTicks;
            // Progress may overshoot the requirement by up to one check; the excess is discarded.
            if (progress[i] >= required) {
                ItemStack dried = driedForm(slot);
                // Freshly dried food starts its spoilage clock now.
                if (f_58857_ != null) Spoilage.stampFresh(dried, f_58857_);
                items.set(i, dried);
                progress[i] = 0;
                changed = true;
            }
        }
        if (changed) {
            changed();
        } else {
            // Progress alone changed: save it but skip the client sync, since clients don't need
            // every step.
            m_6596_();
        }
    }

    private void changed() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // Sends the block-entity update so clients see item changes on the rack.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18976_(tag, items, true);
        tag.m_128385_("Progress", progress);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Slots are cleared first because the loader only fills slots present in the tag.
        for (int i = 0; i < SLOTS; i++) items.set(i, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
        int[] saved = tag.m_128465_("Progress");
        // A missing or short Progress array leaves the remaining slots at 0.
        for (int i = 0; i < SLOTS; i++) progress[i] = i < saved.length ? saved[i] : 0;
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
