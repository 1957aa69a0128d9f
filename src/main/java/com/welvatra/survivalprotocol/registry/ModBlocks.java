/*
 * Declares every block of the mod in one deferred register; each entry's supplier builds a
 * BlockBehaviour.Properties chain and passes it to the block's constructor when the block registry
 * event fires. Blocks whose brightness depends on state get a function from BlockState to a light
 * level, either a lambda over a LIT property or a static light method on the block class. The
 * private torch helper gives the four torch blocks a fresh shared property chain. One entry reads
 * another entry's value inside its supplier, so declaration order inside BLOCKS matters.
 */
package com.welvatra.survivalprotocol.registry;

import com.welvatra.survivalprotocol.block.CampKettleBlock;
import com.welvatra.survivalprotocol.block.CanAlarmBlock;
import com.welvatra.survivalprotocol.block.ColdCacheBlock;
import com.welvatra.survivalprotocol.block.DryingRackBlock;
import com.welvatra.survivalprotocol.block.FieldCampfireBlock;
import com.welvatra.survivalprotocol.block.FishTrapBlock;
import com.welvatra.survivalprotocol.block.HoodedLanternBlock;
import com.welvatra.survivalprotocol.block.QuartermasterCrateBlock;
import com.welvatra.survivalprotocol.block.RainCollectorBlock;
import com.welvatra.survivalprotocol.block.SleepingBagBlock;
import com.welvatra.survivalprotocol.block.StewPotBlock;
import com.welvatra.survivalprotocol.block.TarpTentBlock;
import com.welvatra.survivalprotocol.fire.RingedCampfireBlock;
import com.welvatra.survivalprotocol.hunting.SnareBlock;
import com.welvatra.survivalprotocol.hunting.TanningRackBlock;
import com.welvatra.survivalprotocol.light.OilStillBlock;
import com.welvatra.survivalprotocol.light.TallowTorchBlock;
import com.welvatra.survivalprotocol.light.TallowWallTorchBlock;
import com.welvatra.survivalprotocol.light.UnlitLanternBlock;
import com.welvatra.survivalprotocol.light.UnlitTorchBlock;
import com.welvatra.survivalprotocol.light.UnlitWallTorchBlock;
import com.welvatra.survivalprotocol.qol.TrailCairnBlock;

import java.util.function.ToIntFunction;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** All Survival Protocol blocks. */
public final class ModBlocks {
	/** Shared properties for floor and wall torches with the given light function. */
	private static BlockBehaviour.Properties torch(ToIntFunction<BlockState> light) {
		// Returns a new Properties object on each call, so the extra m_60916_ call chained on for
		// the unlit wall torch does not leak into the floor torches. PushReaction.DESTROY makes
		// pistons break the torch instead of moving it.
		return BlockBehaviour.Properties.m_284310_()
				.m_60910_()
				.m_60966_()
				.m_60953_(light)
				.m_60918_(SoundType.f_56736_)
				.m_278166_(PushReaction.DESTROY);
	}

	/**
	 * ModBlockEntities and the block entity builders look blocks up through these fields, so
	 * renaming an id here changes the id those entries are bound to.
	 */
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(
			ForgeRegistries.BLOCKS, "fok_survival_protocol");

	/**
	 * Uses the one-argument constructor; the insulated variant below passes true as a second
	 * argument and uses m_60978_(0.6F) instead of 0.5F.
	 */
	public static final RegistryObject<Block> SLEEPING_BAG = BLOCKS.register("sleeping_bag",
			() -> new SleepingBagBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283784_)
					.m_60978_(0.5F)
					.m_60918_(SoundType.f_56745_)
					.m_60955_()));

	public static final RegistryObject<Block> DRYING_RACK = BLOCKS.register("drying_rack",
			() -> new DryingRackBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283825_)
					.m_60978_(1.0F)
					.m_60918_(SoundType.f_56736_)
					.m_60955_()));

	/**
	 * The lambda yields light 13 when StewPotBlock.LIT is true and 0 otherwise, so the pot glows
	 * only while the state says it is lit.
	 */
	public static final RegistryObject<Block> STEW_POT = BLOCKS.register("stew_pot",
			() -> new StewPotBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283906_)
					.m_60978_(2.0F)
					.m_60918_(SoundType.f_56743_)
					.m_60999_()
					.m_60953_(state -> state.m_61143_(StewPotBlock.LIT) ? 13 : 0)
					.m_60955_()));

	/** Insulated sleeping bag - the sleeping bag block with its insulated flag set. */
	public static final RegistryObject<Block> INSULATED_SLEEPING_BAG = BLOCKS.register("insulated_sleeping_bag",
			() -> new SleepingBagBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283784_)
					.m_60978_(0.6F)
					.m_60918_(SoundType.f_56745_)
					.m_60955_(), true));

	/**
	 * Uses the same map colour and sound as the drying rack, with m_60978_ set to 1.5F.
	 */
	public static final RegistryObject<Block> RAIN_COLLECTOR = BLOCKS.register("rain_collector",
			() -> new RainCollectorBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283825_)
					.m_60978_(1.5F)
					.m_60918_(SoundType.f_56736_)
					.m_60955_()));

	/**
	 * Uses m_60910_ like the snare and the torches, and the lowest m_60978_ value in this file,
	 * 0.2F.
	 */
	public static final RegistryObject<Block> CAN_ALARM = BLOCKS.register("can_alarm",
			() -> new CanAlarmBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283906_)
					.m_60978_(0.2F)
					.m_60918_(SoundType.f_56728_)
					.m_60910_()
					.m_60955_()));

	/** Field campfire - emits light level 15 while lit. */
	public static final RegistryObject<Block> FIELD_CAMPFIRE = BLOCKS.register("field_campfire",
			() -> new FieldCampfireBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283819_)
					.m_60978_(1.0F)
					.m_60918_(SoundType.f_56736_)
					.m_60953_(state -> state.m_61143_(FieldCampfireBlock.LIT) ? 15 : 0)
					.m_60955_()));

	/**
	 * Has the highest m_60978_ value among the camp blocks that use wood-style sound, at 2.5F.
	 */
	public static final RegistryObject<Block> QUARTERMASTER_CRATE = BLOCKS.register("quartermaster_crate",
			() -> new QuartermasterCrateBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283784_)
					.m_60978_(2.5F)
					.m_60918_(SoundType.f_56743_)
					.m_60955_()));

	/** Tarp tent - blocks pistons rather than breaking. */
	public static final RegistryObject<TarpTentBlock> TARP_TENT = BLOCKS.register("tarp_tent",
			() -> new TarpTentBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283784_)
					.m_60978_(0.4F)
					.m_60918_(SoundType.f_56745_)
					.m_278183_()
					.m_60955_()
					.m_280606_()
					.m_278166_(PushReaction.BLOCK)
					.m_222994_()));

	/**
	 * Shares its sound type and map colour with the hooded and unlit lanterns.
	 */
	public static final RegistryObject<Block> CAMP_KETTLE = BLOCKS.register("camp_kettle",
			() -> new CampKettleBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283906_)
					.m_60978_(1.5F)
					.m_60918_(SoundType.f_56762_)
					.m_60955_()));

	/**
	 * Along with the tarp tent, fish trap, snare and tanning rack, it is one of the five blocks
	 * that call m_278183_.
	 */
	public static final RegistryObject<Block> COLD_CACHE = BLOCKS.register("cold_cache",
			() -> new ColdCacheBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283825_)
					.m_60978_(2.0F)
					.m_60918_(SoundType.f_56736_)
					.m_278183_()
					.m_60955_()));

	/** Hooded lantern - light level comes from HoodedLanternBlock::light. */
	public static final RegistryObject<Block> HOODED_LANTERN = BLOCKS.register("hooded_lantern",
			() -> new HoodedLanternBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283906_)
					.m_280606_()
					.m_60978_(3.5F)
					.m_60918_(SoundType.f_56762_)
					.m_60953_(HoodedLanternBlock::light)
					.m_60955_()
					.m_278166_(PushReaction.DESTROY)));

	// ---- hunting ----

	public static final RegistryObject<Block> FISH_TRAP = BLOCKS.register("fish_trap",
			() -> new FishTrapBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283825_)
					.m_60978_(0.8F)
					.m_60918_(SoundType.f_56756_)
					.m_278183_()
					.m_60955_()));

	/**
	 * PushReaction.DESTROY makes a piston break the snare instead of pushing it.
	 */
	public static final RegistryObject<Block> SNARE = BLOCKS.register("snare",
			() -> new SnareBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283825_)
					.m_60978_(0.3F)
					.m_60918_(SoundType.f_56756_)
					.m_60910_()
					.m_60955_()
					.m_278183_()
					.m_278166_(PushReaction.DESTROY)));

	/**
	 * The tanning rack shares the drying rack's colour and sound, but also calls m_278183_.
	 */
	public static final RegistryObject<Block> TANNING_RACK = BLOCKS.register("tanning_rack",
			() -> new TanningRackBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283825_)
					.m_60978_(1.0F)
					.m_60918_(SoundType.f_56736_)
					.m_278183_()
					.m_60955_()));

	/** Unlit torch - light level 0. */
	public static final RegistryObject<Block> UNLIT_TORCH = BLOCKS.register("unlit_torch",
			() -> new UnlitTorchBlock(torch(state -> 0)));

	/**
	 * The supplier calls UNLIT_TORCH.get(), so unlit_torch must already be registered when this
	 * runs; keeping this entry after UNLIT_TORCH in BLOCKS provides that.
	 */
	public static final RegistryObject<Block> UNLIT_WALL_TORCH = BLOCKS.register("unlit_wall_torch",
			() -> new UnlitWallTorchBlock(torch(state -> 0).m_60916_(UNLIT_TORCH.get())));

	/**
	 * TallowTorchBlock::light maps each state to a light level, so brightness changes only when
	 * the block's state changes.
	 */
	public static final RegistryObject<Block> TALLOW_TORCH = BLOCKS.register("tallow_torch",
			() -> new TallowTorchBlock(torch(TallowTorchBlock::light)));

	/**
	 * Uses TallowTorchBlock::light as well, so a wall-mounted tallow torch reports the same light
	 * as a floor one in an equivalent state.
	 */
	public static final RegistryObject<Block> TALLOW_WALL_TORCH = BLOCKS.register("tallow_wall_torch",
			() -> new TallowWallTorchBlock(torch(TallowTorchBlock::light)));

	/** Unlit lantern - drops like the vanilla lantern. */
	public static final RegistryObject<Block> UNLIT_LANTERN = BLOCKS.register("unlit_lantern",
			() -> new UnlitLanternBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283906_)
					.m_280606_()
					.m_60999_()
					.m_60978_(3.5F)
					.m_60918_(SoundType.f_56762_)
					.m_60955_()
					.m_278166_(PushReaction.DESTROY)
					.m_60916_(Blocks.f_50681_)));

	/**
	 * PushReaction.BLOCK makes pistons unable to move the still, and it is the only block here
	 * using SoundType.f_154663_.
	 */
	public static final RegistryObject<Block> OIL_STILL = BLOCKS.register("oil_still",
			() -> new OilStillBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283750_)
					.m_60978_(3.0F)
					.m_60918_(SoundType.f_154663_)
					.m_60999_()
					.m_60955_()
					.m_278166_(PushReaction.BLOCK)));

	/** Ringed campfires - copy the vanilla campfire and soul campfire properties. */
	public static final RegistryObject<Block> RINGED_CAMPFIRE = BLOCKS.register("ringed_campfire",
			() -> new RingedCampfireBlock(false, BlockBehaviour.Properties.m_60926_(Blocks.f_50683_)));

	/**
	 * The boolean is the only constructor argument that differs between the two ringed campfires;
	 * it is true for this one and false for the plain one.
	 */
	public static final RegistryObject<Block> RINGED_SOUL_CAMPFIRE = BLOCKS.register("ringed_soul_campfire",
			() -> new RingedCampfireBlock(true, BlockBehaviour.Properties.m_60926_(Blocks.f_50684_)));

	/**
	 * Unlike the other blocks, which call m_60978_ with one value, it calls m_60913_ with two
	 * values, 1.5F and 6.0F.
	 */
	public static final RegistryObject<Block> TRAIL_CAIRN = BLOCKS.register("trail_cairn",
			() -> new TrailCairnBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283947_)
					.m_60913_(1.5F, 6.0F)
					.m_60918_(SoundType.f_56742_)
					.m_60999_()
					.m_60955_()));

	/**
	 * Only static fields and methods are used, so there is no instance to create.
	 */
	private ModBlocks() {
	}

	/**
	 * Call this once with the mod event bus during mod construction; without it no block is
	 * registered and any get() on these fields fails.
	 */
	public static void register(IEventBus modBus) {
		BLOCKS.register(modBus);
	}
}
