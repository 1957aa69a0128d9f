/*
 * Global loot modifier for light blocks. It returns the loot unchanged unless the context has a
 * block state and an origin, burnout is on and the state is a known light kind. Torch kinds and
 * jack o'lanterns swap their items for spent ones only when the light there is used up, while
 * lanterns write the block's remaining oil into every dropped lantern item.
 */
package com.welvatra.survivalprotocol.light;

import com.welvatra.survivalprotocol.registry.ModItems;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

/**
 * Adjusts the drops of lights while burnout is on: used-up torches and jack
 * o'lanterns drop their spent items, and lanterns keep the oil they had left.
 */
public class LightDropsModifier extends LootModifier {

	/**
	 * The codec holds only the base loot conditions; this modifier has no fields of its own.
	 */
	public static final Codec<LightDropsModifier> CODEC = RecordCodecBuilder.create(instance ->
			codecStart(instance).apply(instance, LightDropsModifier::new));

	public LightDropsModifier(LootItemCondition[] conditions) {
		super(conditions);
	}

	@Override
	protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
		// Either parameter may be absent from a loot context, and then the loot passes through
		// untouched.
		BlockState state = context.m_78953_(LootContextParams.f_81461_);
		Vec3 origin = context.m_78953_(LootContextParams.f_81460_);
		if (state == null || origin == null || !Oil.burnout()) return loot;

		LightKind kind = LightKind.of(state);
		if (kind == null) return loot;

		ServerLevel level = context.m_78952_();
		// The block position that contains the origin point.
		BlockPos pos = BlockPos.m_274446_(origin);
		switch (kind) {
			// Stack counts are kept: three dropped torches become three sticks.
			case TORCH, TALLOW -> {
				// A used-up torch drops sticks.
				if (Lights.usedUp(level, pos))
					loot.replaceAll(dropped -> torchItem(dropped)
							? new ItemStack(Items.f_42398_, dropped.m_41613_())
							: dropped);
			}
			case JACK -> {
				// A used-up jack o'lantern drops its spent item.
				if (Lights.usedUp(level, pos))
					loot.replaceAll(dropped -> dropped.m_150930_(Items.f_42055_)
							? new ItemStack(Items.f_42047_, dropped.m_41613_())
							: dropped);
			}
			case LANTERN, HOODED -> {
				// The oil is read once and applied to every lantern stack in the loot, so two
				// lantern stacks both get the same amount.
				int oil = Lights.lanternOilForDrop(level, pos, state);
				// Dropped lanterns carry the oil that was left in the block.
				for (ItemStack stack : loot)
					if (LightKind.isLanternItem(stack)) Oil.withLanternOil(stack, oil);
			}
		}
		return loot;
	}

	/**
	 * Matches lit and unlit forms of both the plain and the tallow torch.
	 */
	private static boolean torchItem(ItemStack stack) {
		return stack.m_150930_(Items.f_42000_) || stack.m_150930_(ModItems.UNLIT_TORCH.get())
				|| stack.m_150930_(ModItems.TALLOW_TORCH.get()) || stack.m_150930_(ModItems.UNLIT_TALLOW_TORCH.get());
	}

	@Override
	public Codec<? extends IGlobalLootModifier> codec() { return CODEC; }
}
