package com.welvatra.survivalprotocol.hunting;

import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.registry.ModTags;
import com.welvatra.survivalprotocol.spoilage.Spoilage;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The bait itself: the rules for loading food into a trap's bait slot, and the one fact every
 * trap shares about it, namely how bad that food has got.
 *
 * <p>A bait stack is judged by the spoilage clock; there is no separate timer here.
 */
public final class Bait {

    private Bait() {}

    /** Bait a snare accepts: rabbit, chicken or small-game bait. */
    public static boolean forSnare(ItemStack bait) {
        return !bait.m_41619_() && (bait.m_204117_(ModTags.BAIT_RABBIT) || bait.m_204117_(ModTags.BAIT_CHICKEN)
                || bait.m_204117_(ModTags.BAIT_SMALL_GAME));
    }

    /** Bait a fish trap accepts: fish bait or grubs. */
    public static boolean forFishTrap(ItemStack bait) {
        return !bait.m_41619_() && (bait.m_204117_(ModTags.BAIT_FISH) || bait.m_204117_(ModTags.GRUBS));
    }

    /** True when the bait is tracked by spoilage, stamped, and its life has run out. */
    public static boolean spoiled(ItemStack bait, Level level) {
        // Untracked or unstamped food never counts as spoiled, and with spoilage off nothing
        // spoils.
        return !bait.m_41619_() && Spoilage.enabled() && Spoilage.tracks(bait) && Spoilage.isStamped(bait)
                && Spoilage.lifeLeft(bait, Spoilage.now(level)) <= 0;
    }

    /** The bait works: it is present and not spoiled. */
    public static boolean works(ItemStack bait, Level level) {
        return !bait.m_41619_() && !spoiled(bait, level);
    }

    /**
     * What a snare is set for. Returns null for a bait that means nothing to it.
     */
    @Nullable
    public static EntityType<?> species(ItemStack bait) {
        // Rabbit is checked first, so a stack tagged for both rabbit and chicken sets the snare
        // for rabbit; small-game bait has no species here.
        if (bait.m_204117_(ModTags.BAIT_RABBIT))
            return EntityType.f_20517_;
        if (bait.m_204117_(ModTags.BAIT_CHICKEN))
            return EntityType.f_20555_;
        return null;
    }

    /** The configured rate a fish trap works at for this bait, or 1.0 without working fish bait. */
    public static double fishRate(ItemStack bait, Level level) {
        // Spoiled or non-fish bait gives the neutral rate 1.0.
        if (!works(bait, level) || !forFishTrap(bait))
            return 1.0;
        return bait.m_204117_(ModTags.GRUBS) ? SurvivalConfig.FISH_TRAP_GRUB_RATE.get()
                : SurvivalConfig.FISH_TRAP_BAIT_RATE.get();
    }

    /**
     * Move as much of {@code held} into the slot as fits and return what the slot now holds.
     *
     * <p>An empty slot takes the whole freshly stamped stack. Otherwise the stacks merge only when
     * they match exactly or are the same food with a different stamp, in which case the merged
     * stack keeps the older stamp. Anything else leaves the slot unchanged.
     */
    public static ItemStack load(ItemStack slot, ItemStack held, Level level, boolean creative) {
        // The copy is stamped, not held itself, so a refused merge leaves the player's stack as it
        // was.
        ItemStack in = held.m_41777_();
        Spoilage.stampFresh(in, level);

        if (slot.m_41619_()) {
            // Creative players keep the stack they loaded; otherwise the whole held stack moves
            // into the slot.
            if (!creative)
                held.m_41764_(0);
            return in;
        }

        // Only an exact match, or the same food differing only in its stamp, merges.
        boolean same = ItemStack.m_150942_(slot, in);
        boolean refreshed = !same && Spoilage.sameFoodButStamp(slot, in);
        if (!same && !refreshed)
            return slot;

        // The room left is the slot's max size minus its count; e.g. a 64-stack slot holding 60
        // takes at most 4, and a full slot returns unchanged with held untouched.
        int add = Math.min(in.m_41613_(), slot.m_41741_() - slot.m_41613_());
        if (add <= 0)
            return slot;

        ItemStack merged = slot.m_41777_();
        if (refreshed) {
            // Keeping the smaller made-time means topping up never makes old bait look fresher.
            Spoilage.setMadeExact(merged, Math.min(Spoilage.made(slot), Spoilage.made(in)));
        }
        merged.m_41769_(add);
        if (!creative) {
            // Only the amount actually moved leaves the player's stack; creative players keep
            // theirs.
            held.m_41774_(add);
        }
        return merged;
    }
}
