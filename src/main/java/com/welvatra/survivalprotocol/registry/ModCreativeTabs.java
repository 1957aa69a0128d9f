/*
 * Registers one creative tab whose title key is itemGroup.fok_survival_protocol and whose icon is
 * the stew pot item. Its display generator walks every entry in ModItems.ITEMS in registration
 * order and adds each item unless one of three checks hides it. Those checks are read whenever the
 * generator runs, not once at startup.
 */
package com.welvatra.survivalprotocol.registry;

import com.welvatra.survivalprotocol.hunting.ReusedItem;
import com.welvatra.survivalprotocol.preservation.Salt;
import com.welvatra.survivalprotocol.qol.PurificationTabletsItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Single creative tab for the mod's items. */
public final class ModCreativeTabs {
	/**
	 * The tab id becomes fok_survival_protocol:main under this namespace.
	 */
	public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(
			Registries.f_279569_, "fok_survival_protocol");

	public static final RegistryObject<CreativeModeTab> MAIN = CREATIVE_TABS.register("main",
			() -> CreativeModeTab.builder()
					.m_257941_(Component.m_237115_("itemGroup.fok_survival_protocol"))
					.m_257737_(() -> new ItemStack(ModItems.STEW_POT.get()))
					.m_257501_((params, output) -> ModItems.ITEMS.getEntries()
							.forEach(item -> {
								// Salt is hidden while Salt.reused() is set.
								if (item == ModItems.SALT && Salt.reused()) {
									// A return inside the forEach lambda skips only this entry;
									// the loop goes on to the next item.
									return;
								}
								// Items that report themselves as reused are hidden.
								if (item.get() instanceof ReusedItem reused && reused.reused()) {
									// Any item class that implements ReusedItem is checked here,
									// so a new item can hide itself without changes to this file.
									return;
								}
								// Purification tablets only show when PurificationTabletsItem.lsoLoaded().
								if (item == ModItems.PURIFICATION_TABLETS
										&& !PurificationTabletsItem.lsoLoaded()) {
									// The tablets are hidden whenever lsoLoaded() returns false.
									return;
								}
								// Reached only when none of the three checks returned, so an item
								// is added at most once per run.
								output.m_246326_(item.get());
							}))
					.m_257652_());

	private ModCreativeTabs() {
	}

	public static void register(IEventBus modBus) {
		CREATIVE_TABS.register(modBus);
	}
}
