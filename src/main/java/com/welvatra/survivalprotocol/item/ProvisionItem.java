package com.welvatra.survivalprotocol.item;

import com.welvatra.survivalprotocol.sickness.FoodPoisoning;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A meal or drink that hands back the vessel it came in (a bowl, a stick, an
 * empty can or a glass bottle). Some also clear the hunger effect when consumed.
 */
public class ProvisionItem extends Item {

	// Resolved by name: the empty can belongs to another mod and may be missing.
	private static final ResourceLocation EMPTY_CAN = new ResourceLocation("survival_instinct", "empty_can");

	public enum Remainder { NONE, BOWL, STICK, CAN, BOTTLE }

	private final Remainder remainder;
	private final boolean clearsHunger;
	private final boolean drink;

	public ProvisionItem(Properties props, Remainder remainder, boolean clearsHunger, boolean drink) {
		super(props);
		this.remainder = remainder;
		this.clearsHunger = clearsHunger;
		this.drink = drink;
	}

	/** What this leaves behind. */
	public Remainder remainder() {
		return remainder;
	}

	/**
	 * Returns a new stack each call, except the shared empty stack for NONE or a missing can.
	 */
	public ItemStack container() {
		return switch (remainder) {
			case BOWL -> new ItemStack(Items.f_42399_);
			case STICK -> new ItemStack(Items.f_42398_);
			case CAN -> emptyCan();
			case BOTTLE -> new ItemStack(Items.f_42590_);
			case NONE -> ItemStack.f_41583_;
		};
	}

	/** The can, if its mod is around to provide one; otherwise nothing. */
	private static ItemStack emptyCan() {
		Item can = ForgeRegistries.ITEMS.getValue(EMPTY_CAN);
		// An unknown name resolves to air or null, both treated as no can.
		return can != null && can != Items.f_41852_ ? new ItemStack(can) : ItemStack.f_41583_;
	}

	@Override
	public UseAnim m_6164_(ItemStack stack) {
		return drink ? UseAnim.DRINK : UseAnim.EAT;
	}

	@Override
	public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
		// Checked before the stack is consumed by the vanilla eating logic.
		ItemStack container = container();
		// The cure check reads the stack before super consumes it, since afterwards it may be
		// empty.
		boolean cures = !level.f_46443_ && FoodPoisoning.cures(stack);
		ItemStack result = super.m_5922_(stack, level, entity);
		if (cures) FoodPoisoning.cure(entity);
		if (clearsHunger && !level.f_46443_) entity.m_21195_(MobEffects.f_19612_);
		// No container to hand back, so the vanilla result stands.
		if (container.m_41619_()) return result;
		// Players with instant build (creative) keep their stack and get no container.
		if (entity instanceof Player player && player.m_150110_().f_35937_) return result;
		// The last item was eaten: the container takes its place in the hand.
		if (result.m_41619_()) return container;
		// Stack not used up: give the container to the player, dropping it if the
		// inventory is full.
		if (entity instanceof ServerPlayer player && !player.m_150109_().m_36054_(container))
			player.m_36176_(container, false);
		return result;
	}
}
