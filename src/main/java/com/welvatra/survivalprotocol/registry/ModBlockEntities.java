/*
 * Registers ten block entity types under the fok_survival_protocol namespace through one deferred
 * register. Each entry's supplier pairs a block entity constructor with the matching block from
 * ModBlocks and runs only when Forge fires the block entity type registry event. Because the
 * supplier calls ModBlocks.X.get(), it depends on the block registry already being filled, which
 * Forge does before block entity types. Nothing reaches the game until register(IEventBus) has
 * attached BLOCK_ENTITIES to the mod bus.
 */
package com.welvatra.survivalprotocol.registry;

import com.welvatra.survivalprotocol.block.ColdCacheBlockEntity;
import com.welvatra.survivalprotocol.block.DryingRackBlockEntity;
import com.welvatra.survivalprotocol.block.FieldCampfireBlockEntity;
import com.welvatra.survivalprotocol.block.FishTrapBlockEntity;
import com.welvatra.survivalprotocol.block.StewPotBlockEntity;
import com.welvatra.survivalprotocol.block.TarpTentBlockEntity;
import com.welvatra.survivalprotocol.hunting.SnareBlockEntity;
import com.welvatra.survivalprotocol.hunting.TanningRackBlockEntity;
import com.welvatra.survivalprotocol.light.OilStillBlockEntity;
import com.welvatra.survivalprotocol.qol.TrailCairnBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Block entity types. */
public final class ModBlockEntities {
	/**
	 * Each name passed to register below becomes an id in this namespace, so drying_rack is stored
	 * as fok_survival_protocol:drying_rack.
	 */
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(
			ForgeRegistries.BLOCK_ENTITY_TYPES, "fok_survival_protocol");

	/**
	 * The builder accepts only blocks passed to m_155273_, so this type is bound to
	 * ModBlocks.DRYING_RACK alone; every entry ends with the same m_58966_(null) call.
	 */
	public static final RegistryObject<BlockEntityType<DryingRackBlockEntity>> DRYING_RACK = BLOCK_ENTITIES.register(
			"drying_rack", () -> BlockEntityType.Builder.m_155273_(DryingRackBlockEntity::new, ModBlocks.DRYING_RACK.get())
					.m_58966_(null));

	/**
	 * Bound to ModBlocks.STEW_POT, whose light level is read from the block state rather than from
	 * this entity.
	 */
	public static final RegistryObject<BlockEntityType<StewPotBlockEntity>> STEW_POT = BLOCK_ENTITIES.register(
			"stew_pot", () -> BlockEntityType.Builder.m_155273_(StewPotBlockEntity::new, ModBlocks.STEW_POT.get())
					.m_58966_(null));

	/**
	 * Bound to ModBlocks.FIELD_CAMPFIRE, which is the block whose LIT property drives its light
	 * level.
	 */
	public static final RegistryObject<BlockEntityType<FieldCampfireBlockEntity>> FIELD_CAMPFIRE = BLOCK_ENTITIES.register(
			"field_campfire", () -> BlockEntityType.Builder
					.m_155273_(FieldCampfireBlockEntity::new, ModBlocks.FIELD_CAMPFIRE.get()).m_58966_(null));

	/**
	 * ModBlocks.TARP_TENT is typed as RegistryObject<TarpTentBlock>, so get() already returns the
	 * concrete class here.
	 */
	public static final RegistryObject<BlockEntityType<TarpTentBlockEntity>> TARP_TENT = BLOCK_ENTITIES.register(
			"tarp_tent", () -> BlockEntityType.Builder
					.m_155273_(TarpTentBlockEntity::new, ModBlocks.TARP_TENT.get()).m_58966_(null));

	/**
	 * Bound to ModBlocks.COLD_CACHE; the type id and the block id share the name cold_cache.
	 */
	public static final RegistryObject<BlockEntityType<ColdCacheBlockEntity>> COLD_CACHE = BLOCK_ENTITIES.register(
			"cold_cache", () -> BlockEntityType.Builder
					.m_155273_(ColdCacheBlockEntity::new, ModBlocks.COLD_CACHE.get()).m_58966_(null));

	/** Hunting: fish trap, snare, tanning rack. */
	public static final RegistryObject<BlockEntityType<FishTrapBlockEntity>> FISH_TRAP = BLOCK_ENTITIES.register(
			"fish_trap", () -> BlockEntityType.Builder
					.m_155273_(FishTrapBlockEntity::new, ModBlocks.FISH_TRAP.get()).m_58966_(null));

	/**
	 * The entity class comes from the hunting package, but its block is still looked up through
	 * ModBlocks.
	 */
	public static final RegistryObject<BlockEntityType<SnareBlockEntity>> SNARE = BLOCK_ENTITIES.register(
			"snare", () -> BlockEntityType.Builder
					.m_155273_(SnareBlockEntity::new, ModBlocks.SNARE.get()).m_58966_(null));

	/**
	 * Bound to ModBlocks.TANNING_RACK, the last of the three hunting entries.
	 */
	public static final RegistryObject<BlockEntityType<TanningRackBlockEntity>> TANNING_RACK = BLOCK_ENTITIES.register(
			"tanning_rack", () -> BlockEntityType.Builder
					.m_155273_(TanningRackBlockEntity::new, ModBlocks.TANNING_RACK.get()).m_58966_(null));

	/**
	 * The entity class comes from the light package, and its block is ModBlocks.OIL_STILL.
	 */
	public static final RegistryObject<BlockEntityType<OilStillBlockEntity>> OIL_STILL = BLOCK_ENTITIES.register(
			"oil_still", () -> BlockEntityType.Builder
					.m_155273_(OilStillBlockEntity::new, ModBlocks.OIL_STILL.get()).m_58966_(null));

	/**
	 * The entity class comes from the qol package, and its block is ModBlocks.TRAIL_CAIRN.
	 */
	public static final RegistryObject<BlockEntityType<TrailCairnBlockEntity>> TRAIL_CAIRN = BLOCK_ENTITIES.register(
			"trail_cairn", () -> BlockEntityType.Builder
					.m_155273_(TrailCairnBlockEntity::new, ModBlocks.TRAIL_CAIRN.get()).m_58966_(null));

	/**
	 * Only static fields and methods are used, so there is no instance to create.
	 */
	private ModBlockEntities() {
	}

	/**
	 * Call this once with the mod event bus during mod construction; if it is skipped, no type is
	 * registered and get() on any field fails.
	 */
	public static void register(IEventBus modBus) {
		BLOCK_ENTITIES.register(modBus);
	}
}
