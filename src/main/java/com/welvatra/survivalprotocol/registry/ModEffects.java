/*
 * Registers three mob effects under the fok_survival_protocol namespace, using constructor
 * references as suppliers, so each effect instance is created only when the registry event fires.
 * Call register(IEventBus) on the mod bus during construction; until then, get() on these fields
 * fails.
 */
package com.welvatra.survivalprotocol.registry;

import com.welvatra.survivalprotocol.effect.FoodPoisoningEffect;
import com.welvatra.survivalprotocol.effect.WellFedEffect;
import com.welvatra.survivalprotocol.effect.WellRestedEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
	public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(
			ForgeRegistries.MOB_EFFECTS, "fok_survival_protocol");

	/**
	 * Each register call also returns a RegistryObject handle that resolves to the single effect
	 * instance once registered.
	 */
	public static final RegistryObject<MobEffect> WELL_FED = EFFECTS.register("well_fed", WellFedEffect::new);

	public static final RegistryObject<MobEffect> WELL_RESTED = EFFECTS.register("well_rested", WellRestedEffect::new);

	public static final RegistryObject<MobEffect> FOOD_POISONING = EFFECTS.register("food_poisoning", FoodPoisoningEffect::new);

	/**
	 * Only static fields and methods are used, so there is no instance to create.
	 */
	private ModEffects() {
	}

	public static void register(IEventBus modBus) {
		EFFECTS.register(modBus);
	}
}
