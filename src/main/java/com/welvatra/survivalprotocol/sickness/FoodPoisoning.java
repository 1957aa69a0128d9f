package com.welvatra.survivalprotocol.sickness;

import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.registry.ModEffects;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.registry.ModTags;
import com.welvatra.survivalprotocol.spoilage.Spoilage;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Food poisoning. Eating raw meat or fish carries a configurable risk; spoiling
 * or spoiled food adds to it. The sickness also inflicts Legendary Survival
 * Overhaul's thirst when that effect is registered.
 */
@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FoodPoisoning {

    /** Legendary Survival Overhaul's thirst effect — inflicted alongside the sickness. */
    private static final ResourceLocation LSO_THIRST = new ResourceLocation("legendarysurvivaloverhaul", "thirst");
    /** Survival Instinct's antibiotics — clears the sickness when used. */
    private static final ResourceLocation ANTIBIOTICS = new ResourceLocation("survival_instinct", "antibiotics");

    private FoodPoisoning() {}

    public static boolean enabled() {
        return SurvivalConfig.realism(SurvivalConfig.FOOD_POISONING_ENABLED);
    }

    /** Raw meat, raw fish or a raw skewer, unless tagged as safe raw food. */
    public static boolean risky(ItemStack food) {
        return !food.m_204117_(ModTags.SAFE_RAW)
                && (food.m_204117_(ModTags.RAW_MEATS) || food.m_204117_(ModTags.RAW_FISH)
                || food.m_150930_(ModItems.RAW_SKEWER.get()));
    }

    /** Probability this bite sickens the eater, given its spoilage stage. */
    public static double chance(ItemStack food, Spoilage.Stage stage) {
        // When disabled, every caller sees zero, so afterMeal never rolls.
        if (!enabled()) return 0.0;
        // Only risky food starts with a base chance; safe food can still sicken the eater through
        // spoilage alone.
        double raw = risky(food) ? SurvivalConfig.RAW_MEAT_POISON_CHANCE.get() : 0.0;
        if (stage == Spoilage.Stage.SPOILING || stage == Spoilage.Stage.SPOILED) {
            double rotten = SurvivalConfig.SPOILING_HUNGER_CHANCE.get();
            // Combines the two risks as independent rolls: P(sick) = 1 - (1 - raw)(1 - rotten).
            // With raw 0.3 and rotten 0.2 that gives 1 - 0.7 * 0.8 = 0.44, and the result stays
            // within 0..1 whenever both inputs do.
            raw = 1.0 - (1.0 - raw) * (1.0 - rotten);
        }
        return raw;
    }

    /** Unlucky roll after a meal — poison the eater if it comes up. */
    public static boolean afterMeal(Player player, ItemStack food, Spoilage.Stage stage) {
        double c = chance(food, stage);
        // The c > 0 guard skips drawing a random number at all for harmless food.
        if (c > 0 && player.m_217043_().m_188500_() < c) {
            poison(player);
            return true;
        }
        return false;
    }

    /** Afflict food poisoning, plus thirst when that effect exists. */
    public static void poison(LivingEntity entity) {
        // Falls back to 600 ticks when the config is not loaded yet, so a poisoning never reads an
        // unloaded value.
        int duration = SurvivalConfig.SPEC.isLoaded() ? SurvivalConfig.FOOD_POISONING_TICKS.get() : 600;
        entity.m_7292_(new MobEffectInstance(ModEffects.FOOD_POISONING.get(), duration, 0));
        // Thirst is looked up at call time, so the sickness works whether or not that effect is
        // registered.
        MobEffect thirst = ForgeRegistries.MOB_EFFECTS.getValue(LSO_THIRST);
        if (thirst != null) {
            entity.m_7292_(new MobEffectInstance(thirst, duration, 0));
        }
    }

    /** Removes food poisoning and, if it was present, the thirst that came with it. */
    public static void cure(LivingEntity entity) {
        // Thirst is only removed when food poisoning was actually present, so thirst from other
        // causes survives a cure of a healthy entity.
        if (entity.m_21195_(ModEffects.FOOD_POISONING.get())) {
            MobEffect thirst = ForgeRegistries.MOB_EFFECTS.getValue(LSO_THIRST);
            if (thirst != null) entity.m_21195_(thirst);
        }
    }

    /** True if this item treats the sickness when its use completes. */
    public static boolean cures(ItemStack stack) {
        return stack.m_150930_(ModItems.BONE_BROTH.get())
                || stack.m_150930_(ModItems.SURVIVORS_PORRIDGE.get())
                || ANTIBIOTICS.equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }

    @SubscribeEvent
    public static void onFinish(LivingEntityUseItemEvent.Finish event) {
        // Client side does nothing; effects are changed only on the server.
        if (event.getEntity().m_9236_().f_46443_) return;
        // Only antibiotics cure here; broth and porridge are listed by cures() but are not handled
        // in this handler.
        if (ANTIBIOTICS.equals(ForgeRegistries.ITEMS.getKey(event.getItem().m_41720_()))) {
            cure(event.getEntity());
        }
    }
}
