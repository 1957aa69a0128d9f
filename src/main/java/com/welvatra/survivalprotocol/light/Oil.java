package com.welvatra.survivalprotocol.light;

import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.registry.ModTags;
import com.welvatra.survivalprotocol.spoilage.Spoilage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.Tags;

/**
 * How oil works: one "oil" unit is the abstract measure of light. A {@link ModItems#LAMP_OIL} bottle is
 * {@link SurvivalConfig#BOTTLE_OIL} units; a stored torch or lantern burns {@link SurvivalConfig#OIL_PER_DAY} units per
 * in-game day. Oil is kept in bottles, oil cans and stored lanterns.
 */
public final class Oil {
    private Oil() {}

    /**
     * NBT key for the units held in an oil can or a partial lamp-oil bottle; a full bottle carries
     * no tag.
     */
    public static final String TAG = "Oil";
    // NBT key for the oil banked in a stored lantern.
    public static final String LANTERN_TAG = "LanternOil";
    // Ticks in one in-game day.
    public static final long DAY = 24000L;

    /** Whether the {@link SurvivalConfig} values are available; false until the config spec is loaded. */
    public static boolean ready() {
        return SurvivalConfig.SPEC.isLoaded();
    }

    /**
     * Units in one lamp-oil bottle. (Has nothing to do with "charges": see {@link #charge()}.)
     */
    public static int bottle() {
        // Falls back to fixed defaults until the config is loaded, so item code and tooltips can
        // run before the spec is ready.
        return ready() ? SurvivalConfig.BOTTLE_OIL.get() : 10;
    }

    /**
     * Units one charge costs.
     */
    public static int charge() {
        return ready() ? SurvivalConfig.OIL_PER_CHARGE.get() : 2;
    }

    /**
     * Units one oil can holds.
     */
    public static int canCapacity() {
        return ready() ? SurvivalConfig.OIL_CAN_CAPACITY.get() : 50;
    }

    /** Units a lantern banks; a hooded lantern has its own capacity. */
    public static int lanternCapacity(boolean hooded) {
        if (!ready()) {
            return hooded ? 20 : 40;
        }
        return hooded ? SurvivalConfig.HOODED_LANTERN_OIL_CAPACITY.get()
            : SurvivalConfig.LANTERN_OIL_CAPACITY.get();
    }

    /** Game ticks one oil unit lasts: the whole day spread over the day's oil. */
    public static long ticksPerOil() {
        // Integer division: with 8 oil per day a unit lasts 24000 / 8 = 3000 ticks. A configured
        // OIL_PER_DAY of zero would throw here.
        return DAY / (ready() ? SurvivalConfig.OIL_PER_DAY.get() : 1);
    }

    /**
     * Whether a stored torch runs dry: needs spoilage enabled as well as the torch burnout setting.
     */
    public static boolean burnout() {
        // Unlike the getters above, this reads the config without checking ready(), so it must
        // only be called once the spec is loaded.
        return Spoilage.enabled() && SurvivalConfig.TORCH_BURNOUT.get();
    }

    /** Oil units for a tick count, rounded up so the last fraction of a unit still counts as a whole one. */
    public static int oilOf(long ticks) {
        long per = ticksPerOil();
        // Ceiling division: with 3000 ticks per unit, 3001 ticks gives (3001 + 2999) / 3000 = 2
        // units. Zero or negative ticks gives 0.
        return ticks <= 0 ? 0 : (int) ((ticks + per - 1) / per);
    }

    /**
     * Empty stacks are rejected first, so an empty slot never counts as lamp oil.
     */
    public static boolean isLampOil(ItemStack stack) {
        return !stack.m_41619_() && stack.m_204117_(ModTags.LAMP_OIL);
    }

    /** Whether a stack is an {@link ModItems#OIL_CAN}. */
    public static boolean isCan(ItemStack stack) {
        return stack.m_150930_(ModItems.OIL_CAN.get());
    }

    /** Units a bottle or can holds. A can's measure comes from its {@code Oil} tag. */
    public static int in(ItemStack stack) {
        if (isCan(stack)) {
            // A can with no tag, or a negative stored value, reads as 0.
            return stack.m_41782_() ? Math.max(0, stack.m_41783_().m_128451_(TAG)) : 0;
        }
        if (stack.m_150930_(ModItems.LAMP_OIL.get())) {
            // A bottle stores fewer units once the bottle size is turned down via config, so clamp its stored measure to
            // the current size. (Cans, handled above, store a volume independent of bottle size.)
            CompoundTag tag = stack.m_41783_();
            // A tagless bottle is full. With bottle() at 10, a stored 14 reads as 10 and a stored
            // -3 reads as 0.
            return tag != null && tag.m_128441_(TAG) ? Math.max(0, Math.min(bottle(), tag.m_128451_(TAG))) : bottle();
        }
        if (isLampOil(stack)) {
            // Other items tagged as lamp oil carry no measure and always count as one full bottle.
            return bottle();
        }
        return 0;
    }

    /** The lamp-oil stack for a bottle holding {@code units}: a glass bottle for none, a filled bottle for {@link #bottle()} or more. */
    public static ItemStack bottleOf(int units) {
        if (units <= 0) {
            // No oil left gives back the plain vanilla glass bottle.
            return new ItemStack(Items.f_42590_);
        }
        ItemStack bottle = new ItemStack(ModItems.LAMP_OIL.get());
        // Only a partial bottle carries its measure; a full one is the base item (the common case, kept stackable).
        if (units < bottle()) {
            // Units at or above bottle() leave the stack tagless, so any excess beyond a full
            // bottle is dropped.
            bottle.m_41784_().m_128405_(TAG, units);
        }
        return bottle;
    }

    /** An oil-can stack holding {@code units}, capped at {@link #canCapacity()}. */
    public static ItemStack canOf(int units) {
        ItemStack can = new ItemStack(ModItems.OIL_CAN.get());
        setCan(can, units);
        return can;
    }

    /** Sets a can's stored oil, clamped to its capacity; filling to zero (or below) strips the tag so it stacks again. */
    public static void setCan(ItemStack can, int units) {
        if (units <= 0) {
            if (can.m_41782_()) {
                // Only the Oil key is removed; the tag itself is cleared only when nothing else
                // remains on it.
                can.m_41783_().m_128473_(TAG);
                if (can.m_41783_().m_128456_()) {
                    can.m_41751_(null);
                }
            }
            return;
        }
        // Amounts over capacity are cut down silently; with a capacity of 50, setCan(can, 70)
        // stores 50.
        can.m_41784_().m_128405_(TAG, Math.min(units, canCapacity()));
    }

    /** The stack that remains after drawing {@code units} from {@code stack}: one container of the same kind holding the rest. */
    public static ItemStack drawn(ItemStack stack, int units) {
        // Assumes units is no more than in(stack). Any overdraw comes out as zero, so the result
        // is an empty can or a glass bottle.
        int left = in(stack) - units;
        if (isCan(stack)) {
            // Copies a single can so the source stack is left untouched.
            ItemStack can = stack.m_255036_(1);
            setCan(can, left);
            return can;
        }
        return bottleOf(left);
    }

    /** The oil banked in a stored lantern stack. */
    public static int lanternOil(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A missing key reads as 0, so a lantern without the tag has nothing banked.
        return tag == null ? 0 : Math.max(0, tag.m_128451_(LANTERN_TAG));
    }

    /** The same lantern stack with {@code units} banked; zero or less strips the tag back off. */
    public static ItemStack withLanternOil(ItemStack stack, int units) {
        if (units > 0) {
            // Changes the given stack in place and returns it; it is not a copy.
            stack.m_41784_().m_128405_(LANTERN_TAG, units);
        } else if (stack.m_41782_()) {
            stack.m_41783_().m_128473_(LANTERN_TAG);
            if (stack.m_41783_().m_128456_()) {
                stack.m_41751_(null);
            }
        }
        return stack;
    }

    /** The oil a still yields from one piece of fuel, or 0 if it isn't fuel. */
    public static int stillYield(ItemStack stack) {
        // Checked in order, so an item in more than one tag takes the first match: coal, then fat,
        // then fish, then seeds.
        if (stack.m_204117_(ItemTags.f_13160_)) {
            return SurvivalConfig.STILL_COAL_OIL.get();
        }
        if (stack.m_204117_(ModTags.FAT)) {
            return SurvivalConfig.STILL_FAT_OIL.get();
        }
        if (stack.m_204117_(ModTags.OIL_FISH)) {
            return SurvivalConfig.STILL_FISH_OIL.get();
        }
        if (stack.m_204117_(Tags.Items.SEEDS)) {
            return SurvivalConfig.STILL_SEED_OIL.get();
        }
        return 0;
    }

    /** How many kettle units one piece of fuel counts for; 0 if it isn't fuel. */
    public static int kettleUnits(ItemStack stack) {
        // Uses the same tag order as stillYield. Coal counts 4, fat or fish 2, seeds 1.
        if (stack.m_204117_(ItemTags.f_13160_)) {
            return 4;
        }
        if (stack.m_204117_(ModTags.FAT) || stack.m_204117_(ModTags.OIL_FISH)) {
            return 2;
        }
        if (stack.m_204117_(Tags.Items.SEEDS)) {
            return 1;
        }
        return 0;
    }
}
