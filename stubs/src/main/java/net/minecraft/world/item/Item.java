// Stand-in for Minecraft: an item type with its properties and the hooks items override.
package net.minecraft.world.item;

import java.util.List;
import org.jetbrains.annotations.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    @Nullable private final Item craftingRemainingItem;
    @Nullable private final FoodProperties foodProperties;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.foodProperties = properties.foodProperties;
    }

    public Item m_5456_() { return this; }

    public int m_41459_() { return maxStackSize; }
    public int m_41462_() { return maxDamage; }
    public boolean m_41472_() { return foodProperties != null; }
    @Nullable public FoodProperties m_41473_() { return foodProperties; }
    public boolean m_41470_() { return craftingRemainingItem != null; }

    // Forge stack-aware variants.
    @Nullable public FoodProperties getFoodProperties(ItemStack stack, @Nullable LivingEntity entity) { return m_41473_(); }
    public boolean hasCraftingRemainingItem(ItemStack stack) { return m_41470_(); }
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return hasCraftingRemainingItem(stack) && craftingRemainingItem != null ? new ItemStack(craftingRemainingItem) : ItemStack.f_41583_;
    }
    public int getBurnTime(ItemStack stack, @Nullable RecipeType<?> recipeType) { return -1; }

    public String m_5524_() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return key == null ? "item.unregistered" : "item." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
    }
    public Component m_41466_() { return Component.m_237115_(m_5524_()); }

    // Hooks.
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        FoodProperties food = held.getFoodProperties(player);
        if (food != null) {
            // Minecraft's canEat also lets an invulnerable player eat when full; this stub refuses
            // unless the food can always be eaten.
            if (!food.canAlwaysEat() && player.m_36324_().m_38702_() >= 20) return InteractionResultHolder.m_19100_(held);
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(held);
        }
        return InteractionResultHolder.m_19098_(held);
    }

    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    /** Eats the stack when it is food: nutrition and saturation for players, the food's effects, one item used up. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Unlike Minecraft's eat, this stub plays no eating sounds, awards no stats and sends no
        // game events.
        FoodProperties food = stack.getFoodProperties(entity);
        if (food == null) return stack;
        if (entity instanceof Player player) player.m_36324_().eat(food.m_38744_(), food.saturationModifier());
        if (!level.f_46443_) {
            for (var effect : food.effects()) {
                if (level.m_213780_().m_188501_() < effect.getValue()) entity.m_7292_(effect.getKey().get());
            }
        }
        if (!(entity instanceof Player player && player.m_150110_().f_35937_)) stack.m_41774_(1);
        return stack;
    }

    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {}

    public int m_8105_(ItemStack stack) {
        if (!m_41472_()) return 0;
        FoodProperties food = stack.getFoodProperties(null);
        return food != null && food.m_38748_() ? 16 : 32;
    }

    public UseAnim m_6164_(ItemStack stack) { return m_41472_() ? UseAnim.EAT : UseAnim.NONE; }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}

    public boolean m_142522_(ItemStack stack) { return stack.m_41768_(); }
    public int m_142158_(ItemStack stack) {
        return Math.round(13.0F - stack.m_41773_() * 13.0F / Math.max(1, stack.m_41776_()));
    }
    public int m_142159_(ItemStack stack) {
        // Minecraft turns f into an HSV hue running from red to green; this stub blends red and
        // green linearly, so at half wear f is 0.5, green is 128 and the colour is 0x7F8000
        // instead of yellow.
        float f = Math.max(0.0F, (stack.m_41776_() - (float) stack.m_41773_()) / Math.max(1, stack.m_41776_()));
        int green = Math.round(f * 255.0F);
        return (255 - green) << 16 | green << 8;
    }

    public boolean m_6832_(ItemStack stack, ItemStack repairWith) { return false; }

    public boolean m_142305_(ItemStack stack, ItemStack carried, Slot slot, ClickAction action, Player player, SlotAccess access) {
        return false;
    }

    /** A survival player's reach, in blocks. */
    private static final double REACH = 4.5;

    /**
     * What the player is looking at within reach: the first block along the view from the eyes that
     * is not air (fluids stop the ray, as with ClipContext.Fluid.ANY), or a miss at the end of reach.
     */
    protected static BlockHitResult m_41435_(Level level, Player player, ClipContext.Fluid fluidMode) {
        // The fluid mode is ignored here; Minecraft clips with the mode it is given.
        return (BlockHitResult) player.m_19907_(REACH, 1.0F, true);
    }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return key == null ? super.toString() : key.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        @Nullable Item craftingRemainingItem;
        @Nullable FoodProperties foodProperties;

        public Properties m_41487_(int size) {
            if (maxDamage > 0) throw new IllegalStateException("Unable to have damage AND stack.");
            this.maxStackSize = size;
            return this;
        }
        public Properties m_41503_(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }
        public Properties m_41489_(FoodProperties food) { this.foodProperties = food; return this; }
        public Properties m_41495_(Item remainder) { this.craftingRemainingItem = remainder; return this; }
    }
}
