package com.welvatra.survivalprotocol.hunting;

import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.registry.ModTags;
import com.welvatra.survivalprotocol.spoilage.Spoilage;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

/**
 * Hunting, and what it pays.
 *
 * <p>Applied to the loot of killed living entities: leather can become raw hide, a hunting knife
 * adds one to each meat stack and an extra hide, and fat game drops animal fat.
 */
public class HuntingLootModifier extends LootModifier {

    public static final Codec<HuntingLootModifier> CODEC = RecordCodecBuilder.create(inst -> codecStart(inst)
            .apply(inst, HuntingLootModifier::new));

    public HuntingLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        // Nothing changes with spoilage off or when there is no killer entity in the loot context.
        if (!Spoilage.enabled() || !context.m_78936_(LootContextParams.f_81457_))
            return loot;
        if (!(context.m_78953_(LootContextParams.f_81455_) instanceof LivingEntity victim))
            return loot;
        apply(loot, victim.m_6095_(), knife(context.m_78953_(LootContextParams.f_81458_)),
                context.m_230907_());
        return loot;
    }

    public static boolean knife(@Nullable Entity killer) {
        return killer instanceof LivingEntity living && living.m_21205_().m_41720_() instanceof HuntingKnifeItem;
    }

    public static void apply(ObjectArrayList<ItemStack> loot, EntityType<?> type, boolean knife, RandomSource random) {
        // With raw hide disabled, leather stays leather and any extra hide is leather too.
        boolean whole = !SurvivalConfig.RAW_HIDE_ENABLED.get();
        boolean hide = false;
        // Replacing by index keeps stack order and count; existing raw hide also marks that hide
        // dropped.
        for (int i = 0; i < loot.size(); i++) {
            ItemStack stack = loot.get(i);
            if (stack.m_150930_(Items.f_42454_)) {
                hide = true;
                if (!whole)
                    loot.set(i, new ItemStack(ModItems.RAW_HIDE.get(), stack.m_41613_()));
            } else if (stack.m_150930_(ModItems.RAW_HIDE.get())) {
                hide = true;
            }
        }

        if (knife) {
            for (ItemStack stack : loot) {
                // Each meat stack, raw or cooked, gains exactly one, however big it was.
                if (stack.m_204117_(ModTags.RAW_MEATS) || stack.m_204117_(ModTags.COOKED_MEATS))
                    stack.m_41769_(1);
            }
            // The extra hide is added only if the kill already dropped some hide.
            if (hide)
                loot.add(new ItemStack(whole ? Items.f_42454_ : ModItems.RAW_HIDE.get()));
        }

        int fat = fatCount(type, knife, random);
        if (fat > 0)
            loot.add(ModItems.ANIMAL_FAT.get().drop(fat));
    }

    /**
     * How much fat a kill of this type drops: zero when fat is disabled or the type is not tagged
     * as fat game, plus one with a knife.
     */
    public static int fatCount(EntityType<?> type, boolean knife, RandomSource random) {
        if (!SurvivalConfig.ANIMAL_FAT_ENABLED.get())
            return 0;
        boolean fatty = type.m_204039_(ModTags.FATTY_GAME);
        if (!fatty && !type.m_204039_(ModTags.FAT_GAME))
            return 0;
        // When the fat item defers to a stand-in, these two types drop no base fat.
        boolean reused = ModItems.ANIMAL_FAT.get().reused();
        int count = reused && (type == EntityType.f_20510_ || type == EntityType.f_20456_)
                ? 0 : (fatty ? 1 + random.m_188503_(2) : random.m_188503_(2));
        return knife ? count + 1 : count;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
