package com.welvatra.survivalprotocol.qol;

import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.light.Oil;
import com.welvatra.survivalprotocol.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Field-object wear: a small integer in the fok_wear NBT tag that actions tick
 * up and mend() reduces. Adding wear is gated by gear_wear. The tarp tent, the
 * tarp cover and the oil can all wear through this one mechanism.
 */
public final class Wear {
    public static final String TAG = "fok_wear";

    /** Wear of the cover fitted to a rack, kept in the block entity's
     *  persistent data. */
    private static final String COVER = "fok_cover_wear";

    private Wear() {}

    // ── gating + storage ────────────────────────────────────────────────

    public static boolean enabled() { return SurvivalConfig.realism(SurvivalConfig.GEAR_WEAR); }

    /** Is this something field life wears down? - the tent, the tarp cover
     *  and the oil can. */
    public static boolean wears(ItemStack stack) {
        return stack.m_150930_(ModItems.TARP_TENT.get()) || stack.m_150930_(ModItems.TARP_COVER.get())
            || Oil.isCan(stack);
    }

    /** Wear at which the item is worn out; fixed defaults until the config
     *  is loaded. */
    public static int limit(ItemStack stack) {
        // These defaults apply before the config is loaded: 128 for the oil can, 32 for other
        // items.
        if (!SurvivalConfig.SPEC.isLoaded())
            return Oil.isCan(stack) ? 128 : 32;
        return Oil.isCan(stack) ? SurvivalConfig.OIL_CAN_WEAR_LIMIT.get()
            : SurvivalConfig.TARP_WEAR_LIMIT.get();
    }

    public static int get(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Clamps negative stored values to 0, and a stack with no tag reads as unworn.
        return tag == null ? 0 : Math.max(0, tag.m_128451_(TAG));
    }

    public static void set(ItemStack stack, int use) {
        if (use <= 0) {
            CompoundTag tag = stack.m_41783_();
            if (tag != null) {
                tag.m_128473_(TAG);
                // Drops an empty tag so a fully mended item stacks again with fresh ones.
                if (tag.m_128456_()) stack.m_41751_(null); // tidy: a fresh item carries no tag
            }
        } else {
            stack.m_41784_().m_128405_(TAG, use);
        }
    }

    public static void add(ItemStack stack, int amount) {
        // Capped at the limit, so wear never exceeds it; when gear_wear is off nothing is added.
        if (enabled()) set(stack, Math.min(limit(stack), get(stack) + amount));
    }

    public static boolean wornOut(ItemStack stack) {
        // Reports false while gear_wear is off, even for heavily worn items.
        return enabled() && get(stack) >= limit(stack);
    }

    /** 1.0 fresh -> 0.0 worn out. */
    public static double condition(ItemStack stack) {
        // With limit 32 and wear 8, the result is 1 - 8/32 = 0.75. The min keeps it at 0 if the
        // limit is lowered below the stored wear.
        return 1.0 - Math.min(1.0, (double) get(stack) / limit(stack));
    }

    // ── repair ──────────────────────────────────────────────────────────

    /** Removes the given share of the limit from the wear; returns false if
     *  the stack has no wear. */
    public static boolean mend(ItemStack stack, double share) {
        int worn = get(stack);
        if (worn <= 0) return false;
        set(stack, worn - (int) Math.ceil(limit(stack) * share));
        return true;
    }

    // ── tooltip (one line) ──────────────────────────────────────────────

    public static void tooltip(ItemStack stack, List<Component> tooltip) {
        int worn = get(stack);
        if (worn <= 0) return;
        if (worn >= limit(stack))
            tooltip.add(Component.m_237115_("tooltip.fok_survival_protocol.wear.out")
                .m_130940_(ChatFormatting.RED));
        else
            tooltip.add(Component.m_237110_("tooltip.fok_survival_protocol.wear",
                (int) Math.round((1.0 - condition(stack)) * 100.0)).m_130940_(ChatFormatting.GRAY));
    }

    // ── rack covers (block-entity tag - one cover per rack) ─────────────

    public static void fitCover(BlockEntity rack, ItemStack cover) {
        int worn = get(cover);
        // The count is stored on the rack's persistent data, and the cover item itself is not
        // changed here.
        if (enabled()) worn = Math.min(limit(cover), worn + 1); // fitting adds one wear
        rack.getPersistentData().m_128405_(COVER, worn);
        rack.m_6596_();
    }

    /** The rack's cover back in hand - its wear carried from the fitting,
     *  and the slot cleared. */
    public static ItemStack strippedCover(BlockEntity rack) {
        // Always returns a tarp cover, carrying over the wear stored at fitting time; with no
        // cover recorded the wear reads 0 and the returned cover is fresh.
        ItemStack cover = new ItemStack(ModItems.TARP_COVER.get());
        set(cover, rack.getPersistentData().m_128451_(COVER));
        rack.getPersistentData().m_128473_(COVER);
        rack.m_6596_();
        return cover;
    }

    public static int coverWear(BlockEntity rack) {
        return rack.getPersistentData().m_128451_(COVER);
    }

    public static void setCoverWear(BlockEntity rack, int worn) {
        // Negative values are stored as 0.
        rack.getPersistentData().m_128405_(COVER, Math.max(0, worn));
        rack.m_6596_();
    }
}
