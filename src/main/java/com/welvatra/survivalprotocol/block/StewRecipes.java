package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.registry.ModTags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

/** Stew recipe catalog. */
public final class StewRecipes {

    /** One stew: the item produced plus its ordered ingredient list. */
    public record StewRecipe(Supplier<Item> result, List<Ingredient> ingredients) {}

    private static List<StewRecipe> recipes;

    private StewRecipes() {}

    /** Every stew recipe, built on first use. */
    public static List<StewRecipe> all() {
        if (recipes == null) {
            Ingredient meat = Ingredient.m_204132_(ModTags.STEW_MEATS);
            // Each recipe lists one entry per slot; a repeated entry such as meat twice means two
            // separate items are needed.
            recipes = List.of(
                new StewRecipe(ModItems.BONE_BROTH::get, List.of(
                    Ingredient.m_43929_(Items.f_42500_), Ingredient.m_43929_(Items.f_42500_),
                    Ingredient.m_43929_(Items.f_42619_, Items.f_42620_))),
                new StewRecipe(ModItems.HUNTERS_STEW::get, List.of(
                    meat, meat, Ingredient.m_43929_(Items.f_42620_), Ingredient.m_43929_(Items.f_42619_),
                    Ingredient.m_43929_(Items.f_41952_))),
                new StewRecipe(ModItems.SURVIVORS_PORRIDGE::get, List.of(
                    Ingredient.m_43929_(Items.f_42405_), Ingredient.m_43929_(Items.f_42405_),
                    Ingredient.m_43929_(Items.f_42501_))),
                new StewRecipe(ModItems.INFECTED_ZONE_CHILI::get, List.of(
                    meat, meat, Ingredient.m_43929_(Items.f_42732_), Ingredient.m_43929_(Items.f_42533_)))
            );
        }
        return recipes;
    }

    /** The recipe's ingredients merged by identical item lists, each paired with how
     *  often it occurs, in first-seen order. */
    public static List<Map.Entry<Ingredient, Integer>> grouped(StewRecipe recipe) {
        Map<List<Item>, Map.Entry<Ingredient, Integer>> groups = new LinkedHashMap<>();
        for (Ingredient ingredient : recipe.ingredients()) {
            // Two ingredients accepting the same items in the same order share a key, so equal
            // lists merge even when they are distinct Ingredient objects.
            List<Item> key = Arrays.stream(ingredient.m_43908_()).map(ItemStack::m_41720_).toList();
            var seen = groups.get(key);
            // Map.entry is immutable, so the count is bumped by replacing the entry; the first
            // ingredient seen for a key is kept as its representative.
            groups.put(key, Map.entry(ingredient, seen == null ? 1 : seen.getValue() + 1));
        }
        return new ArrayList<>(groups.values());
    }

    /** Which recipe ingredients the available stacks can't cover. Works on copies; each
     *  item counted once, narrowest ingredients claiming first. */
    public static List<Ingredient> missing(StewRecipe recipe, List<ItemStack> available) {
        List<ItemStack> pool = new ArrayList<>();
        // Copies are shrunk instead of the caller's stacks, so checking what is missing never
        // changes the inventory; empty stacks are dropped up front.
        for (ItemStack stack : available) if (!stack.m_41619_()) pool.add(stack.m_41777_());
        List<Ingredient> out = new ArrayList<>();
        // Narrow ingredients claim first so a broad one cannot use up the only item a narrow one
        // accepts; for bone broth, the two single-item slots claim before the two-item slot.
        for (Ingredient ingredient : narrowFirst(recipe)) {
            ItemStack match = null;
            for (ItemStack candidate : pool) {
                // A copy shrunk to zero counts as empty and is passed over, which keeps one item
                // from being claimed by two slots.
                if (!candidate.m_41619_() && ingredient.test(candidate)) { match = candidate; break; }
            }
            if (match == null) out.add(ingredient);
            else match.m_41774_(1);
        }
        return out;
    }

    /** Removes one item per recipe ingredient from the inventory and returns those items,
     *  narrowest ingredients first. Ingredients with no matching stack are skipped. */
    public static List<ItemStack> take(StewRecipe recipe, List<ItemStack> inventory) {
        List<ItemStack> taken = new ArrayList<>();
        for (Ingredient ingredient : narrowFirst(recipe)) {
            for (ItemStack stack : inventory) {
                if (!stack.m_41619_() && ingredient.test(stack)) {
                    // This shrinks the caller's stack in place; nothing is rolled back when a
                    // later ingredient finds no match, so callers should check missing first.
                    taken.add(stack.m_41620_(1));
                    break;
                }
            }
        }
        return taken;
    }

    /** Ingredients sorted by how many items they accept, fewest first. */
    private static List<Ingredient> narrowFirst(StewRecipe recipe) {
        List<Ingredient> order = new ArrayList<>(recipe.ingredients());
        // The sort is stable, so ingredients of equal width keep their recipe order.
        order.sort(Comparator.comparingInt(i -> i.m_43908_().length));
        return order;
    }

    /** True when the item satisfies at least one slot of some stew recipe. */
    public static boolean isIngredient(ItemStack stack) {
        for (StewRecipe recipe : all()) {
            for (Ingredient ingredient : recipe.ingredients()) {
                if (ingredient.test(stack)) return true;
            }
        }
        return false;
    }

    /** The recipe the stacks exactly fill: the same multiset of items, one per slot. */
    public static Optional<StewRecipe> match(List<ItemStack> contents) {
        // Empty slots are ignored, so contents with gaps still match by their filled stacks alone.
        List<ItemStack> items = contents.stream().filter(s -> !s.m_41619_()).toList();
        for (StewRecipe recipe : all()) {
            // The size check rejects extra or too few items before the costlier search; the first
            // recipe in list order that fits wins.
            if (recipe.ingredients().size() == items.size() && matches(recipe.ingredients(), items)) {
                return Optional.of(recipe);
            }
        }
        return Optional.empty();
    }

    private static boolean matches(List<Ingredient> ingredients, List<ItemStack> items) {
        return assign(ingredients, new ArrayList<>(items), 0);
    }

    /** Backtracking: assigns each stack to one distinct ingredient, so overlapping
     *  ingredients can't block a valid assignment. */
    private static boolean assign(List<Ingredient> ingredients, List<ItemStack> left, int index) {
        // Success needs every ingredient assigned and no stack left over, which makes the match
        // exact.
        if (index == ingredients.size()) return left.isEmpty();
        Ingredient ingredient = ingredients.get(index);
        for (int i = 0; i < left.size(); i++) {
            ItemStack candidate = left.get(i);
            if (ingredient.test(candidate)) {
                left.remove(i);
                if (assign(ingredients, left, index + 1)) return true;
                // The stack goes back at its old index so the loop's positions stay valid for the
                // next candidate.
                left.add(i, candidate);
            }
        }
        return false;
    }
}
