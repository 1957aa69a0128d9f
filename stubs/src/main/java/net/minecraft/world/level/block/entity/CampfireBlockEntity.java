// Stand-in for Minecraft: the campfire's four cooking slots; a lit campfire cooks each item by its campfire recipe.
package net.minecraft.world.level.block.entity;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Containers;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Minecraft's campfire, this stub overrides neither the update tag nor the update packet,
 * so clients receive none of the cooking items.
 */
public class CampfireBlockEntity extends BlockEntity {
    private static final int SLOTS = 4;

    private final NonNullList<ItemStack> items = NonNullList.m_122780_(SLOTS, ItemStack.f_41583_);
    private final int[] cookingProgress = new int[SLOTS];
    private final int[] cookingTime = new int[SLOTS];

    public CampfireBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58911_, pos, state);
    }

    public NonNullList<ItemStack> m_59065_() {
        return items;
    }

    /** Puts one of the stack into the first free slot to cook for the given ticks; false when full. */
    public boolean m_238284_(@Nullable Entity cook, ItemStack stack, int cookTime) {
        for (int i = 0; i < SLOTS; i++) {
            if (items.get(i).m_41619_()) {
                cookingTime[i] = cookTime;
                cookingProgress[i] = 0;
                items.set(i, stack.m_41620_(1));
                markUpdated();
                return true;
            }
        }
        return false;
    }

    /** Stub-internal ticker body (server, lit): advances each slot and drops what finishes cooking. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, CampfireBlockEntity campfire) {
        for (int i = 0; i < SLOTS; i++) {
            ItemStack stack = campfire.items.get(i);
            if (stack.m_41619_()) continue;
            campfire.cookingProgress[i]++;
            if (campfire.cookingProgress[i] >= campfire.cookingTime[i]) {
                SimpleContainer input = new SimpleContainer(stack);
                Optional<CampfireCookingRecipe> recipe = level.m_7465_().m_44015_(RecipeType.f_44111_, input, level);
                ItemStack result = recipe.map(r -> r.m_5874_(input, level.m_9598_())).orElse(stack);
                Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, result);
                campfire.items.set(i, ItemStack.f_41583_);
                campfire.markUpdated();
            }
        }
    }

    private void markUpdated() {
        m_6596_();
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items.clear();
        ContainerHelper.m_18980_(tag, items);
        copy(tag.m_128465_("CookingTimes"), cookingProgress);
        copy(tag.m_128465_("CookingTotalTimes"), cookingTime);
    }

    private static void copy(int[] from, int[] to) {
        // Both arrays are zeroed before the copy, where Minecraft leaves them untouched when the
        // tag lacks the key.
        java.util.Arrays.fill(to, 0);
        System.arraycopy(from, 0, to, 0, Math.min(from.length, to.length));
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        tag.m_128385_("CookingTimes", cookingProgress.clone());
        tag.m_128385_("CookingTotalTimes", cookingTime.clone());
    }
}
