package com.welvatra.survivalprotocol.light;

import com.welvatra.survivalprotocol.SurvivalProtocolMod;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Forge event handlers that keep track of lights. */
@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LightEvents {
	private LightEvents() {}

	/** Per player: the lantern oil of the item just right-clicked with, and the game
	 *  time of the click, so the following placement can pick it up. */
	private static final Map<UUID, long[]> PLACING = new ConcurrentHashMap<>();

	@SubscribeEvent
	public static void onAttachChunk(AttachCapabilitiesEvent<LevelChunk> event) {
		event.addCapability(LightChunk.ID, new LightChunk.Provider());
	}

	@SubscribeEvent
	public static void onChunkLoad(ChunkEvent.Load event) {
		if (event.getLevel() instanceof ServerLevel level
				&& event.getChunk() instanceof LevelChunk chunk)
			Lights.onChunkLoad(level, chunk);
	}

	@SubscribeEvent
	public static void onChunkUnload(ChunkEvent.Unload event) {
		if (event.getLevel() instanceof ServerLevel level)
			Lights.onChunkUnload(level, event.getChunk().m_7697_());
	}

	@SubscribeEvent
	public static void onLevelUnload(LevelEvent.Unload event) {
		// Server-side levels only.
		if (event.getLevel() instanceof Level level && !level.m_5776_()) Lights.onLevelUnload(level);
	}

	@SubscribeEvent
	public static void onLevelTick(TickEvent.LevelTickEvent event) {
		if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level)
			Lights.tick(level);
	}

	@SubscribeEvent
	public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
		if (!(event.getLevel() instanceof ServerLevel level) || !Oil.burnout()) return;
		BlockPos pos = event.getPos();
		BlockState state = event.getState();
		LightKind kind = LightKind.of(state);
		// Most updates are not lights: skip them unless the chunk has tracked lights.
		if (kind == null && !Lights.activeChunks(level).contains(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)))
			return;
		LightRecord record = Lights.get(level, pos);
		if (kind == null) {
			// A tracked light is gone: drop its record and bury it.
			if (record != null) {
				Lights.remove(level, pos);
				// The record is removed before burying, so the position is no longer tracked.
				Lights.bury(level, pos, record);
			}
			return;
		}
		if (record != null) {
			// Returning here keeps the remaining burn time of a light whose state only changed,
			// such as when it was lit.
			if (record.kind == kind) return; // same kind of light: keep the record
			// A different kind replaces the old light, so its record goes and a new one is
			// started.
			Lights.remove(level, pos);
		}
		Lights.notice(level, pos, state);
	}

	@SubscribeEvent
	public static void onPlace(BlockEvent.EntityPlaceEvent event) {
		// A placed lantern takes the oil of the item right-clicked with in the same tick.
		if (!(event.getLevel() instanceof ServerLevel level) || !Oil.burnout()
				|| !event.getPlacedBlock().m_60713_(Blocks.f_50681_)) return;
		if (!(event.getEntity() instanceof Player player)) return;
		long[] placing = PLACING.remove(player.m_20148_());
		// Oil carries over only if the click and the placement share a game tick; otherwise the
		// lantern is placed with no oil.
		int oil = placing != null && placing[1] == level.m_46467_() ? (int) placing[0] : 0;
		Lights.placeLantern(level, event.getPos(), event.getPlacedBlock(), oil);
	}

	/**
	 * HIGH priority so lighting interactions can cancel the click before handlers at normal
	 * priority run.
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		Player player = event.getEntity();
		Level level = event.getLevel();
		if (!level.f_46443_ && event.getItemStack().m_150930_(Items.f_42778_))
			PLACING.put(player.m_20148_(), new long[]{Oil.lanternOil(event.getItemStack()), level.m_46467_()});
		InteractionResult result = Lighting.useOnBlock(
				level, event.getPos(), player, event.getHand(), event.getItemStack());
		// A null result means lighting did not handle the click, and vanilla handling goes on.
		if (result != null) {
			event.setCanceled(true);
			event.setCancellationResult(result);
		}
	}

	/** The torch recipes depend on torchBurnout as it was when the datapacks loaded;
	 *  if the setting differs now, the datapacks are reloaded. */
	@SubscribeEvent
	public static void onServerStarted(ServerStartedEvent event) {
		Boolean used = TorchBurnoutCondition.lastAnswer;
		boolean now = TorchBurnoutCondition.current();
		// Nothing is done if the condition was never checked or the setting matches the loaded
		// recipes.
		if (used == null || used == now) return;
		MinecraftServer server = event.getServer();
		SurvivalProtocolMod.LOGGER.info(
				"torchBurnout is {} in this world's config; reloading datapacks so the torch recipes match", now);
		// Reloads the datapacks that are selected now, so the torch recipes are checked again
		// against the current setting.
		server.m_129861_(server.m_129891_().m_10523_());
	}
}
