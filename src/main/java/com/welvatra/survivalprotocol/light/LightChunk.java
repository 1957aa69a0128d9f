/*
 * Per-chunk capability that holds tracked lights keyed by packed block position, plus a flag for
 * whether the chunk was scanned. The Provider gives each chunk one instance and saves and loads it
 * through save and load.
 */
package com.welvatra.survivalprotocol.light;

import com.welvatra.survivalprotocol.SurvivalProtocolMod;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/** The lights a chunk holds, for as long as the chunk does. */
public final class LightChunk {

	/**
	 * Key under which the provider is attached to each chunk.
	 */
	public static final ResourceLocation ID = SurvivalProtocolMod.id("lights");

	public static final Capability<LightChunk> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});

	/** Packed block position → the record of the light there. */
	public final Map<Long, LightRecord> records = new HashMap<>();

	/** Whether this chunk has already been scanned for existing lights. */
	public boolean scanned;

	/**
	 * Each record writes its own tag, and the map key is added to it under "Pos" so that load can
	 * rebuild the map.
	 */
	public CompoundTag save() {
		CompoundTag tag = new CompoundTag();
		tag.m_128379_("Scanned", scanned);
		ListTag list = new ListTag();
		records.forEach((pos, record) -> {
			CompoundTag entry = record.save();
			entry.m_128356_("Pos", pos);
			list.add(entry);
		});
		tag.m_128365_("Lights", list);
		return tag;
	}

	public void load(CompoundTag tag) {
		// Cleared first so a load replaces the contents rather than merging into them; a missing
		// "Scanned" reads as false.
		records.clear();
		scanned = tag.m_128471_("Scanned");
		// Type 10 is the NBT compound type, so only compound entries are read; a missing list
		// yields no entries.
		for (Tag raw : tag.m_128437_("Lights", 10)) {
			CompoundTag entry = (CompoundTag) raw;
			records.put(entry.m_128454_("Pos"), LightRecord.load(entry));
		}
	}

	public static final class Provider implements ICapabilitySerializable<CompoundTag> {
		private final LightChunk chunk = new LightChunk();
		/**
		 * Wraps the single chunk instance, so every query sees the same object.
		 */
		private final LazyOptional<LightChunk> optional = LazyOptional.of(() -> chunk);

		@Override
		public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
			// Any other capability gets an empty optional.
			return cap == CAPABILITY ? optional.cast() : LazyOptional.empty();
		}

		@Override
		public CompoundTag serializeNBT() { return chunk.save(); }

		@Override
		public void deserializeNBT(CompoundTag tag) { chunk.load(tag); }
	}
}
