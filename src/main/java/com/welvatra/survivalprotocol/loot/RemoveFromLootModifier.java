/*
 * Removes matching stacks from generated loot as a Forge global loot modifier. CODEC decodes the
 * base conditions plus a "tag" field and builds the modifier through the constructor. codec()
 * returns that same CODEC, so the modifier is read and written with one definition.
 */
package com.welvatra.survivalprotocol.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

/**
 * Removes every item in the configured item tag from the generated loot.
 */
public class RemoveFromLootModifier extends LootModifier {

    /**
     * The base conditions come from codecStart and the tag is decoded as an item tag key from the
     * "tag" field. The getter lets the codec encode the modifier back out.
     */
    public static final Codec<RemoveFromLootModifier> CODEC = RecordCodecBuilder.create(inst ->
            codecStart(inst).and(
                    TagKey.m_203877_(Registries.f_256913_).fieldOf("tag")
                            .forGetter(m -> m.tag)
            ).apply(inst, RemoveFromLootModifier::new)
    );

    private final TagKey<Item> tag;

    public RemoveFromLootModifier(LootItemCondition[] conditions, TagKey<Item> tag) {
        super(conditions);
        this.tag = tag;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
        // Each stack for which m_204117_ reports the tag is removed in place, and the same list is
        // returned. An empty list, or a tag that matches nothing, comes back unchanged.
        loot.removeIf(stack -> stack.m_204117_(tag));
        return loot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
