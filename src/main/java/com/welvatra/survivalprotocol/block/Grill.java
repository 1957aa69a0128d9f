package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.registry.ModTags;
import com.welvatra.survivalprotocol.spoilage.Spoilage;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * The cooking logic of a grill, kept apart from the block entity that owns it. Food sits in lanes;
 * with wide food enabled, anything but skewers takes two lanes.
 */
public final class Grill {

    private final int lanes;
    private final boolean wideFood;
    private final NonNullList<ItemStack> items;
    private final int[] cookTicks, cookTotal;

    public Grill(int lanes, boolean wideFood) {
        this.lanes = lanes;
        this.wideFood = wideFood;
        this.items = NonNullList.m_122780_(lanes, ItemStack.f_41583_);
        this.cookTicks = new int[lanes];
        this.cookTotal = new int[lanes];
    }

    public NonNullList<ItemStack> items() { return items; }

    public int lanes() { return lanes; }

    /** Lanes a food takes: two with wide food enabled, except for skewers. */
    public int width(ItemStack stack) {
        // Wide food counts as two lanes for room, but still occupies one item slot.
        return wideFood && !stack.m_204117_(ModTags.GRILL_SKEWERS) ? 2 : 1;
    }

    public int usedLanes() {
        int used = 0;
        // Total lane space in use; placing is refused once this plus the new food's width would
        // pass the lane count.
        for (ItemStack stack : items) if (!stack.m_41619_()) used += width(stack);
        return used;
    }

    /** The first lane of each food; a two-lane food also covers the next one. */
    public int[] laneStarts() {
        // For example with wide food, a steak then a skewer give starts 0 and 2.
        int[] starts = new int[lanes];
        int cursor = 0;
        for (int i = 0; i < lanes; i++) {
            starts[i] = cursor;
            if (!items.get(i).m_41619_()) cursor += width(items.get(i));
        }
        return starts;
    }

    public static Optional<CampfireCookingRecipe> recipeFor(Level level, ItemStack stack) {
        return level.m_7465_().m_44015_(RecipeType.f_44111_,
                new SimpleContainer(stack), level);
    }

    public static boolean cookable(Level level, ItemStack stack) {
        return !stack.m_41619_() && recipeFor(level, stack).isPresent();
    }

    /** Put one unit of the food on the grill. False when it cannot be cooked or there is no room. */
    public boolean place(Level level, ItemStack held) {
        Optional<CampfireCookingRecipe> recipe = recipeFor(level, held);
        // Room is checked in lanes, not slots, so two wide foods fill a four-lane grill while two
        // slots stay empty.
        if (recipe.isEmpty() || usedLanes() + width(held) > lanes) return false;
        for (int i = 0; i < lanes; i++) {
            if (items.get(i).m_41619_()) {
                // Takes a single unit from the held stack; the caller's stack shrinks by one.
                items.set(i, held.m_255036_(1));
                cookTicks[i] = 0;
                // The recipe's cooking time is kept so later recipe lookups are not needed each
                // tick.
                cookTotal[i] = recipe.get().m_43753_();
                return true;
            }
        }
        return false;
    }

    /** Advances cooking; returns true when something finished and was dropped. */
    public boolean cook(Level level, BlockPos pos, int ticks) {
        boolean done = false;
        for (int i = 0; i < lanes; i++) {
            ItemStack stack = items.get(i);
            if (stack.m_41619_()) continue;
            cookTicks[i] += ticks;
            if (cookTicks[i] >= cookTotal[i]) {
                // If the recipe no longer matches, the raw item is dropped unchanged rather than
                // lost.
                ItemStack result = recipeFor(level, stack)
                        .map(r -> r.m_8043_(level.m_9598_()).m_41777_())
                        .orElse(stack);
                Spoilage.stampFresh(result, level);
                Containers.m_18992_(level, pos.m_123341_() + 0.5,
                        pos.m_123342_() + 0.6, pos.m_123343_() + 0.5, result);
                items.set(i, ItemStack.f_41583_);
                cookTicks[i] = 0;
                done = true;
            }
        }
        // Keeps food packed at the front, which laneStarts relies on when laying foods out.
        if (done) compact();
        return done;
    }

    /** Shifts the remaining food to the front, keeping each item's cook timers. */
    private void compact() {
        int to = 0;
        for (int from = 0; from < lanes; from++) {
            if (items.get(from).m_41619_()) continue;
            if (from != to) {
                items.set(to, items.get(from));
                cookTicks[to] = cookTicks[from];
                cookTotal[to] = cookTotal[from];
                items.set(from, ItemStack.f_41583_);
                cookTicks[from] = 0;
            }
            to++;
        }
    }

    public void drop(Level level, BlockPos pos) {
        Containers.m_19010_(level, pos, items);
    }

    public void save(CompoundTag tag) {
        // Saves empty slots too, so loading clears slots that were emptied.
        ContainerHelper.m_18976_(tag, items, true);
        tag.m_128385_("CookTicks", cookTicks);
        tag.m_128385_("CookTotal", cookTotal);
    }

    public void load(CompoundTag tag) {
        items.clear();
        ContainerHelper.m_18980_(tag, items);
        int[] t = tag.m_128465_("CookTicks");
        int[] c = tag.m_128465_("CookTotal");
        for (int i = 0; i < lanes; i++) {
            cookTicks[i] = i < t.length ? t[i] : 0;
            // A missing total falls back to 600 ticks, so food never finishes at once for lack of
            // data.
            cookTotal[i] = i < c.length ? c[i] : 600;
        }
    }
}
