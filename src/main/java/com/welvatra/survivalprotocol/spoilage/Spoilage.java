package com.welvatra.survivalprotocol.spoilage;

import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.item.ProvisionItem;
import com.welvatra.survivalprotocol.preservation.PicklesItem;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.registry.ModTags;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BowlFoodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SuspiciousStewItem;
import net.minecraft.world.level.Level;

/**
 * {@link #KEY} holds the batch made time quantized to {@link #QUANTUM} ticks, one clock per stack.
 * Spoilage is measured as the difference between the current time and that stamp.
 */
public final class Spoilage {

    public static final String KEY = "fok_batch";
    public static final String LEGACY_KEY = "fok_made";
    public static final String FOUND = "fok_found";

    /* Freshness stages by share of shelf life left, each with its multiplier. */
    public enum Stage {
        /**
         * The multiplier drops to 0 only once the stack is fully spoiled.
         */
        FRESH(1.0f), STALE(0.75f), SPOILING(0.50f), SPOILED(0.0f);
        private final float multiplier;
        Stage(float multiplier) { this.multiplier = multiplier; }
        public float multiplier() { return multiplier; }

        public static Stage of(double lifeLeft) {
            // Zero or negative life left, meaning the stack is at or past its shelf life, is
            // always SPOILED. For example, 0.4 left is STALE, 0.1 is SPOILING and 0.6 is FRESH.
            if (lifeLeft <= 0) return SPOILED;
            if (lifeLeft < 0.15) return SPOILING;
            return lifeLeft < 0.5 ? STALE : FRESH;
        }
    }

    /**
     * Stamps are rounded down to 500 ticks so that stacks made close together carry equal stamps.
     */
    public static final long QUANTUM = 500L;

    private Spoilage() {}

    public static boolean enabled() {
        return SurvivalConfig.SPEC.isLoaded() && SurvivalConfig.REALISM_ENABLED.get();
    }

    /* Overworld game time on the server, otherwise the level's own game time. */
    public static long now(Level level) {
        // On the server every dimension reads the overworld clock, so a stack keeps one timeline
        // when it moves between dimensions.
        if (level instanceof ServerLevel sl) return sl.m_7654_().m_129783_().m_46468_();
        return level.m_46468_();
    }

    public static boolean tracks(ItemStack stack) {
        return !stack.m_41619_() && ShelfLife.of(stack).spoils();
    }

    public static boolean isStamped(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(KEY);
    }

    /* Made time of a stamped stack; 0 when the stack has no tag. */
    public static long made(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A tag that lacks the key also reads as 0, so call isStamped first to tell the two cases
        // apart.
        return tag == null ? 0 : tag.m_128454_(KEY);
    }

    /* Made time quantized down to QUANTUM. */
    public static void setMade(ItemStack stack, long made) {
        // floorDiv rounds toward negative infinity, so -1 becomes -500 rather than 0. For example,
        // 1234 becomes 1000.
        stack.m_41784_().m_128356_(KEY, Math.floorDiv(made, QUANTUM) * QUANTUM);
    }

    /* Shift a stamped stack's made time by ticks, either direction, to age or refresh it. */
    public static void adjustMade(ItemStack stack, long ticks) {
        if (!isStamped(stack) || ticks == 0) return;
        // Unlike setMade, the result is not re-quantized, so the stamp may fall off the 500-tick
        // grid.
        stack.m_41784_().m_128356_(KEY, made(stack) + ticks);
    }

    /* Push a stamped stack's made time later by a positive number of ticks. */
    public static void shiftMade(ItemStack stack, long ticks) {
        // Only positive shifts apply here, which means this can only make a stack fresher, never
        // older.
        if (!isStamped(stack) || ticks <= 0) return;
        stack.m_41784_().m_128356_(KEY, made(stack) + ticks);
    }

    /* Chilling: remember when it started and the rate at which spoiling continues. */
    public static final String CHILL = "fok_chill";

    public static void chill(ItemStack stack, long now, double retained) {
        // An unstamped stack has no clock to slow, so it is never chilled.
        if (!isStamped(stack)) return;
        CompoundTag c = new CompoundTag();
        c.m_128356_("since", now);
        c.m_128347_("rate", retained);
        stack.m_41784_().m_128365_(CHILL, c);
    }

    /* Unwrap: shift made forward by elapsed * (1 - rate), then drop the chill tag. */
    public static void unchill(ItemStack stack, long now) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(CHILL)) return;
        CompoundTag c = tag.m_128469_(CHILL);
        // Clamping at zero keeps a "since" time that lies ahead of now from aging the stack.
        long elapsed = Math.max(0, now - c.m_128454_("since"));
        double retained = c.m_128459_("rate");
        tag.m_128473_(CHILL);
        // For example, 1000 ticks chilled at rate 0.25 shifts the stamp later by 750, so only 250
        // ticks of spoiling count.
        shiftMade(stack, Math.round(elapsed * (1.0 - retained)));
        // Removing the chill can leave an empty tag. Clearing it then lets the stack stack again
        // with untagged copies.
        if (tag.m_128456_()) stack.m_41751_(null);
    }

    /* Exact made time, no quantize or floor. */
    public static void setMadeExact(ItemStack stack, long made) {
        stack.m_41784_().m_128356_(KEY, made);
    }

    /* Stamp a newly created realism-tracked stack with the current time. */
    public static void stampFresh(ItemStack stack, Level level) {
        // This stamps only once, so re-stamping can never reset the age of an existing stack.
        if (!enabled() || !tracks(stack) || isStamped(stack)) return;
        startClock(stack, now(level));
    }

    /* Start making-time-based tracking: clear legacy flags and stamp. */
    public static void startClock(ItemStack stack, long now) {
        CompoundTag tag = stack.m_41784_();
        // FOUND, the legacy key and chill all belong to older clock states. Leaving them in place
        // would let two clocks coexist on one stack.
        tag.m_128473_(FOUND);
        tag.m_128473_(LEGACY_KEY);
        tag.m_128473_(CHILL);
        setMade(stack, freshStamp(stack, now));
    }

    /* Restart the clock on stacks carrying the legacy key; true if converted. */
    public static boolean migrate(ItemStack stack, long now) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(LEGACY_KEY)) return false;
        // The existing stamp is dropped, so a migrated stack starts fresh at now.
        tag.m_128473_(KEY);
        startClock(stack, now);
        return true;
    }

    /* Mark a stack as found in a chest: drop its stamp and record the given time. */
    public static void markFound(ItemStack stack, long now) {
        CompoundTag tag = stack.m_41784_();
        // Removing the stamp makes a found stack read as untracked until something restarts its
        // clock.
        tag.m_128473_(KEY);
        tag.m_128356_(FOUND, now);
    }

    public static boolean isFound(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(FOUND);
    }

    /* The recorded found time, 0 when the stack has no tag. */
    public static long foundAt(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128454_(FOUND);
    }

    /* Pickles start their clock after their cure time. */
    public static long freshStamp(ItemStack stack, long now) {
        // A pickle's stamp lies in the future, so lifeLeft stays above 1.0 while it cures.
        return stack.m_41720_() instanceof PicklesItem
                ? now + PicklesItem.cureTicks()
                : now;
    }

    /* Fraction of shelf life left, 1.0 fresh down to 0.0 rotten; 1.0 if it doesn't spoil or isn't stamped. */
    public static double lifeLeft(ItemStack stack, long now) {
        ShelfLife life = ShelfLife.of(stack);
        if (!life.spoils() || !isStamped(stack)) return 1.0;
        // This result is not clamped, so it runs below 0 after the shelf life ends. For example, a
        // RAW stack 6000 ticks old gives 1 - 6000/4000 = -0.5.
        return 1.0 - (now - made(stack)) / (double) life.lifeTicks();
    }

    /* How many items of the stack have spoiled: one once its shelf life has passed, one more per
       further shelf life, capped at the stack size; 0 if fresh or never stamped. */
    public static int spoiledCount(ItemStack stack, long now) {
        ShelfLife life = ShelfLife.of(stack);
        if (!life.spoils() || !isStamped(stack) || stack.m_41619_()) return 0;
        long over = now - made(stack) - life.lifeTicks();
        if (over < 0) return 0;
        // For example, a RAW stack 9000 ticks old is over by 5000, so 1 + 5000/4000 = 2 items have
        // spoiled, capped at the stack count.
        return (int) Math.min(stack.m_41613_(), 1 + over / life.lifeTicks());
    }

    /* The freshness stage of a stamped stack; unstamped stacks are always fresh. */
    public static Stage stage(ItemStack stack, long now) {
        return isStamped(stack) ? Stage.of(lifeLeft(stack, now)) : Stage.FRESH;
    }

    /* The rotten form: rotten flesh for meat and hides, spoiled food for everything else. */
    public static ItemStack spoiledForm(ItemStack original, int count) {
        boolean animal = ShelfLife.isMeat(original)
                || original.m_204117_(ModTags.HIDES);
        // Meat and hides rot into rotten flesh, while every other food becomes the mod's spoiled
        // food item.
        return new ItemStack(animal ? Items.f_42583_
                : ModItems.SPOILED_FOOD.get(), count);
    }

    /* What rotten food leaves behind: its container, for count servings. */
    public static ItemStack spoiledContainers(ItemStack original, int count) {
        if (original.m_41720_() instanceof ProvisionItem pi) {
            ItemStack container = pi.container();
            // A provision with no container returns empty, so nothing is left behind.
            return container.m_41619_() ? ItemStack.f_41583_ : container.m_255036_(count);
        }
        if (original.m_41720_() instanceof BowlFoodItem || original.m_41720_() instanceof SuspiciousStewItem) {
            return new ItemStack(Items.f_42399_, count);
        }
        return ItemStack.f_41583_;
    }

    /* Whether two stamped stacks hold the same food, comparing their tags without KEY and CHILL.
       Pickles must also share the same made time. */
    public static boolean sameFoodButStamp(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_() || !a.m_150930_(b.m_41720_()) || !isStamped(a) || !isStamped(b)) {
            return false;
        }
        // Pickles are compared by exact stamp, so batches at different cure stages never merge.
        if (a.m_41720_() instanceof PicklesItem && made(a) != made(b)) {
            return false;
        }
        CompoundTag ta = a.m_41783_().m_6426_();
        CompoundTag tb = b.m_41783_().m_6426_();
        // The stamp and chill are removed before comparing, so the check ignores the age and chill
        // state of both stacks.
        ta.m_128473_(KEY);
        tb.m_128473_(KEY);
        ta.m_128473_(CHILL);
        tb.m_128473_(CHILL);
        return ta.equals(tb);
    }
}
